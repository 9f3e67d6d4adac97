package com.dl.easyPhoto.bean;

/**
 * One answer of GeiCityInfoApi. Gson fills it from the JSON keys id, province, city and district,
 * which are the field names; a missing key reads as null.
 */
public class AddressInfoBean {

    /**
     * The id sent in CityInfoBean, i.e. the photo's img_id as a String.
     */
    private String id;
    private String province;
    private String city;
    private String district;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}

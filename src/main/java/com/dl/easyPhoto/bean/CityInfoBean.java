package com.dl.easyPhoto.bean;

/**
 * One photo position sent to GeiCityInfoApi. Gson writes the field names as the JSON keys
 * (id, lat, lng), so keep their spelling.
 */
public class CityInfoBean {

    /**
     * The photo's img_id as a String; the server echoes it back in AddressInfoBean.
     */
    private String id;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}

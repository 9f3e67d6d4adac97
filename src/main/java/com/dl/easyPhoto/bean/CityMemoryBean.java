/*
 * Holds one city name with its list of district entries. Equality and hashing go by the city name
 * alone, so two beans for the same city match in sets, maps and list lookups.
 */
package com.dl.easyPhoto.bean;

import java.util.ArrayList;
import java.util.List;

public class CityMemoryBean {

    private String city;

    private List<CityDistrictMemoryBean> cityDistrictMemoryBeans = new ArrayList<>();

    public CityMemoryBean(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<CityDistrictMemoryBean> getCityDistrictMemoryBeans() {
        // The list is recreated if a setter or a deserializer left it null, so callers always get
        // a non-null list they can add to.
        if (cityDistrictMemoryBeans == null) {
            cityDistrictMemoryBeans = new ArrayList<>();
        }
        return cityDistrictMemoryBeans;
    }

    public void setCityDistrictMemoryBeans(List<CityDistrictMemoryBean> cityDistrictMemoryBeans) {
        this.cityDistrictMemoryBeans = cityDistrictMemoryBeans;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CityMemoryBean) {
            CityMemoryBean cityMemoryBean = (CityMemoryBean) obj;
            return city.equals(cityMemoryBean.city);
        }
        // Any other type falls back to the identity comparison inherited from Object.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Only the city name, as in equals, so equal beans hash alike.
        return city != null ? city.hashCode() : 0;
    }
}

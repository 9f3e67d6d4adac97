package com.dl.easyPhoto.bean;

import java.util.Objects;

/**
 * One district cell of the city memory: its name, photo count and cover path.
 */
public class CityDistrictMemoryBean {

    private String district;
    private int count;
    private String cover;

    public CityDistrictMemoryBean() {
    }

    public CityDistrictMemoryBean(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the district name, so a bean built from a name finds its cell
        // through contains and indexOf. Two null districts are equal.
        if (obj instanceof CityDistrictMemoryBean) {
            return Objects.equals(district, ((CityDistrictMemoryBean) obj).district);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(district);
    }
}

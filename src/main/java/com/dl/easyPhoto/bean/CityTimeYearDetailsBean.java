package com.dl.easyPhoto.bean;

import com.dl.easyPhoto.database.entity.ImageEntity;

import java.util.Objects;

/**
 * One row of a year's grid: type 0 is a month header (month "MM" and its count), type 1 a photo
 * (imageEntity, month left null).
 */
public class CityTimeYearDetailsBean {

    private int type;
    private String month;
    private int count;
    private ImageEntity imageEntity;

    public CityTimeYearDetailsBean() {
    }

    public CityTimeYearDetailsBean(String month) {
        this.month = month;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ImageEntity getImageEntity() {
        return imageEntity;
    }

    public void setImageEntity(ImageEntity imageEntity) {
        this.imageEntity = imageEntity;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the month, so a bean built from a month finds that month's header
        // through contains. Photo rows have no month and never equal a header.
        if (obj instanceof CityTimeYearDetailsBean) {
            return Objects.equals(month, ((CityTimeYearDetailsBean) obj).month);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(month);
    }
}

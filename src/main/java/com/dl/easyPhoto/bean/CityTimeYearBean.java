package com.dl.easyPhoto.bean;

/**
 * One year tab of a district: the year as text ("yyyy") and its photo count.
 */
public class CityTimeYearBean {

    /**
     * A String, since it goes both into the year queries and into TextView.setText.
     */
    private String year;
    private int count;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

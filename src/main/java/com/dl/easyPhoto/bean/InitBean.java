/*
 * Carries start-up settings that Gson reads from JSON, with each field bound to the key named in
 * its annotation. Boxed fields stay null when their key is missing, while the primitive
 * is_open_city_memory falls back to 0, so callers must null-check the boxed getters before
 * unboxing. The release flag has two getter/setter pairs over one field, so either pair sees the
 * other's writes.
 */
package com.dl.easyPhoto.bean;

import com.google.gson.annotations.SerializedName;

public class InitBean {

    @SerializedName("is_open_city_memory")
    private int is_open_city_memory;
    @SerializedName("is_release")
    private Boolean isRelease;
    @SerializedName("no_vip_city_memory_year")
    private Integer noVipCityMemoryYear;
    @SerializedName("feedback_is_show")
    private Integer feedbackIsShow;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_description")
    private String shareDescription;

    public Boolean getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(Boolean release) {
        isRelease = release;
    }

    public Integer getNoVipCityMemoryYear() {
        return noVipCityMemoryYear;
    }

    public void setNoVipCityMemoryYear(Integer noVipCityMemoryYear) {
        this.noVipCityMemoryYear = noVipCityMemoryYear;
    }

    public Integer getFeedbackIsShow() {
        return feedbackIsShow;
    }

    public void setFeedbackIsShow(Integer feedbackIsShow) {
        this.feedbackIsShow = feedbackIsShow;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    /**
     * This is a second accessor pair for isRelease and shares its field with getIsRelease and
     * setIsRelease.
     */
    public Boolean getRelease() {
        return isRelease;
    }

    public void setRelease(Boolean release) {
        isRelease = release;
    }

    /**
     * Reads as 0 when the JSON lacks this key, which cannot be told apart from an explicit 0.
     */
    public int getIs_open_city_memory() {
        return is_open_city_memory;
    }

    public void setIs_open_city_memory(int is_open_city_memory) {
        this.is_open_city_memory = is_open_city_memory;
    }
}

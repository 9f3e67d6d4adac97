/*
 * Carries the user fields that Gson fills from the JSON keys named in SerializedName; there are no
 * setters. The number fields are Integer, not int, so a missing or null key stays null rather than
 * 0, and a caller must check before unboxing.
 */
package com.dl.easyPhoto.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息（Account/Login、Users/UserInfo），键名与本地保存的 SharedPreferences 键相同
 */
public class UserInfoBean {

    /**
     * MyApplication reads the SharedPreferences key of the same name at start and sends it as the
     * __requestverificationtoken header.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_no")
    private String userNo;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("mobile")
    private String mobile;
    /**
     * "VU" 为会员
     */
    @SerializedName("user_type")
    private String userType;
    @SerializedName("register_date")
    private String registerDate;
    /**
     * Null, not 0, when the server omits it.
     */
    @SerializedName("total_days")
    private Integer totalDays;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("vip_end_date")
    private String vipEndDate;
    @SerializedName("vip_usable_days")
    private Integer vipUsableDays;
    /**
     * 1 为永久会员
     */
    @SerializedName("is_forever_vip")
    private Integer is_forever_vip;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserType() {
        return userType;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public Integer getVipUsableDays() {
        return vipUsableDays;
    }

    /**
     * A null here is not 1, so a test such as Integer.valueOf(1).equals(value) avoids unboxing a
     * missing value.
     */
    public Integer getIs_forever_vip() {
        return is_forever_vip;
    }
}

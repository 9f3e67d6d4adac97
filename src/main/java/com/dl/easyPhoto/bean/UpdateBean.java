/*
 * Carries the upgrade answer; a missing forced_upgrade key leaves the primitive at 0, so an update
 * counts as optional unless the server sends 1.
 */
package com.dl.easyPhoto.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息（App/Upgrade），Gson 按 SerializedName 的键填入
 */
public class UpdateBean {

    /**
     * 1 强制更新，0 可选更新
     */
    @SerializedName("forced_upgrade")
    private int forcedUpgrade;
    @SerializedName("update_content")
    private String updateContent;
    @SerializedName("url")
    private String url;

    public int getForcedUpgrade() {
        return forcedUpgrade;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUrl() {
        return url;
    }
}

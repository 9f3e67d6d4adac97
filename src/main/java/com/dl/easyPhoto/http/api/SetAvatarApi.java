/*
 * Request for "Users/SetAvatar" carrying a single avatar string, set through a setter that returns
 * this.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

public class SetAvatarApi implements IRequestApi {

    private String avatar;

    public SetAvatarApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public String getApi() {
        return "Users/SetAvatar";
    }
}

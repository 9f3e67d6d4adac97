/*
 * Request for "Users/SetNickname"; setNickName stores its argument in nick_name and returns this
 * for chaining.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

public class SetNickNameApi implements IRequestApi {

    private String nick_name;

    public SetNickNameApi setNickName(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }

    @Override
    public String getApi() {
        return "Users/SetNickname";
    }
}

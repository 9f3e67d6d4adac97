/*
 * Request for the "Users/UserInfo" endpoint; it declares no fields of its own.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    user info
 */
public class GetUserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "Users/UserInfo";
    }

}

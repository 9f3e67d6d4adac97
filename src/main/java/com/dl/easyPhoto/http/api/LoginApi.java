/*
 * Login request for "Account/Login"; its three public string fields are filled directly or through
 * setters that return this for chaining.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    login
 */
public class LoginApi implements IRequestApi {

    public String mobile;
    public String sms_code;
    /**
     * All three fields stay null until set, since none has an initial value.
     */
    public String login_type;

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setSms_code(String sms_code) {
        this.sms_code = sms_code;
        return this;
    }

    public LoginApi setLogin_type(String login_type) {
        this.login_type = login_type;
        return this;
    }

    @Override
    public String getApi() {
        return "Account/Login";
    }

}

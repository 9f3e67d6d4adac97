/*
 * Request for "SMS/Send" holding a mobile number and an integer type, filled by chained setters
 * that return this.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    send sms code
 */
public class SendCodeApi implements IRequestApi {

    public String mobile;
    /**
     * type stays 0 if setType is never called.
     */
    public int type;

    public SendCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public SendCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "SMS/Send";
    }
}

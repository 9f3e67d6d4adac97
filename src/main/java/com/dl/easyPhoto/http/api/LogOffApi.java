/*
 * Request for the "Users/CloseAccount" endpoint; it declares no fields to send.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    logOff
 */
public class LogOffApi implements IRequestApi {

    @Override
    public String getApi() {
        return "Users/CloseAccount";
    }

}

/*
 * Request for the "App/Upgrade" endpoint; it declares no fields.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

public class CheckUpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "App/Upgrade";
    }
}

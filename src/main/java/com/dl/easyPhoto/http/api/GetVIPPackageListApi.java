/*
 * Request for the "App/product_list" endpoint; it declares no fields.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    get VIP package list
 */
public class GetVIPPackageListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "App/product_list";
    }
}

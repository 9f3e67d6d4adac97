/*
 * Request for the "App/Init" endpoint; two chained setters fill its integer counts and return this
 * so calls can be strung together.
 */
package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

public class AppInitApi implements IRequestApi {

    private int a_qty;
    /**
     * Both counts stay 0 unless their setters are called.
     */
    private int i_qty;

    public AppInitApi setA_qty(int a_qty) {
        this.a_qty = a_qty;
        return this;
    }

    public AppInitApi setI_qty(int i_qty) {
        this.i_qty = i_qty;
        return this;
    }

    @Override
    public String getApi() {
        return "App/Init";
    }
}

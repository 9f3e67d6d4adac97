package com.dl.easyPhoto.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    city info of photo positions
 */
public class GeiCityInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        // Sends no request fields of its own: the caller sets a JSON body, an array of
        // CityInfoBean {id, lat, lng}, and reads back a list of AddressInfoBean.
        return "App/city_info";
    }

}

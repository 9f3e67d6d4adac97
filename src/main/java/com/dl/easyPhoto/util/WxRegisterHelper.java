/*
 * Holds one shared IWXAPI handle. WXAPIFactory creates it, and it is registered with the app id
 * stored in SharedPreferences under WxappId. Callers reach it through getInstance and then
 * getIwxapi.
 */
package com.dl.easyPhoto.util;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxRegisterHelper {

    private static WxRegisterHelper wxRegisterHelper;
    private IWXAPI iwxapi;

    public WxRegisterHelper(Context context) {
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(SPStaticUtils.getString("WxappId"));
    }

    /**
     * Only the context passed on the first call is used; later calls return the stored instance
     * whatever context they pass.
     */
    public static WxRegisterHelper getInstance(Context context) {
        if (wxRegisterHelper == null) {
            wxRegisterHelper = new WxRegisterHelper(context);
        }
        return wxRegisterHelper;
    }


    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }
}

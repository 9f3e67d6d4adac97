// Stand-in for Umeng share's (com.umeng.socialize) platform settings: not served by any registry here.
// It only keeps what it is given; the share stand-in (ShareAction) never reaches WeChat.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinAppSecret;
    static String wxFileProvider;

    /** The WeChat app id and secret used for sharing. */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    /** Authority of the FileProvider through which files would be handed to WeChat. */
    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}

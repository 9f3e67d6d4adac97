// Stand-in for Umeng share's (com.umeng.socialize) platform names: not served by any registry here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** WeChat chat */
    WEIXIN,
    /** WeChat Moments */
    WEIXIN_CIRCLE
}

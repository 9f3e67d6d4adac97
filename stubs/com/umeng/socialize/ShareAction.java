// Plain stand-in for Umeng share's (com.umeng.socialize) share action: not served by any registry here.
// There is no WeChat on this machine, so open() reports every share as failed: onStart, then onError
// with a Throwable saying WeChat is not installed. No share board is shown; the result is reported
// for the first platform of the display list.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platforms offered to the user. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** The web page to share. */
    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList[0];
        listener.onStart(platform);
        listener.onError(platform, new Throwable("WeChat is not installed"));
    }
}

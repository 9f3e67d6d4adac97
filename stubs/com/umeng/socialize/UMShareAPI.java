// Plain stand-in for Umeng share's (com.umeng.socialize) entry point: not served by any registry here.
// The share stand-in opens no other app, so no activity result ever belongs to it.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    /** Takes the result of an activity a share or login flow started; there are none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// Plain stand-in for Umeng's analytics set-up (com.umeng.commonsdk), an analytics service: the served
// com.umeng.umsdk:common AAR would report to Umeng's hosts, and its classes fail the JVM's verifier.
// It only keeps what it is given; nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static String channel;
    static boolean logEnabled;

    /** The app key and channel the app reports under, once the user has agreed to the privacy terms. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}

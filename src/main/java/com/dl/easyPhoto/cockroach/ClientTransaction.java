package com.dl.easyPhoto.cockroach;

import android.os.IBinder;

/**
 * 描述: 获取 Activity 的 token
 */
public class ClientTransaction {

    /**
     * This always returns null, so callers must handle a missing token.
     */
    public IBinder getActivityToken() {
        return null;
    }

}

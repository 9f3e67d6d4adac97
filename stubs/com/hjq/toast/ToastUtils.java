// Replacement for the Toast library's ToastUtils (com.hjq.toast): not served by any registry here.
// Shows the text in an Android Toast, on the main thread whichever thread calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}

// Replacement for OpenCV's Android glue (org.opencv.android), handing on to bytedeco's OpenCV
// (org.bytedeco:opencv): the callback the app extends; any status other than SUCCESS is logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    public BaseLoaderCallback(Context context) {
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV native library not loaded, status " + status);
        }
    }
}

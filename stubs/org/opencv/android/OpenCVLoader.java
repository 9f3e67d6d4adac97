// Replacement for OpenCV's Android glue (org.opencv.android), handing on to bytedeco's OpenCV
// (org.bytedeco:opencv): JavaCPP loads the native library of this machine (linux-x86_64 or
// linux-arm64) from the natives jars on the class path. There is no OpenCV Manager app here, so
// initAsync loads the same library and tells the callback at once.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            Log.e("OpenCVLoader", "OpenCV native library not loaded", e);
            return false;
        }
    }

    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean loaded = initDebug();
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}

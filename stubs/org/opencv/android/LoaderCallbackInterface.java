// Replacement for OpenCV's Android glue (org.opencv.android), handing on to bytedeco's OpenCV
// (org.bytedeco:opencv): the status a loader reports to its callback.
package org.opencv.android;

public interface LoaderCallbackInterface {
    /** OpenCV's native library is loaded. */
    int SUCCESS = 0;
    /** OpenCV's native library could not be loaded. */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}

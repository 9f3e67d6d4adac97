// Replacement for OpenCV's Android glue (org.opencv.android), handing on to bytedeco's OpenCV
// (org.bytedeco:opencv). bytedeco's jar has its own org.opencv.android.Utils, whose natives need
// Android's libjnigraphics; this class comes first on the class path and reads the Bitmap's
// pixels through getPixels instead.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** 把Bitmap的像素拷入Mat：CV_8UC4，通道顺序RGBA */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            rgba[i * 4] = (byte) (argb >> 16);
            rgba[i * 4 + 1] = (byte) (argb >> 8);
            rgba[i * 4 + 2] = (byte) argb;
            rgba[i * 4 + 3] = (byte) (argb >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}

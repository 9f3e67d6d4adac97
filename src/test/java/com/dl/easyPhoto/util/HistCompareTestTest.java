/*
 * Checks the image comparison scores of HistCompareTest on generated bitmaps, drawn with
 * Robolectric's native graphics, with OpenCV loaded at the start of each test. isTemplateRepeat
 * and isTemplateMatch are compared on identical, slightly altered and unrelated images, and
 * isSHIFMatch on images with many, no or one keypoint.
 */
package com.dl.easyPhoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 相似/重复判断（MainActivity.scanSimilarAndRepeat 用的分数）：同图为重复，小改动为相似，无关图分数低 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistCompareTestTest {

    /** 100x100 横向渐变 rgb(255, x*255/99, 0)，前 rows 行涂成 color */
    static Bitmap photo(int rows, int color) {
        // For example, column x=0 is rgb(255, 0, 0) and x=99 is rgb(255, 255, 0). Rows at or past
        // rows keep the gradient.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                bitmap.setPixel(x, y, y < rows ? color : Color.rgb(255, x * 255 / 99, 0));
        return bitmap;
    }

    @Test
    public void samePhotoIsARepeatAndAnAlteredCopyIsSimilar() {
        // The native library has to load before any comparison; initDebug reports whether it did.
        assertTrue(OpenCVLoader.initDebug());
        Bitmap photo = photo(0, 0);
        Bitmap altered = photo(6, Color.BLUE);
        Bitmap unrelated = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        unrelated.eraseColor(Color.GREEN);

        assertTrue(HistCompareTest.isTemplateRepeat(photo, photo(0, 0)));
        assertEquals(1.0, HistCompareTest.isTemplateMatch(photo, photo(0, 0)), 0);
        assertFalse(HistCompareTest.isTemplateRepeat(photo, altered));
        // Repainting 6 of the 100 rows scores exactly 0.97 (delta 0), and the image is not a
        // repeat.
        assertEquals(0.97, HistCompareTest.isTemplateMatch(photo, altered), 0);
        assertTrue(HistCompareTest.isTemplateMatch(photo, unrelated) < 0.5);
    }

    /** isSHIFMatch：纯色图（无特征点）或只有一个特征点的原图答“不相似”，而不是崩溃 */
    @Test
    public void siftMatchSaysNoForPhotosWithTooFewKeypoints() {
        assertTrue(OpenCVLoader.initDebug());
        Bitmap checks = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                checks.setPixel(x, y, ((x / 10) * 7 + (y / 10) * 3) % 5 == 0 ? Color.WHITE : Color.GRAY);
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.GRAY);
        // 斜坡上的一个光斑：SIFT 只找到一个特征点
        Bitmap spot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) {
                // Brightness ramps by 2 per column, from 0 to 126, plus a Gaussian peak of 120 at
                // (32,32) using exp(-r²/32). At the centre v = 64 + 120 = 184, so every value
                // stays within 0–255.
                int v = 2 * x + (int) (120 * Math.exp(-((x - 32) * (x - 32) + (y - 32) * (y - 32)) / 32.0));
                spot.setPixel(x, y, Color.rgb(v, v, v));
            }

        // The first argument is passed as null in every call.
        assertTrue(HistCompareTest.isSHIFMatch(null, checks, checks));
        assertFalse(HistCompareTest.isSHIFMatch(null, blank, checks));
        assertFalse(HistCompareTest.isSHIFMatch(null, spot, checks));
    }
}

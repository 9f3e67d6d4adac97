/*
 * Compares two bitmaps for visual similarity in three independent ways: correlation of histograms
 * over the first channel of an HSV conversion, an 8x8 average hash, and SIFT keypoint matching
 * with a ratio test. Every method first turns both bitmaps into OpenCV Mats with
 * Utils.bitmapToMat, so the OpenCV native library must be loaded before any call. No state is kept
 * between calls. isTemplateMatch returns a rounded score for the caller to judge. The other
 * methods apply a fixed threshold and return a boolean.
 */
package com.dl.easyPhoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.DMatch;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.SIFT;
import org.opencv.imgproc.Imgproc;

public class HistCompareTest {
    /**
     * Returns the histogram correlation of the two images rounded to two decimals, in the range -1
     * to 1, where 1 means identical bin distributions.
     */
    public static double isTemplateMatch(Bitmap src ,Bitmap dsc) {

        // 加载原图
        Mat matsrc = new Mat();
        Utils.bitmapToMat(src, matsrc);
        Mat matdsc = new Mat();
        Utils.bitmapToMat(dsc, matdsc);

        // 转换为HSV
        Mat dsc_gray = new Mat();
        Mat src_gray = new Mat();
        // Only channel 0 of the converted image feeds the histogram below, so the other channels
        // do not affect the score.
        Imgproc.cvtColor(matsrc, src_gray, Imgproc.COLOR_BGR2HSV);
        Imgproc.cvtColor(matdsc, dsc_gray, Imgproc.COLOR_BGR2HSV);

        // The upper bound is exclusive, so the bins cover the values 0 to 255.
        MatOfFloat range = new MatOfFloat(0f, 256f);

        // 准备存放直方图数据变量
        Mat src_hist = new Mat();
        Mat dsc_hist = new Mat();

        // 100 bins over a span of 256 values gives each bin a width of 2.56 values, so nearby
        // shades fall into the same bin.
        MatOfInt histSize = new MatOfInt(100);
        // 计算源图像的直方图
        Imgproc.calcHist(Arrays.asList(src_gray), new MatOfInt(0), new Mat(),
                src_hist, histSize, range);

        // 计算模板图像的直方图
        Imgproc.calcHist(Arrays.asList(dsc_gray), new MatOfInt(0), new Mat(),
                dsc_hist, histSize, range);

        // 直方图的相似度比较（相关性）
        double h_ret;
        // CORREL compares bin counts, not pixel positions, so two different images with the same
        // colour mix can still score close to 1.
        h_ret = Imgproc.compareHist(src_hist, dsc_hist, Imgproc.HISTCMP_CORREL);
        // 及时释放整图大小的本地内存，循环比较时不等终结器
        matsrc.release();
        matdsc.release();
        src_gray.release();
        dsc_gray.release();
        // HALF_UP rounding turns a raw 0.8750 into 0.88 and 0.8749 into 0.87, so callers compare
        // at a two-decimal resolution.
        BigDecimal bd1 = new BigDecimal(h_ret).setScale(2, RoundingMode.HALF_UP);

        return bd1.doubleValue();
    }


    /**
     * Reports a repeat only when the histogram correlation equals exactly 1.0, using coarser bins
     * than isTemplateMatch.
     */
    public static boolean isTemplateRepeat(Bitmap src ,Bitmap dsc) {

        // 加载原图
        Mat matsrc = new Mat();
        Utils.bitmapToMat(src, matsrc);
        Mat matdsc = new Mat();
        Utils.bitmapToMat(dsc, matdsc);

        // 转换为HSV
        Mat dsc_gray = new Mat();
        Mat src_gray = new Mat();
        Imgproc.cvtColor(matsrc, src_gray, Imgproc.COLOR_BGR2HSV);
        Imgproc.cvtColor(matdsc, dsc_gray, Imgproc.COLOR_BGR2HSV);

        MatOfFloat range = new MatOfFloat(0f, 256f);

        // 准备存放直方图数据变量
        Mat src_hist = new Mat();
        Mat dsc_hist = new Mat();

        // 50 bins each span 5.12 values, which makes exact correlation more reachable than with
        // the finer bins of isTemplateMatch.
        MatOfInt histSize = new MatOfInt(50);
        // 计算源图像的直方图
        Imgproc.calcHist(Arrays.asList(src_gray), new MatOfInt(0), new Mat(),
                src_hist, histSize, range);
        // 计算模板图像的直方图
        Imgproc.calcHist(Arrays.asList(dsc_gray), new MatOfInt(0), new Mat(),
                dsc_hist, histSize, range);

        // 直方图的相似度比较（相关性），完全相关视为重复
        double h_ret;
        h_ret = Imgproc.compareHist(src_hist, dsc_hist, Imgproc.HISTCMP_CORREL);
        // Exact double equality holds only when the bin counts are a perfect positive linear
        // function of each other, for example one image's counts all being twice the other's.
        if (h_ret==1){
            LogUtils.e(h_ret);
            return  true;
        }
        return  false;
    }
    /**
     * 用均值哈希判断两张图片是否相似（不同位数不超过5）
     */
    public static boolean HashCompare(Bitmap Bp1, Bitmap Bp2) {

        // Ends up as the number of the 64 hash bits that differ between the two images.
        int res;
        Mat m1 = new Mat();
        Mat mat1 = new Mat();
        Mat m2 = new Mat();
        Mat mat2 = new Mat();
        Utils.bitmapToMat(Bp1, m1);
        Utils.bitmapToMat(Bp2, m2);
        Imgproc.cvtColor(m1, mat1, Imgproc.COLOR_BGR2GRAY);
        Imgproc.cvtColor(m2, mat2, Imgproc.COLOR_BGR2GRAY);
        // Both grayscale images are shrunk in place to 8x8, so each image reduces to 64 brightness
        // values.
        Imgproc.resize(mat1, mat1, new Size(8, 8), 0, 0, Imgproc.INTER_CUBIC);
        Imgproc.resize(mat2, mat2, new Size(8, 8), 0, 0, Imgproc.INTER_CUBIC);


        int iAvg1 = 0, iAvg2 = 0;
        int[] arr1 = new int[64];
        int[] arr2 = new int[64];
        double[][] pixels1 = new double[64][1];
        double[][] pixels2 = new double[64][1];


        // Flattens the 8x8 grid row by row into index ii*8+jj. get returns a one-element array for
        // a single-channel Mat, and its value is truncated to int while the sums build up.
        for (int ii = 0; ii < 8; ii++)
            for (int jj = 0; jj < 8; jj++) {
                pixels1[ii * 8 + jj] = mat1.get(ii, jj);
                pixels2[ii * 8 + jj] = mat2.get(ii, jj);
                arr1[ii * 8 + jj] = (int) pixels1[ii * 8 + jj][0];
                arr2[ii * 8 + jj] = (int) pixels2[ii * 8 + jj][0];
                iAvg1 += arr1[ii * 8 + jj];
                iAvg2 += arr2[ii * 8 + jj];
            }

        // Integer division truncates, so a sum of 8000 gives an average of 125.
        iAvg1 /= 64;
        iAvg2 /= 64;

        for (int ii = 0; ii < 64; ii++) {

            // Each pixel becomes bit 1 when it is at or above its own image's average. Because
            // each image uses its own average, a uniform change in brightness does not change the
            // hash.
            arr1[ii] = (arr1[ii] >= iAvg1) ? 1 : 0;
            arr2[ii] = (arr2[ii] >= iAvg2) ? 1 : 0;
        }

        res = 0;
        for (int ii = 0; ii < 64; ii++) {

            if (arr1[ii] != arr2[ii])
                ++res;
        }

        // Up to 5 differing bits out of 64 count as similar, while 6 or more count as different.
        if (res > 5) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Detects SIFT keypoints in both images and matches each descriptor of dsc against those of
     * srcBitmap. Returns true when at least four matches pass the ratio test.
     */
    public static boolean isSHIFMatch(Context mContext, Bitmap srcBitmap, Bitmap dsc){
        Mat matdsc = new Mat();
        Utils.bitmapToMat(dsc, matdsc);

        // 加载原图
        Mat matsrc = new Mat();
        Utils.bitmapToMat(srcBitmap, matsrc);

        // 计算SIFT特征关键点
        MatOfKeyPoint keyPoints_tar = new MatOfKeyPoint();
        MatOfKeyPoint keyPoints_su = new MatOfKeyPoint();
        SIFT sift = SIFT.create();
        MatOfKeyPoint descriptor_tar = new MatOfKeyPoint();
        MatOfKeyPoint descriptor_su = new MatOfKeyPoint();
        // The FLANN matcher searches approximately for each descriptor's nearest neighbours rather
        // than comparing every pair.
        DescriptorMatcher descriptorMatcher = DescriptorMatcher.create(DescriptorMatcher.FLANNBASED);
        sift.detect(matdsc,keyPoints_tar);
        sift.detect(matsrc,keyPoints_su);

        // 计算描述符(特征向量)
        sift.compute(matdsc,keyPoints_tar,descriptor_tar);
        sift.compute(matsrc,keyPoints_su,descriptor_su);
        // 原图少于两个特征点（纯色图一个也没有）时FLANN给不出两个近邻、会抛异常，视为不相似
        if (descriptor_su.rows() < 2) {
            return false;
        }

        // 针对每个描述符寻找KNN最邻近匹配
        List<MatOfDMatch> knnMatches = new ArrayList<MatOfDMatch>();  // 为前k个的最接近的描述符匹配存储数据
        // dsc descriptors are the queries and source descriptors are the training set, so each
        // knnMatches entry holds the two closest source descriptors for one dsc keypoint.
        descriptorMatcher.knnMatch(descriptor_tar, descriptor_su, knnMatches, 2);  // 寻找k个最接近的匹配，并返回每个特征的最接近匹配列表

        // 使用比例测试提取良好匹配
        float nndrRatio = 0.7f;  // 将筛选出好的匹配
        List<DMatch> good_matchs = new ArrayList<DMatch>();  // 好的匹配
        for (int i = 0; i < knnMatches.size(); i++){  // 遍历每个knnMatches
            DMatch[] kArray = knnMatches.get(i).toArray();  // 因为knnmatches中有多个DMatch,所以要取出来
            DMatch m1 = kArray[0];
            // The second neighbour exists because the check above requires at least two source
            // descriptors.
            DMatch m2 = kArray[1];
            if (m1.distance <= m2.distance * nndrRatio){
                good_matchs.add(m1);
            }
        }
        Log.i("###", "======matchCount========" + good_matchs.size());
        // With fewer than four distinctive matches, for example when dsc yields no keypoints and
        // knnMatches stays empty, the images are treated as not matching.
        return good_matchs.size()>=4;

    }
}

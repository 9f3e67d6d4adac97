/*
 * Reads a photo's GPS position from its EXIF data and deletes images and videos from both
 * MediaStore and the app database. Each delete method starts a counter at the number of items. It
 * subtracts one for each path with no MediaStore row, after clearing its database records, and one
 * for each MediaStore row whose delete reports 1. It returns true only when the counter ends at
 * exactly zero. Exceptions for one item are printed and the loop goes on to the next, which leaves
 * that item's count in place.
 */
package com.dl.easyPhoto.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ImageInfoUtils {
    /**
     * 获取图像的基本信息，返回经纬度，无GPS信息时返回null
     */
    public static double[] getInfo(ImageEntity imgEntity) {
        // Only IOException is caught, so other exceptions from the EXIF reader reach the caller.
        try {
            //实例化一个ExifInterface对象 参数是一个文件路径 返回赋值
            if (!FileUtils.isFileExists(imgEntity.getImg_path())) {
                return null;
            }
            // Of the attributes read below, only latitude, longitude and their reference letters
            // shape the result.
            ExifInterface exifInterface = new ExifInterface(imgEntity.getImg_path());
            String FNumber = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);       //光圈
            String DateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);   //拍照时间
            String ExposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);//曝光时间
            String FocalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);  //焦距
            String ImageLength = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);   //图片高度
            String ImageWidth = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);  //图片宽度
            String Model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);          //设备型号
            String Make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);           //设备品牌
            String ISOSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);   //iso-感光度
            String Orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);   //图片的方向
            String WhiteBalance = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);  // 白平衡
            String GPSAltitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);  //GPS的海拔参照值
            String GPSAltitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);  //GPS的海拔

            String GPSLatitudeStr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);  //纬度
            String GPSLatitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF); //纬度参照值

            String GPSLongitudeeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF); //经度参照值
            String GPSLongitudeStr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);  //经度

            String GPSTimeStampStr = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);  //GPS的时间戳
            String GPSProcessingMethod = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD); //GPS定位方法
            double texts_latitude = GpsUtil.score2dimensionality(GPSLatitudeStr);
            double texts_longitude = GpsUtil.score2dimensionality(GPSLongitudeStr);
            // 南纬、西经取负值
            if ("S".equals(GPSLatitudeRef)) texts_latitude = -texts_latitude;
            if ("W".equals(GPSLongitudeeRef)) texts_longitude = -texts_longitude;

            // A zero in either coordinate is treated as no GPS data, so a point exactly on the
            // equator or the prime meridian also returns null.
            if (texts_latitude != 0 && texts_longitude != 0) {
                return new double[]{texts_latitude, texts_longitude};
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes each image path from MediaStore and from both database tables. For example, three
     * paths where one has no MediaStore row and two delete cleanly give 3-1-1-1=0, so the result
     * is true.
     */
    public static boolean deleteImg(Context context, List<String> deleteFile) {

        // An empty list leaves the counter at 0, so the method returns true without doing any
        // work.
        int mResultCode = deleteFile.size();
        for (String path : deleteFile) {
            try {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "= ? ", new String[]{path}, "");
                // A path MediaStore no longer knows still has its database records removed and
                // counts as done.
                if (cursor.getCount() == 0){
                    AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                    AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                    mResultCode--;
                    cursor.close();
                    continue;
                }
                while (cursor.moveToNext()) {

                    long id = cursor.getLong(0);//获取图片id
                    LogUtils.e(path, id);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // On Android 10 and above the row is first marked pending, which hides it from
                    // other apps, before it is deleted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.IS_PENDING, "1");
                        resolver.update(deleteUri, values, MediaStore.Images.Media._ID + "=?", new String[]{
                                String.valueOf(id)
                        });
                    }
                    // The selection repeats the id already appended to the URI, so only that
                    // single row can match.
                    int count = resolver.delete(deleteUri, MediaStore.Images.Media._ID + "=?", new String[]{
                            String.valueOf(id)
                    });
                    LogUtils.e(count);
                    // Database records and the media scan are updated only after MediaStore
                    // confirms the delete.
                    if (count == 1) {
                        AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                        AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                        FileUtils.notifySystemToScan(path);

                        mResultCode--;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.e(mResultCode);
        return mResultCode == 0;
    }

    /**
     * Deletes videos the same way deleteImg deletes images, with the same counter rule. The scan
     * is triggered after every delete attempt, not just successful ones.
     */
    public static boolean deleteVideo(Context context, List<String> deleteFile) {
        int mResultCode = deleteFile.size();
        for (String path : deleteFile) {
            try {
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
                if (cursor.getCount() == 0){
                    AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                    AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                    mResultCode--;
                    cursor.close();
                    continue;
                }
                while (cursor.moveToNext()) {

                    long id = cursor.getLong(0);//获取视频id
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.IS_PENDING, "1");
                        resolver.update(deleteUri, values, null, null);
                    }
                    int count = resolver.delete(deleteUri, null, null);
                    FileUtils.notifySystemToScan(path);
                    if (count == 1) {
                        AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                        AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                        mResultCode--;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mResultCode == 0;
    }

    /**
     * Deletes a mixed list of entities, sending each one down the image or the video branch by its
     * video flag. One shared counter covers the whole list.
     */
    public static boolean deleteImgAndVideo(Context context, List<ImageEntity> deleteFile) {
        int mResultCode = deleteFile.size();
        for (ImageEntity imgEntity : deleteFile) {
            try {
                // A flag of 0 means image. Any other value takes the video branch.
                if (imgEntity.getIs_video()==0){
                    String path = imgEntity.getImg_path();
                    ContentResolver resolver = context.getContentResolver();
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "= ? ", new String[]{path}, "");
                    // continue here moves to the next entity in the outer loop, after the cursor
                    // is closed.
                    if (cursor.getCount() == 0){
                        AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                        AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                        mResultCode--;
                        cursor.close();
                        continue;
                    }
                    while (cursor.moveToNext()) {

                        long id = cursor.getLong(0);//获取图片id
                        LogUtils.e(path, id);
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.IS_PENDING, "1");
                            resolver.update(deleteUri, values, MediaStore.Images.Media._ID + "=?", new String[]{
                                    String.valueOf(id)
                            });
                        }

                        int count = resolver.delete(deleteUri, MediaStore.Images.Media._ID + "=?", new String[]{
                                String.valueOf(id)
                        });
                        LogUtils.e(count);
                        if (count == 1) {
                            AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                            AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                            FileUtils.notifySystemToScan(path);
                            mResultCode--;
                        }
                    }
                    cursor.close();
                }else {

                    String path = imgEntity.getImg_path();
                    ContentResolver resolver = context.getContentResolver();
                    Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
                    // A video unknown to MediaStore has its database records cleared and counts as
                    // done, as in the image branch.
                    if (cursor.getCount() == 0){
                        AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                        AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                        mResultCode--;
                        cursor.close();
                        continue;
                    }
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);//获取视频id
                        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.IS_PENDING, "1");
                            resolver.update(deleteUri, values, null, null);
                        }
                        int count = resolver.delete(deleteUri, null, null);
                        FileUtils.notifySystemToScan(path);
                        if (count == 1) {
                            AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                            AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                            mResultCode--;
                        }
                    }
                    cursor.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mResultCode == 0;
    }
}

/*
 * Moves a photo or video into another folder and repoints its records. changeAlbum and
 * changeVideoAlbum check the storage permission and copy the file without replacing an existing
 * destination. They then insert a MediaStore row for the copy and hand the entity to changeImg or
 * changeVideo. Those two delete every MediaStore row registered under the entity's old path. After
 * a successful delete they give the entity its new path, sorting status 1 and the MediaStore id
 * found for the new path, then save it in the app database. The order matters: the new row must
 * exist before changeImg or changeVideo look it up by the new path.
 */
package com.dl.easyPhoto.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dl.easyPhoto.database.AppDataBase;
import com.dl.easyPhoto.database.entity.ImageEntity;

import java.io.File;

public class ImageCategoryUtils {
    /**
     * Returns the copied file on success, or null when the permission is missing or the copy
     * fails.
     */
    public static File  changeAlbum(final Context context, final ImageEntity imgEntity, String dscPath){
        String srcPath = imgEntity.getImg_path();
        String imageName = FileUtils.getFileName(srcPath);

        // The permission is checked before any file work, so nothing is copied without it.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.e("ImageUtils", "save to album need storage permission");
            return null;
        }
        // The destination keeps the source file name. For example, /sdcard/DCIM/a.jpg moved to
        // /sdcard/Pictures/Trip becomes /sdcard/Pictures/Trip/a.jpg.
        File file = new File(dscPath+"/"+imageName);
        // Returning false tells FileUtils.copy to keep an existing destination file rather than
        // overwrite it.
        FileUtils.OnReplaceListener listener = new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(File srcFile, File destFile) {
                // return true to replace
                return false;
            }
        };
        if (FileUtils.copy(new File(srcPath),file,listener )){
            //notify scanning system
            try {
                ContentValues values = new ContentValues();
                // The row is keyed by the copy's absolute path, which is the value changeImg later
                // queries to find the new MediaStore id.
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above, IS_PENDING 0 makes the new row visible to other
                    // apps straight away.
                    values.put(MediaStore.Images.Media.IS_PENDING, "0");
                }
                Uri sourceUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // When the source folder is already the destination, the paths match. Skipping
                // here avoids deleting the MediaStore entry of the file itself.
                if (!srcPath.equals(file.getAbsolutePath())) {
                    changeImg(context, imgEntity,file.getAbsolutePath());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.notifySystemToScan(file);
            return file;
        } else {
            return null;
        }
    }

    /**
     * Same flow as changeAlbum, but it works on the video table and hands off to changeVideo.
     */
    public static File changeVideoAlbum(final Context context, final ImageEntity imgEntity, String dscPath) {

        String srcPath = imgEntity.getImg_path();
        String videoName = FileUtils.getFileName(srcPath);

        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.e("ImageUtils", "save to album need storage permission");
            return null;
        }
        File file = new File(dscPath+"/"+videoName);
        FileUtils.OnReplaceListener listener = new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(File srcFile, File destFile) {
                // return true to replace
                return false;
            }
        };
        if (FileUtils.copy(new File(srcPath),file,listener )){
            //notify scanning system
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Video.Media.IS_PENDING, "0");
                }
                Uri sourceUri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // Skipped for the same reason as in changeAlbum: otherwise the delete step would
                // remove the entry of the only copy.
                if (!srcPath.equals(file.getAbsolutePath())) {
                    changeVideo(context, imgEntity, file.getAbsolutePath());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            FileUtils.notifySystemToScan(file);
            return file;
        } else {
            return null;
        }
    }

    /**
     * Succeeds only when exactly one MediaStore row for the old path is deleted: no rows leave the
     * code at 1 and two rows drive it to -1, both returning false.
     */
    public static boolean changeImg(Context context, ImageEntity imgEntity, String dscPath) {
        int mResultCode = 1;
        String path = imgEntity.getImg_path();
        try {
            ContentResolver resolver = context.getContentResolver();

            // Finds the MediaStore ids registered under the entity's current, still old, path.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            // A null cursor throws here, and the catch turns that into a false result.
            while (cursor.moveToNext()) {

                long id = cursor.getLong(0);//获取图片id
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                    ContentValues values = new ContentValues();
                    // IS_PENDING is a shared media column, so the video constant names the same
                    // field used on this image row.
                    values.put(MediaStore.Video.Media.IS_PENDING, "1");
                    resolver.update(deleteUri, values, null, null);
                }
                int count = resolver.delete(deleteUri, null, null);
                FileUtils.notifySystemToScan(path);
                if (count == 1) {
                    // The entity is changed in memory before the lookup below, so the caller's
                    // object carries the new path even when it is not saved.
                    imgEntity.setSorting_status(1);
                    imgEntity.setImg_path(dscPath);
                    Cursor newCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=?", new String[]{dscPath}, null);
                    if (newCursor != null && newCursor.moveToFirst()) {
                        // The new MediaStore id is stored as a string, and updateImg then saves
                        // the changed entity over its existing database record.
                        imgEntity.setDevice_img_id(newCursor.getString(0));
                        AppDataBase.getDatabaseInstance(context).getImgDao()
                                .updateImg(imgEntity);
                        newCursor.close();
                    }else {
                        if (newCursor != null) newCursor.close();
                        LogUtils.e("failed");
                    }
                    // The count drops once the delete succeeds, whether or not the new row was
                    // found and saved.
                    mResultCode--;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResultCode == 0;
    }

    /**
     * Works like changeImg for videos, with the same exactly-one-delete result, but replaces the
     * database record instead of updating it.
     */
    public static boolean changeVideo(final Context context, final ImageEntity imgEntity, String dscPath) {

        int mResultCode = 1;
        String path = imgEntity.getImg_path();
        try {
            ContentResolver resolver = context.getContentResolver();

            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
            while (cursor.moveToNext()) {

                long id = cursor.getLong(0);//获取视频id
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //将 IS_PENDING 字段置1的方式让其他应用找不到，类似“隐藏”文件，然后将其删除
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.IS_PENDING, "1");
                    resolver.update(deleteUri, values, null, null);
                }
                int count = resolver.delete(deleteUri, null, null);
                FileUtils.notifySystemToScan(path);
                if (count == 1) {
                    // Removes the old path's records from both DAOs. insertImg below then stores
                    // the entity again under the new path.
                    AppDataBase.getDatabaseInstance(context).getImgDao().deleteImg(path);
                    AppDataBase.getDatabaseInstance(context).getCompareGroupImgDao().deleteImg(path);
                    imgEntity.setSorting_status(1);
                    imgEntity.setImg_path(dscPath);
                    Cursor newCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID},
                            MediaStore.Video.Media.DATA + "=?", new String[]{dscPath}, null);
                    if (newCursor != null && newCursor.moveToFirst()) {
                        imgEntity.setDevice_img_id(newCursor.getString(0));
                        AppDataBase.getDatabaseInstance(context).getImgDao()
                                .insertImg(imgEntity);
                        newCursor.close();
                    }else {
                        if (newCursor != null) newCursor.close();
                        LogUtils.e("failed");
                    }
                    mResultCode--;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResultCode == 0;
    }
}

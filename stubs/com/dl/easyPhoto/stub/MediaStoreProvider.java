// Plain stand-in for the device's media store (MediaStore, authority "media"), which Robolectric
// lacks. Tests and the start register it with
//   Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
package com.dl.easyPhoto.stub;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Indexes the image and video files under external storage into an in-memory SQLite database and
 * answers content://media/external/images/media and content://media/external/video/media (with
 * /id for one row, whose file it also opens), and content://media/external/file, the two as one
 * collection with media_type 1 (image) or 3 (video), where PictureSelector lists the gallery. The
 * root walked is that of the public DCIM, Pictures, ... folders, where the app makes its albums
 * (under Robolectric it is not getExternalStorageDirectory()). Before every query, files not
 * indexed yet are added in path order to the table of their kind, as the device's scanner would,
 * so ids stay stable and are never reused. Deleting a row deletes its file.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, mime_type TEXT, _size INTEGER, bucket_id INTEGER,"
            + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER, is_pending INTEGER DEFAULT 0)";
    private static final Map<String, String> MIME = new HashMap<>();
    static {
        MIME.put("jpg", "image/jpeg");
        MIME.put("jpeg", "image/jpeg");
        MIME.put("png", "image/png");
        MIME.put("gif", "image/gif");
        MIME.put("bmp", "image/bmp");
        MIME.put("webp", "image/webp");
        MIME.put("mp4", "video/mp4");
        MIME.put("3gp", "video/3gpp");
        MIME.put("mov", "video/quicktime");
    }
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        // CAST gives media_type INTEGER affinity, so it equals the text arguments "1" and "3" as a table column would
        db.execSQL("CREATE VIEW file AS SELECT *, CAST(1 AS INTEGER) AS media_type FROM images"
                + " UNION ALL SELECT *, CAST(3 AS INTEGER) AS media_type FROM video");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // no thumbnails are made here: an empty answer sends Glide to the file itself
        if (uri.getPathSegments().contains("thumbnails")) return new MatrixCursor(projection);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile());
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    /** Android 11's paged query: its limit clause goes after the sort order, as SQLite reads it. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
        String limit = queryArgs == null ? null : queryArgs.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null) return super.query(uri, projection, queryArgs, signal);
        return query(uri, projection, queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "_id") + " LIMIT " + limit);
    }

    /**
     * A row's file. A collection has none: Android asks external/file for a transcoded copy of a
     * file it opens (ExifInterface), and keeps its own file when there is none.
     */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (uri.getPathSegments().size() < 4 || !cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** The row is filled from the file as a scan would, then the given values are put over it. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = describe(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
        row.putAll(values);
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, row));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        try (Cursor cursor = db.query(table(uri), new String[]{MediaStore.MediaColumns.DATA}, where, args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(table(uri), where, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** "images", "video" or "file", from external/images/media, external/video/media or external/file. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** A uri ending in an id narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) return selection;
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) return selectionArgs;
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    private static String mime(File file) {
        String name = file.getName();
        return MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /** Adds each image or video file under dir that has no row yet to the table of its kind. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String table = mime(file) == null ? null : mime(file).startsWith("image/") ? "images" : "video";
            if (file.isDirectory()) {
                scan(file);
            } else if (table != null
                    && DatabaseUtils.queryNumEntries(db, table, "_data=?",
                    new String[]{file.getAbsolutePath()}) == 0) {
                db.insert(table, null, describe(file));
            }
        }
    }

    /**
     * Bucket is the parent folder (its name, and its path's hash as id). Times are the file's:
     * date_added and date_modified in seconds, datetaken in milliseconds.
     */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime(file));
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.BUCKET_ID, file.getParentFile().getAbsolutePath().hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        if (mime(file) != null && mime(file).startsWith("video/")) {
            row.put(MediaStore.MediaColumns.DURATION, duration(file));
        }
        return row;
    }

    /** Milliseconds from the moov/mvhd box of an MP4, 3GP or MOV file; 0 when there is none. */
    private static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) return 0;
                if (type == 0x6d6f6f76) { // moov: look inside it
                    end = pos + size;
                    pos += header;
                } else if (type == 0x6d766864) { // mvhd
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                } else {
                    pos += size;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

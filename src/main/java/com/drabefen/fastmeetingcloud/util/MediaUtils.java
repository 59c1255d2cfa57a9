/*
 * Resolves an image Uri from a picker or gallery to a file-system path, and checks whether a path
 * is an existing picture file. File Uris give their path directly, and external-storage documents
 * are joined to the storage root. Media documents are looked up by id in the images table, and
 * other content Uris are asked for their own data column. getDataColumn is the shared query for
 * both of these and returns null on any failure.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class MediaUtils {

    /**
     * Each entry is matched with endsWith against the lower-cased path, so the dot is part of the
     * entry.
     */
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    /**
     * Turns a picked image Uri (file, gallery content or, from API 19, a document) into a file
     * path; null when it cannot be resolved.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "image:42" or "primary:DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // A document id without a colon has no part to resolve.
            if (split.length < 2) {
                return null;
            }
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only split[1] is used, so "primary:DCIM/a.jpg" becomes <storage
                // root>/DCIM/a.jpg, whatever volume the prefix names.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The part after the colon selects the row, so "image:42" queries _ID=42 in the
                // external images table.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Any other Uri, such as a gallery content Uri, is queried for its own data column.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read; a null cursor or no rows leaves the path null.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Any query failure, including a missing data column, is printed and gives null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * True for an existing file with a picture extension.
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        // Lower-casing with Locale.US keeps the match independent of the device language, so
        // ".JPG" also matches.
        String lower = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}

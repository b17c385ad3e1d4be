package com.calrivan.health.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files and images for upload. An image is sent as text: the Base64 (NO_WRAP) of its JPEG or PNG
 * bytes.
 */
public class FileUtil {
    /**
     * Longest side of an image after readImgScaleString.
     */
    private static final int SCALE_MAX_SIDE = 1080;

    /**
     * A file or scheme-less uri gives its path; a content uri gives the DATA column of its row, or
     * null when the provider has none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The file's bytes as they are, as upload text.
     */
    public static String readImgString(String path) throws IOException {
        return Base64.encodeToString(readBytes(path), Base64.NO_WRAP);
    }

    /**
     * Decodes the image at a reduced size, so its longest side is at most SCALE_MAX_SIDE, and
     * returns it as upload text. An undecodable file gives null.
     */
    public static String readImgScaleString(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) return null;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > SCALE_MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        float ratio = (float) SCALE_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (ratio < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
        }
        return getBitmapString(bitmap);
    }

    /**
     * The bitmap as JPEG, as upload text.
     */
    public static String getBitmapString(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
            throw new IOException("compress failed");
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static byte[] readBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

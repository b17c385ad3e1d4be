package com.calrivan.health.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrivan.health.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps strings and images as files in the app's files folder. A string lives in a file named by
 * its key, so it survives restarts until saved again.
 */
public class CacheUtil {

    public static String loadString(String key) {
        return loadString(key, "UTF-8");
    }

    /**
     * A missing or unreadable entry gives null.
     */
    public static String loadString(String key, String charset) {
        File file = new File(Global.getInstance().getFilesDir(), key);
        if (!file.exists()) return null;
        try {
            return new String(FileUtil.readBytes(file.getPath()), charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value comes first and the key second. A null value removes the entry.
     */
    public static void saveString(String value, String key) {
        File file = new File(Global.getInstance().getFilesDir(), key);
        if (value == null) {
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the files folder.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        try (OutputStream out = new FileOutputStream(new File(Global.getInstance().getFilesDir(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full path; a missing file gives null.
     */
    public static Bitmap loadBitmap(String path) {
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * Renames the file at oldPath to newName in the same folder.
     */
    public static boolean chageFileName(String oldPath, String newName) {
        File old = new File(oldPath);
        return old.exists() && old.renameTo(new File(old.getParentFile(), newName));
    }
}

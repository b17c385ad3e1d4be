// Stand-in for Novate's FileUtil: getBasePath gives the app's download folder (external files dir, else the cache dir).
package com.tamic.novate.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static String getBasePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

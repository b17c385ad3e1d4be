/*
 * Copies database files in and out of the app's database directory. copyDatabase streams a file
 * bundled in the APK assets into that directory, and getAutoData streams the DBHelper database
 * from there to a caller-given directory. Both use getTargetPath to resolve the path and create
 * the directory, and closeQuietly to release the streams. I/O errors are printed and swallowed, so
 * callers get no failure signal.
 */
package com.calrivan.health.utils;

import android.content.Context;

import com.calrivan.health.db.DBHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

    /**
     * Bytes per read in copyDatabase; getAutoData uses its own 1024-byte literal instead.
     */
    private final int BUFFER_SIZE = 1024;

    private Context context = null;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化需要导入的数据库
     */
    public void copyDatabase(String databaseFileName){

        InputStream is = null;
        FileOutputStream fos = null;
        // Resolved before opening the stream so that the target directory already exists;
        // FileOutputStream truncates any existing file there.
        String toDbFilePath = this.getTargetPath(databaseFileName);
        try {
            is = context.getResources().getAssets().open(databaseFileName);
            fos = new FileOutputStream(toDbFilePath);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // Copies chunk by chunk until read returns -1 at end of stream; only count bytes of
            // each chunk are written, so the last partial chunk is not padded.
            while((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);
            }
            // 关闭
            fos.flush();
            // Closing again in finally is harmless, because closing an already-closed stream has
            // no effect.
            fos.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
    }

    /**
     * Writes to path + DATA_BASE_NAME, so path must end with a separator, e.g. "dir/" rather than
     * "dir".
     */
    public void getAutoData(String path) {
        String oldPath = path + DBHelper.DATA_BASE_NAME;
        String newPath = getTargetPath(DBHelper.DATA_BASE_NAME);
        File targetFile = new File(oldPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(newPath);
            fos = new FileOutputStream(targetFile);
            byte buffer[] = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);
            }
            // 关闭
            fos.flush();
            fos.close();
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
    }

    /**
     * Null-safe close for the finally blocks, where either stream is still null if opening failed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 得到数据库保存路径
     */
    private String getTargetPath(String fileName){

        // 得到路径
        String path = context.getDatabasePath(fileName).getAbsolutePath();
        // Strips "/" + fileName to get the directory, e.g. ".../databases/x.db" becomes
        // ".../databases".
        path = path.replace("/" + fileName, "");

        // 创建文件目录
        File file = new File(path);
        System.out.println(file);
        if(!file.exists()){
            // mkdirs also creates missing parent directories; a failure is only printed, and
            // opening the file later then fails.
            if(file.mkdirs()){
                System.out.println("创建成功" + file);
            }else{
                System.out.println("创建失败" + file);
            }
        }
        path = path + "/" + fileName;
        return path;
    }
}

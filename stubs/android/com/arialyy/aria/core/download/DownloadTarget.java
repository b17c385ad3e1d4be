// Stand-in for Aria's DownloadTarget: downloads the URL with OkHttp on a worker thread into the file path, reporting
// start, progress, completion or failure to the registered handlers.
package com.arialyy.aria.core.download;

import com.arialyy.annotations.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTarget {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String mUrl;
    private String mPath;

    DownloadTarget(String url) {
        mUrl = url;
    }

    public DownloadTarget setFilePath(String path) {
        mPath = path;
        return this;
    }

    /**
     * Each start opens its own thread and writes the whole file from byte zero, keeping no task
     * record. Aria queues tasks and can resume an interrupted download, which this stub never
     * does.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int percent = 0;
                try (Response response = CLIENT.newCall(new Request.Builder().url(mUrl).build()).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    DownloadReceiver.post(Download.onTaskStart.class, new DownloadTask(mPath, 0));
                    long total = response.body().contentLength(), done = 0;
                    File file = new File(mPath);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int p = total > 0 ? (int) (done * 100 / total) : 0;
                            if (p != percent) DownloadReceiver.post(Download.onTaskRunning.class, new DownloadTask(mPath, percent = p));
                        }
                    }
                    DownloadReceiver.post(Download.onTaskComplete.class, new DownloadTask(mPath, 100));
                } catch (Exception e) {
                    DownloadReceiver.post(Download.onTaskFail.class, new DownloadTask(mPath, percent));
                }
            }
        }).start();
    }
}

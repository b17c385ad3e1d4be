// Stand-in for the Qiniu SDK's UploadManager: POSTs the file bytes with OkHttp to the upload address (system property
// calrivan.qiniuUpload) with key and token as query parameters, and calls the handler on the main thread with the
// status and the JSON answer.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                if (token == null || token.isEmpty()) {
                    info = new ResponseInfo(-5, "invalid token");
                } else if (!file.isFile()) {
                    info = new ResponseInfo(-3, "file not found: " + file);
                } else {
                    HttpUrl url = HttpUrl.get(System.getProperty("calrivan.qiniuUpload", "https://upload.qiniup.com")).newBuilder()
                            .addQueryParameter("key", key).addQueryParameter("token", token).build();
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(MediaType.get("application/octet-stream"), file)).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        String body = response.body().string();
                        info = new ResponseInfo(response.code(), response.isSuccessful() ? null : body);
                        if (response.isSuccessful()) json = new JSONObject(body);
                    } catch (Exception e) {
                        info = new ResponseInfo(-1, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject answer = json;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is reported only once here, as 1.0 after a successful upload,
                        // so options and its progress handler must not be null. The Qiniu SDK
                        // instead reports progress while the upload runs and falls back to default
                        // options when null is passed.
                        if (result.isOK()) options.progressHandler.progress(key, 1.0);
                        handler.complete(key, result, answer);
                    }
                });
            }
        }).start();
    }
}

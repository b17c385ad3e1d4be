// Stand-in for Novate (com.tamic.novate.Novate): form POST and GET over OkHttp against a base URL; the callback
// parses the body on the network thread and gets its results on the main thread.
package com.tamic.novate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.callback.ResponseCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Novate {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String baseUrl;

    private Novate(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static final class Builder {
        private String baseUrl = "";

        public Builder(Context context) {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The flag is dropped and no cache is set up, whereas Novate's builder adds an OkHttp
         * response cache when it is true; the Context passed to the builder's constructor is
         * likewise unused.
         */
        public Builder addCache(boolean cache) {
            return this;
        }

        public Novate build() {
            return new Novate(baseUrl);
        }
    }

    public void rxPost(String url, Map<String, Object> fields, ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : fields.entrySet())
            form.add(e.getKey(), String.valueOf(e.getValue()));
        execute(new Request.Builder().url(baseUrl + url).post(form.build()).build(), url, callback);
    }

    public void rxGet(String url, Map<String, ?> params, ResponseCallback callback) {
        HttpUrl.Builder b = HttpUrl.get(baseUrl + url).newBuilder();
        for (Map.Entry<String, ?> e : params.entrySet())
            b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        execute(new Request.Builder().url(b.build()).get().build(), url, callback);
    }

    private void execute(Request request, final Object tag, final ResponseCallback cb) {
        cb.onStart(tag);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new Throwable(e, Throwable.NETWORK_ERROR));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(new Throwable(new IOException("HTTP " + response.code()), Throwable.HTTP_ERROR));
                        return;
                    }
                    final String body = response.body().string();
                    final Object value;
                    try {
                        value = cb.parseBody(body);
                    } catch (Exception e) {
                        fail(new Throwable(e, Throwable.PARSE_ERROR));
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.deliver(tag, call, body, value);
                            cb.onCompleted(tag);
                            cb.onRelease();
                        }
                    });
                } catch (IOException e) {
                    fail(new Throwable(e, Throwable.NETWORK_ERROR));
                } finally {
                    response.close();
                }
            }

            private void fail(final Throwable t) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(tag, t);
                        cb.onRelease();
                    }
                });
            }
        });
    }
}

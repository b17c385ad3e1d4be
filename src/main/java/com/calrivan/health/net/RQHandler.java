/*
 * Lets a fragment send requests through NovateClient as GET or POST, decode each JSON reply with
 * Gson into the request's type argument, and hand the success or error callback to NetHandler as a
 * Runnable. The order is addRequest, then executeRequest to send, then handleResult once the views
 * are ready. Results that arrive earlier wait in a list, and later ones run immediately. A
 * callback runs only if its request is still the one stored under its key.
 */
package com.calrivan.health.net;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.tamic.novate.callback.RxStringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Requests of a fragment, sent through NovateClient, whose results wait until its views are ready.
 */
public class RQHandler {

    /**
     * One request per key (a newer one replaces the older, whose result is then dropped). Requests queue
     * until executeRequest; those added later go out at once. Results are held until handleResult.
     */
    public static class NetHandler {
        private final SparseArray<NovateRequest> mRequests = new SparseArray<>();
        private final List<Runnable> mHeld = new ArrayList<>();
        private boolean mStarted, mReady;

        public void addRequest(int key, NovateRequest request) {
            // send and deliverError need mHandler, so a request must pass through here before it
            // is sent.
            request.mHandler = this;
            request.mKey = key;
            // put replaces an earlier request with the same key, so the identity check in result
            // drops the older request's reply.
            mRequests.put(key, request);
            // After executeRequest has run, a new request goes out straight away.
            if (mStarted) request.send();
        }

        public void executeRequest() {
            mStarted = true;
            // mSent prevents a second executeRequest call from sending a request again.
            for (int i = 0; i < mRequests.size(); i++) {
                if (!mRequests.valueAt(i).mSent) mRequests.valueAt(i).send();
            }
        }

        /**
         * 传入需要显示错误状态的view
         */
        public void handleResult(View view) {
            mReady = true;
            // Held results run in the order they arrived, and the list is cleared first so each
            // runs once.
            List<Runnable> held = new ArrayList<>(mHeld);
            mHeld.clear();
            for (Runnable r : held) r.run();
        }

        private void result(final NovateRequest request, final Runnable r) {
            Runnable checked = new Runnable() {
                @Override
                public void run() {
                    // The check happens when the callback runs, so a request replaced while its
                    // result was held is still dropped.
                    if (mRequests.get(request.mKey) == request) r.run();
                }
            };
            if (mReady) checked.run();
            else mHeld.add(checked);
        }
    }

    public static class Config {
        private final String mEndpoint;
        private final boolean mPost;
        private final HashMap<String, String> mParams = new HashMap<>();

        private Config(String endpoint, boolean post) {
            mEndpoint = endpoint;
            mPost = post;
        }

        public Config addParam(String key, String value) {
            // A null value is sent as an empty string.
            mParams.put(key, value == null ? "" : value);
            return this;
        }
    }

    /**
     * T, taken from the subclass's type argument, is what the server's JSON body is decoded to.
     */
    public static abstract class NovateRequest<T> {
        private final Context mContext;
        private final Config mConfig;
        private NetHandler mHandler;
        private int mKey;
        private boolean mSent;

        public NovateRequest(Context context, Config config) {
            mContext = context;
            mConfig = config;
        }

        public static Config getPostConfig(String endpoint) {
            return new Config(endpoint, true);
        }

        public static Config getGetConfig(String endpoint) {
            return new Config(endpoint, false);
        }

        protected abstract void onSuccess(T data);

        protected abstract void onError(int code);

        private void send() {
            mSent = true;
            // Reads T from the direct superclass, so the request must be a subclass that names a
            // concrete type, e.g. new NovateRequest<Foo>(ctx, config){...}. A raw subclass throws
            // ClassCastException here.
            final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            RxStringCallback callback = new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    final T data;
                    try {
                        // A body that Gson cannot decode reaches onError as PARSE_ERROR, not
                        // onSuccess.
                        data = new Gson().fromJson(response, type);
                    } catch (Exception e) {
                        deliverError(com.tamic.novate.Throwable.PARSE_ERROR);
                        return;
                    }
                    toHandler(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(data);
                        }
                    });
                }

                @Override
                public void onError(Object tag, com.tamic.novate.Throwable e) {
                    deliverError(e.getCode());
                }
            };
            // Only a POST sends mParams, and a GET sends the endpoint alone.
            if (mConfig.mPost) NovateClient.post(mContext, mConfig.mEndpoint, mConfig.mParams, callback);
            else NovateClient.get(mContext, mConfig.mEndpoint, callback);
        }

        private void deliverError(final int code) {
            toHandler(new Runnable() {
                @Override
                public void run() {
                    onError(code);
                }
            });
        }

        private void toHandler(Runnable r) {
            // When the context is an Activity that is finishing or destroyed, the result is
            // discarded and never reaches the handler.
            if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()))
                return;
            mHandler.result(this, r);
        }
    }
}

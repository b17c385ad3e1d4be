/*
 * Adapts Novate's RxResultCallback to two methods for subclasses: onNext(result) and onError. When
 * the callback is built with an Activity, successful results are dropped once that Activity is
 * finishing or destroyed, so subclasses never update a dead screen. Errors are forwarded whatever
 * the Activity state. The Activity reference is cleared after a dropped result and on completion.
 */
package com.calrivan.health.net;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.tamic.novate.callback.RxResultCallback;

import okhttp3.Call;

public abstract class NovateCallback<T> extends RxResultCallback<T> {

    /**
     * Stays null when the callback is built without a context or with a non-Activity context,
     * which turns off the lifecycle check.
     */
    private Activity mActivity;

    public NovateCallback() {
    }

    public NovateCallback(Context mContext) {
        if (mContext != null && mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    public void onNext(Object object, Call call, T response) {
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            mActivity = null;
            return;
        }
        onNext(response);
    }

    @Override
    public void onNext(Object object, int statusCode, String rawData, T responseBody) {
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            mActivity = null;
            return;
        }
        onNext(responseBody);
    }

    @Override
    public void onError(Object object, com.tamic.novate.Throwable e) {
        onError(e);
    }

    @Override
    public T transform(String cacheData, Class clazz) throws ClassCastException {
        Gson gson = new Gson();
        // Cached JSON is parsed into clazz with a new Gson instance, and the cast to T is
        // unchecked.
        return (T) gson.fromJson(cacheData, clazz);
    }

    @Override
    public void onCancel(Object object, com.tamic.novate.Throwable e) {
    }

    @Override
    public void onCompleted(Object object) {
        mActivity = null;
        super.onCompleted(object);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onStart(Object object) {
        super.onStart(object);
    }

    public abstract void onNext(T result);

    public abstract void onError(com.tamic.novate.Throwable e);
}

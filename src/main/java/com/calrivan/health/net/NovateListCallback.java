package com.calrivan.health.net;

import android.app.Activity;
import android.content.Context;

import com.tamic.novate.callback.RxListCallback;

import okhttp3.Call;

/**
 * The list twin of NovateCallback: T is the List type the server's bare JSON array is decoded to.
 */
public abstract class NovateListCallback<T> extends RxListCallback<T> {

    private Activity mActivity;

    public NovateListCallback() {
    }

    public NovateListCallback(Context mContext) {
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    @Override
    public void onNext(Object object, Call call, T response) {
        // Dropped while the Activity is finishing or destroyed, as in NovateCallback.
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            mActivity = null;
            return;
        }
        onNext(response);
    }

    @Override
    public void onError(Object object, com.tamic.novate.Throwable e) {
        onError(e);
    }

    @Override
    public void onCompleted(Object object) {
        mActivity = null;
        super.onCompleted(object);
    }

    public abstract void onNext(T result);

    public abstract void onError(com.tamic.novate.Throwable e);
}

/*
 * Novate callback that shows a loading dialog on start when it is given a FragmentActivity. The
 * dialog is removed on completion, on error, or by a background watchdog after about three
 * seconds. Results and errors go to the abstract onNext and onError with no lifecycle check.
 * onStart sets up the dialog and the watchdog, and destroyDialog is the shared teardown, guarded
 * by complete and by clearing mContext.
 */
package com.calrivan.health.net;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.tamic.novate.callback.RxResultCallback;

import okhttp3.Call;

/**
 * 已废弃
 */
public abstract class NovateCallback_disuse<T> extends RxResultCallback<T> {
    private Context mContext;
    /**
     * Volatile because the watchdog thread reads it while destroyDialog sets it on the main
     * thread.
     */
    private volatile boolean complete;
    private long cStartTime;

    public NovateCallback_disuse() {
    }

    public NovateCallback_disuse(Context mContext) {
        if (mContext != null && mContext instanceof Activity) {
            this.mContext = mContext;
        }
    }

    @Override
    public void onNext(Object object, Call call, T response) {
        onNext(response);
    }

    @Override
    public void onNext(Object object, int statusCode, String rawData, T responseBody) {
        onNext(responseBody);
    }

    @Override
    public void onError(Object object, com.tamic.novate.Throwable e) {
        onError(e);
        destroyDialog();
    }

    @Override
    public T transform(String cacheData, Class clazz) throws ClassCastException {
        Gson gson = new Gson();
        return (T) gson.fromJson(cacheData, clazz);
    }

    @Override
    public void onCancel(Object object, com.tamic.novate.Throwable e) {
    }

    @Override
    public void onCompleted(Object object) {
        super.onCompleted(object);
        destroyDialog();
    }
    /**
     * Called from onError, onCompleted and the watchdog (posted to the main thread). complete
     * blocks a second destroy once a dialog was found. mContext is cleared on the first call either
     * way, so later calls do nothing.
     */
    private void destroyDialog(){
        if(complete){
            return;
        }
        if(mContext!=null){
            if (mContext instanceof FragmentActivity) {
                LoadingDialog dialog = (LoadingDialog) ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName());
                if (dialog != null) {
                    complete=true;
                    dialog.destroy();
                }
            }
            mContext=null;
        }
    }
    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onStart(Object object) {
        super.onStart(object);
        // A null or non-FragmentActivity context skips both the dialog and the watchdog.
        if(mContext!=null && mContext instanceof FragmentActivity){
            // Reset so that a true value left by an earlier run doesn't end this run's watchdog at
            // once.
            complete =false;
            cStartTime=System.currentTimeMillis();
            DialogUtil.showLoadingDialog((FragmentActivity) mContext);
            final FragmentActivity activity = (FragmentActivity) mContext;
            ThreadUtil.getNormalPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Polls once a second. With the start at 0, it checks at about 0, 1000 and
                    // 2000 ms and exits near 3000 ms, or within a second after complete turns
                    // true.
                    while (!complete && System.currentTimeMillis()-cStartTime<1000*3){
                        SystemClock.sleep(1000);
                    }
                    // Teardown is posted to the UI thread because destroyDialog works with the
                    // activity's fragment manager.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            destroyDialog();
                        }
                    });
                }
            });
        }
    }

    public abstract void onNext(T result);

    public abstract void onError(com.tamic.novate.Throwable e);
}

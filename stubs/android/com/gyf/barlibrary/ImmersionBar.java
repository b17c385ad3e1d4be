// Stand-in for ImmersionBar (com.gyf.barlibrary): init() lays the activity out under a transparent status bar with dark or light
// status-bar icons through the Window, and with keyboardEnable the soft-input mode is set and the content is padded above the
// soft keyboard, whose changes go to the keyboard listener until destroy().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mDarkFont, mKeyboardEnable;
    private int mKeyboardMode, mKeyboardHeight;
    private OnKeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // Each call builds a new object, unlike ImmersionBar, which keeps one object per activity
        // and hands it back on later calls; here destroy() removes the keyboard layout listener
        // only when it is called on the same object that ran init().
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        mKeyboardEnable = enable;
        mKeyboardMode = keyboardMode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | (mDarkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
        if (mKeyboardEnable) window.setSoftInputMode(mKeyboardMode);
        if (mLayoutListener == null) {
            final View decor = window.getDecorView();
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decor.getWindowVisibleDisplayFrame(r);
                    int height = decor.getHeight() - r.bottom;
                    if (height < decor.getHeight() / 5) height = 0;
                    if (height == mKeyboardHeight) return;
                    mKeyboardHeight = height;
                    if (mKeyboardEnable) {
                        View content = mActivity.findViewById(android.R.id.content);
                        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), height);
                    }
                    if (mKeyboardListener != null) mKeyboardListener.onKeyboardChange(height > 0, height);
                }
            };
            decor.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public void destroy() {
        if (mLayoutListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }
    }
}

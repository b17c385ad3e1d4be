/*
 * An overlay that covers its area with one of three panels, loading, empty or error, or fades away
 * once data has arrived. init inflates widget_net_moudle with a white background, hidden, and
 * keeps references to the three panels. changeMode shows the root and picks which panel is visible
 * from a triple of visibilities, and changState maps a StateCode onto these calls while limiting
 * how often loading is shown again. The other setters restyle panels or attach button listeners,
 * and several return this for chaining.
 */
package com.calrivan.health.widget;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.interfaces.AnimatorListenerImpl;

/**
 * 网络状态视图
 */
public class NetStateModule extends FrameLayout {

    /**
     * Each triple lists visibility for the load, void and error panels in that order, matching how
     * changeMode reads it; exactly one is VISIBLE.
     */
    private static int[] MODE_LOAD = {View.VISIBLE, View.GONE, View.GONE};
    private static int[] MODE_VOID = {View.GONE, View.VISIBLE, View.GONE};
    private static int[] MODE_ERROR = {View.GONE, View.GONE, View.VISIBLE};

    /**
     * How many LOAD states may show the loading panel; 1 by default, 9999 after
     * setLoadAnimNum(false).
     */
    private int loadAnimNum = 1;

    public enum StateCode {
        SUCCESS, ERROR, LOAD, VOID
    }

    private View mRootView;
    private View mErrorView;
    private View mVoidView;
    private View mLoadView;
    /**
     * Counts LOAD states that showed the loading panel; nothing here resets it, so the limit spans
     * the view's lifetime.
     */
    private int loadCount;

    public NetStateModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NetStateModule(Context context) {
        this(context, null);
    }

    public NetStateModule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mRootView = View.inflate(getContext(), R.layout.widget_net_moudle, null);
        mRootView.setBackgroundResource(R.color.white);
        // Starts hidden so nothing covers the content until a state is set.
        mRootView.setVisibility(GONE);

        // A lookup may yield null; the color setters and changeMode skip a missing panel.
        mErrorView = mRootView.findViewById(R.id.fl_error_view);
        mVoidView = mRootView.findViewById(R.id.fl_void_view);
        mLoadView = mRootView.findViewById(R.id.fl_load_view);

        addView(mRootView);
    }

    /**
     * 设置错误状态颜色
     *
     * @param color 颜色值
     */
    public void setErrorColor(int color) {
        if (mErrorView != null) {
            mErrorView.setBackgroundColor(color);
        }
    }

    /**
     * 设置加载状态颜色
     *
     * @param color 颜色值
     */
    public void setLoadColor(int color) {
        if (mLoadView != null) {
            mLoadView.setBackgroundColor(color);
        }
    }

    /**
     * 调整布局边距
     *
     * @param left   左边距
     * @param top    顶边距
     * @param right  右边距
     * @param bottom 底边距
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        try {
            // The cast holds because init added the root to this FrameLayout; on any exception the
            // margins are simply left unchanged.
            FrameLayout.LayoutParams params = (LayoutParams) mRootView.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = right;
            params.bottomMargin = bottom;
            mRootView.setLayoutParams(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * 隐藏默认设置提示语
     */
    public NetStateModule hideVoidString() {
        try {
            // A missing description view only makes this call do nothing; chaining still works.
            mVoidView.findViewById(R.id.tv_void_desc).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * 显示提示语
     */
    public NetStateModule showVoidString() {
        try {
            mVoidView.findViewById(R.id.tv_void_desc).setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * 改变背景颜色
     *
     * @param res color资源
     */
    public void setLayoutBackgroundResource(int res) {
        try {
            mRootView.setBackgroundResource(res);
        } catch (Exception ignored) {
        }
    }

    /**
     * 加载状态
     */
    public void onLoad() {
        changeMode(MODE_LOAD);
    }

    /**
     * 数据为空状态
     */
    public void onVoid() {
        changeMode(MODE_VOID);
    }

    /**
     * 隐藏网络视图
     */
    public void onSuccess() {
        // Fades out over 300 ms, then hides the root and restores alpha 1 so a later changeMode
        // starts opaque.
        mRootView.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRootView.setAlpha(1);
                mRootView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 错误状态
     */
    public void onError() {
        // The error panel appears 300 ms later, so a state set within that delay is replaced by
        // the error panel.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeMode(MODE_ERROR);
            }
        }, 300);

    }

    /**
     * 改变显示模式
     *
     * @param arr 模式
     */
    private void changeMode(int[] arr) {
        // The fade is cancelled before alpha and visibility are set, so whatever the cancelled
        // fade did is overwritten and the overlay ends up opaque and visible.
        mRootView.animate().cancel();
        mRootView.setAlpha(1);
        mRootView.setVisibility(VISIBLE);
        if (mLoadView != null) {
            mLoadView.setVisibility(arr[0]);
        }
        if (mVoidView != null) {
            mVoidView.setVisibility(arr[1]);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(arr[2]);
        }
    }

    /**
     * 为错误布局中的按钮注册回调
     *
     * @param listener 监听器
     */
    public NetStateModule setErrorListener(OnClickListener listener) {
        // Expects the error panel to exist; a missing button inside it just skips the listener.
        View button = mErrorView.findViewById(R.id.tv_error_button);
        if (button != null) {
            button.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 为空布局中的按钮注册回调
     *
     * @param listener 监听器
     */
    public NetStateModule setVoidListener(OnClickListener listener) {
        return setVoidListener(null, listener);
    }

    /**
     * 为空布局中的按钮注册回调
     *
     * @param button 按钮文字
     */
    public NetStateModule setVoidListener(String button, OnClickListener listener) {
        TextView mBtVoid = mVoidView.findViewById(R.id.tv_void_button);
        // A null or empty label keeps the button's existing text.
        if (mBtVoid != null && !TextUtils.isEmpty(button)) {
            mBtVoid.setText(button);
        }
        if (mBtVoid != null) {
            // A null listener hides the button, so passing null removes the action.
            mBtVoid.setVisibility(listener == null ? GONE : VISIBLE);
            mBtVoid.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 根据加载状态作出改变
     *
     * @param state 状态值
     */
    public void changState(StateCode state) {
        switch (state) {
            case LOAD:
                // With the default limit 1, the first LOAD shows loading and sets the count to 1;
                // a second one is ignored unless the error panel is visible, so a retry after an
                // error shows loading again.
                if (loadCount < loadAnimNum || mErrorView.getVisibility() == VISIBLE) {
                    onLoad();
                    loadCount++;
                }
                break;
            case ERROR:
                onError();
                break;
            case VOID:
                onVoid();
                break;
            // SUCCESS falls here and fades the overlay out.
            default:
                onSuccess();
                break;
        }
    }

    /**
     * 设置动画执行次数
     *
     * @param single 是否只执行一次
     */
    public void setLoadAnimNum(boolean single) {
        // false raises the limit to 9999 LOAD states, so loading is shown each time in practice.
        loadAnimNum = single ? 1 : 9999;
    }
}

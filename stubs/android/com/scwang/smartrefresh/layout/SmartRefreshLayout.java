// Stand-in for SmartRefreshLayout 1.0.x: holds its content child; a pull down at the top (or autoRefresh) shows a header and calls
// the refresh listener, a pull up at the bottom shows a footer and calls the load-more listener; the finish calls close them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop, mBarHeight;
    private View mContent;
    private TextView mHeader, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true, mEnableLoadmore = true, mEnableOverScrollDrag, mLoadmoreFinished;
    private boolean mRefreshing, mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is always taken as the content in this stub. SmartRefreshLayout itself
        // recognises header and footer children declared in the layout and takes the content from
        // the remaining children.
        mContent = getChildAt(0);
        mHeader = addBar(Gravity.TOP);
        mFooter = addBar(Gravity.BOTTOM);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
    }

    public void setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && mLoadmoreListener != null && !mLoadmoreFinished;
    }

    public void autoRefresh() {
        if (mEnableRefresh && !mRefreshing && !mLoading) startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        offset(mBarHeight, "正在刷新...");
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        mLoading = true;
        offset(-mBarHeight, "正在加载...");
        mLoadmoreListener.onLoadmore(this);
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    mRefreshing = false;
                    offset(0, null);
                }
            }
        }, delayed);
    }

    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore(true);
            }
        }, delayed);
    }

    public void finishLoadmore(boolean success) {
        if (mLoading) {
            mLoading = false;
            offset(0, null);
        }
    }

    public void finishLoadmoreWithNoMoreData() {
        finishLoadmore(true);
        mLoadmoreFinished = true;
    }

    private void offset(float y, String text) {
        if (mContent == null) return;
        mContent.setTranslationY(y);
        TextView bar = y > 0 ? mHeader : mFooter;
        mHeader.setVisibility(y > 0 && text != null ? VISIBLE : GONE);
        mFooter.setVisibility(y < 0 && text != null ? VISIBLE : GONE);
        bar.setText(text);
        bar.setTranslationY(y > 0 ? y - mBarHeight : y + mBarHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || mContent == null || mRefreshing || mLoading) return false;
        float dy = e.getY() - mDownY;
        return dy > mTouchSlop && !mContent.canScrollVertically(-1) && (mEnableRefresh || mEnableOverScrollDrag)
                || dy < -mTouchSlop && !mContent.canScrollVertically(1) && (canLoadmore() || mEnableOverScrollDrag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mContent == null || mRefreshing || mLoading) return false;
        float y = (e.getY() - mDownY) / 2;
        if (y > 0 && !mEnableRefresh && !mEnableOverScrollDrag || y < 0 && !canLoadmore() && !mEnableOverScrollDrag) y = 0;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (y > 0) offset(y, mEnableRefresh ? (y >= mBarHeight ? "释放立即刷新" : "下拉刷新") : null);
                else offset(y, canLoadmore() ? (-y >= mBarHeight ? "释放立即加载" : "上拉加载更多") : null);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (y >= mBarHeight && mEnableRefresh) startRefresh();
                else if (-y >= mBarHeight && canLoadmore()) startLoadmore();
                else offset(0, null);
                return true;
        }
        return false;
    }
}

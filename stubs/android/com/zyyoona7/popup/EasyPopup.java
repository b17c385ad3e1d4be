// Stand-in for com.zyyoona7:EasyPopup: a PopupWindow around an inflated layout, shown next to an anchor view by vertical /
// horizontal gravity, dimming the activity behind it while it shows.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow mPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private Context mContext;
    private View mContentView;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private final ColorDrawable mDim = new ColorDrawable(Color.BLACK);
    private ViewGroup mDimmed;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mPopup.setFocusable(enable);
        mPopup.setOutsideTouchable(enable);
        mPopup.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup apply() {
        mPopup.setContentView(mContentView);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDimmed != null) mDimmed.getOverlay().remove(mDim);
                mDimmed = null;
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        // vertical: 0 center, 1 above, 2 below, 3 align top, 4 align bottom; horizontal: 0 center, 1 left, 2 right, 3 align left, 4 align right
        int dx = horizGravity == 0 ? (aw - w) / 2 : horizGravity == 1 ? -w : horizGravity == 2 ? aw : horizGravity == 4 ? aw - w : 0;
        int dy = vertGravity == 0 ? -(ah + h) / 2 : vertGravity == 1 ? -(ah + h) : vertGravity == 3 ? -ah : vertGravity == 4 ? -h : 0;
        if (mDimEnable && mContext instanceof Activity) {
            mDimmed = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            mDim.setBounds(0, 0, mDimmed.getWidth(), mDimmed.getHeight());
            mDim.setAlpha((int) (255 * mDimValue));
            mDimmed.getOverlay().add(mDim);
        }
        mPopup.showAsDropDown(anchor, dx + x, dy + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}

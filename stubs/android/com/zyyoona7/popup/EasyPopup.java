// Stand-in for com.zyyoona7:EasyPopup: a PopupWindow around an inflated layout, shown below an anchor view and aligned to its
// right edge, dimming the activity behind it while it shows (the gravities and options the app asks for).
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
    private float mDimValue;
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
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /**
     * The flag is ignored: showAtAnchorView dims the window behind whenever the content context is
     * an Activity, whereas EasyPopup dims the background only after this is called with true.
     */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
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

    /**
     * vertGravity and horizGravity are ignored, so the popup always opens below the anchor with
     * its right edge at the anchor's right edge plus x, whereas EasyPopup places it by the
     * gravities it is given.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (mContext instanceof Activity) {
            mDimmed = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            mDim.setBounds(0, 0, mDimmed.getWidth(), mDimmed.getHeight());
            mDim.setAlpha((int) (255 * mDimValue));
            mDimmed.getOverlay().add(mDim);
        }
        mPopup.showAsDropDown(anchor, anchor.getWidth() - mContentView.getMeasuredWidth() + x, y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}

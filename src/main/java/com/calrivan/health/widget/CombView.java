/*
 * Custom view made of a centre circle and four leaf labels around it. Sizes come from XML
 * attributes, and the child views come from an inflated layout held in a ButterKnife ViewHolder. A
 * tap on a leaf goes straight to the OnItemListener. A tap on the centre notifies the listener and
 * then runs a three-step animation: coalesce pulls the leaves inward and shrinks the outer circle,
 * showProgressThenDeviate shows the indicator for one second, and deviate restores everything.
 * Each step starts from the end of the step before it, and the centre cannot be tapped again until
 * deviate's scale animation ends.
 */
package com.calrivan.health.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 梳子控件
 */

public class CombView extends FrameLayout {
    private ViewHolder mHolder;
    /**
     * Pixel size used as both the width and the height of the inner centre view and of the
     * progress indicator.
     */
    private int mR_CircleIn;
    /**
     * Pixel size of the outer centre view. A third of it also pads each leaf on the side that
     * faces the centre.
     */
    private int mR_CircleOut;
    /**
     * Margin on each leaf's inner sides, and also the distance each leaf slides on both axes
     * during coalesce.
     */
    private int mGap;
    /**
     * Height in pixels given to every leaf.
     */
    private int mH_Leaf;

    public CombView(Context context) {
        this(context, null);
    }

    public CombView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index 0 to 3. Each falls back to a dp default, and the float
        // pixel value is cut to an int.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CombView);
        mR_CircleIn = (int) ta.getDimension(0, DensityUtil.dp2px(context, 60));
        mR_CircleOut = (int) ta.getDimension(1, DensityUtil.dp2px(context, 80));
        mGap = (int) ta.getDimension(2, DensityUtil.dp2px(context, 5));
        mH_Leaf = (int) ta.getDimension(3, DensityUtil.dp2px(context, 80));
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without a parent and then sized by resetSize before addView. Its
        // four leaves must sit in a GridLayout, because resetSize casts their layout params to
        // GridLayout params.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_combview, null);
        mHolder = new ViewHolder(root);
        resetSize();
        addView(root);
        mHolder.mCombCenterIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off before anything else, so further taps are ignored for
                // the whole cycle of about 600 + 1000 + 600 ms. The listener is told before the
                // animation starts.
                mHolder.mCombCenterIn.setClickable(false);
                if (mItemListener != null) {
                    mItemListener.onCenter();
                }
                coalesce();
            }
        });

        mHolder.mCombTopLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onTopLeft();
                }
            }
        });
        mHolder.mCombTopRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onTopRight();
                }
            }
        });
        mHolder.mCombBottomLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onBottomLeft();
                }
            }
        });
        mHolder.mCombBottomRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onBottomRight();
                }
            }
        });

        // The padding equals mR_CircleOut / 3 using integer division; for example, 160 px gives 53
        // px. It keeps leaf text clear of the circle on the inner side.
        mHolder.mCombTopLeft.setPadding(0, 0, mR_CircleOut / 3, 0);
        mHolder.mCombTopRight.setPadding(mR_CircleOut / 3, 0, 0, 0);
        mHolder.mCombBottomLeft.setPadding(0, 0, mR_CircleOut / 3, 0);
        mHolder.mCombBottomRight.setPadding(mR_CircleOut / 3, 0, 0, 0);
    }

    private void resetSize() {
        ViewGroup.LayoutParams params = mHolder.mCombCenterIn.getLayoutParams();
        params.width = mR_CircleIn;
        params.height = mR_CircleIn;
        mHolder.mCombCenterIn.setLayoutParams(params);

        params = mHolder.mCombCenterOut.getLayoutParams();
        params.width = mR_CircleOut;
        params.height = mR_CircleOut;
        mHolder.mCombCenterOut.setLayoutParams(params);

        params = mHolder.mCombPb.getLayoutParams();
        params.width = mR_CircleIn;
        params.height = mR_CircleIn;
        mHolder.mCombPb.setLayoutParams(params);

        List<TextView> views = new ArrayList<>();
        views.add(mHolder.mCombTopLeft);
        views.add(mHolder.mCombTopRight);
        views.add(mHolder.mCombBottomLeft);
        views.add(mHolder.mCombBottomRight);

        for (View v : views) {
            // This cast only works while each leaf is a direct child of a GridLayout.
            GridLayout.LayoutParams gl = (GridLayout.LayoutParams) v.getLayoutParams();
            gl.height = mH_Leaf;
            switch (v.getId()) {
                case R.id.comb_bottom_left:
                    gl.rightMargin = mGap;
                    gl.topMargin = mGap;
                    break;
                case R.id.comb_bottom_right:
                    gl.leftMargin = mGap;
                    gl.topMargin = mGap;
                    break;
                case R.id.comb_top_left:
                    gl.rightMargin = mGap;
                    gl.bottomMargin = mGap;
                    break;
                case R.id.comb_top_right:
                    gl.leftMargin = mGap;
                    gl.bottomMargin = mGap;
                    break;
                default:
                    break;
            }
            v.setLayoutParams(gl);
        }
    }

    /**
     * First step of the center-tap cycle. The outer circle scales to 0.9 and each leaf slides mGap
     * toward the center, closing the gap. showProgressThenDeviate runs only when the scale animation ends.
     */
    private void coalesce() {
        // The next step, showProgressThenDeviate, is chained to this scale animation. The leaf
        // animations below run at the same time with the same duration.
        mHolder.mCombCenterOut.animate().scaleX(0.9f).scaleY(0.9f).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showProgressThenDeviate();
                    }
                });
        // Facing leaves are 2 * mGap apart because of their margins, so moving each one by mGap
        // toward the centre closes the gap.
        mHolder.mCombTopLeft.animate().translationX(mGap).translationY(mGap).setDuration(600);
        mHolder.mCombTopRight.animate().translationX(-mGap).translationY(mGap).setDuration(600);
        mHolder.mCombBottomLeft.animate().translationX(mGap).translationY(-mGap).setDuration(600);
        mHolder.mCombBottomRight.animate().translationX(-mGap).translationY(-mGap).setDuration(600);
    }

    /**
     * Second step of the center-tap cycle: shows the progress bar for 1 s, then starts deviate().
     */
    private void showProgressThenDeviate() {
        mHolder.mCombPb.setVisibility(View.VISIBLE);
        // The centre text is saved and cleared so the indicator shows alone, then restored after
        // 1000 ms. Centre text set through setText during that second is replaced by this saved
        // value.
        final String s = mHolder.mCombCenterIn.getText().toString();
        mHolder.mCombCenterIn.setText("");
        mHolder.mCombCenterIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHolder.mCombCenterIn.setText(s);
                mHolder.mCombPb.setVisibility(View.GONE);
                deviate();
            }
        }, 1000);
    }

    /**
     * Final step: returns the outer circle to scale 1 and every leaf to translation 0. Only when
     * the scale animation ends does the centre become clickable again, which lets the next cycle
     * start.
     */
    private void deviate() {
        mHolder.mCombCenterOut.animate().scaleX(1f).scaleY(1f).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mHolder.mCombCenterIn.setClickable(true);
                    }
                });
        mHolder.mCombTopLeft.animate().translationX(0).translationY(0).setDuration(600);
        mHolder.mCombTopRight.animate().translationX(0).translationY(0).setDuration(600);
        mHolder.mCombBottomLeft.animate().translationX(0).translationY(0).setDuration(600);
        mHolder.mCombBottomRight.animate().translationX(0).translationY(0).setDuration(600);
    }

    private boolean isDeviation(){
        // This is exactly 1 only at rest, that is, before any tap or after deviate has finished.
        // During the animations the scale is between 0.9 and 1.
        return mHolder.mCombCenterOut.getScaleX()==1;
    }

    /**
     * Position 0 is the centre, and positions 1 to 4 are the top-left, top-right, bottom-left and
     * bottom-right leaves. Any other position is ignored.
     */
    public void setText(String value, int position) {
        switch (position) {
            case 0:
                mHolder.mCombCenterIn.setText(value);
                break;
            case 1:
                mHolder.mCombTopLeft.setText(value);
                break;
            case 2:
                mHolder.mCombTopRight.setText(value);
                break;
            case 3:
                mHolder.mCombBottomLeft.setText(value);
                break;
            case 4:
                mHolder.mCombBottomRight.setText(value);
                break;
        }
    }

    /* *************************************************************************
     *                                                                         *
     * item 点击监听
     *                                                                         *
     **************************************************************************/

    private OnItemListener mItemListener;

    /**
     * There is one callback for each tap area. onCenter is called before the centre animation
     * begins.
     */
    public interface OnItemListener {
        void onCenter();

        void onTopLeft();

        void onTopRight();

        void onBottomLeft();

        void onBottomRight();
    }

    /**
     * The listener may be null; centre taps then still animate, and leaf taps do nothing.
     */
    public void setItemListener(OnItemListener listener) {
        mItemListener = listener;
    }

    /* *************************************************************************
     *                                                                         *
     * 内嵌类
     *                                                                         *
     **************************************************************************/

    static class ViewHolder {
        TextView mCombTopLeft;
        TextView mCombTopRight;
        TextView mCombBottomLeft;
        TextView mCombBottomRight;
        TextView mCombCenterOut;
        TextView mCombCenterIn;
        AVLoadingIndicatorView mCombPb;

        ViewHolder(View view) {
            // Fills all seven fields from the inflated root through the matching ViewBinder, which
            // fails if any id is missing.
            ButterKnife.bind(this, view);
        }
    }
}

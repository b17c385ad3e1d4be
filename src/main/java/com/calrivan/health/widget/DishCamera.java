/*
 * Builds a camera screen inside this FrameLayout from an inflated layout. The layout holds a
 * CameraView with a capture area, two mode labels under a sliding block, and a crosshair made of
 * two lines with a draggable centre handle. Tapping a label runs slide, which moves the block,
 * cross-fades the label colours, shows or hides the crosshair and reports the new index to the
 * OnChooseListener when the animation ends. A drag that begins on the centre handle is tracked on
 * the container image and handed to moveLine, which keeps the crosshair within a margin of the
 * container's middle. The host drives the camera lifecycle through cameraState.
 */
package com.calrivan.health.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;

/**
 * @describe 拍照相
 */

public class DishCamera extends FrameLayout {

    private CameraView mCameraView;
    private OnChooseListener mListener;
    private FrameLayout mFlBlock;
    private TextView mTvMode1, mTvMode2;
    private ImageView mIvCenter, mIvLineX, mIvLineY, mIvContainer;
    /**
     * Index of the selected mode label, 0 or 1; it changes only when a slide animation ends.
     */
    private int currentIndex = 0;
    /**
     * mColor1 is the colour of the unselected label and mColor2 of the selected one, both resolved
     * once in init.
     */
    private int mColor1, mColor2;

    public DishCamera(Context context) {
        this(context, null);
    }

    public DishCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DishCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mColor1 = Codes.getColor(R.color.white);
        mColor2 = Codes.getColor(R.color.colorPrimary);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_dish_camera, null);
        mCameraView = view.findViewById(R.id.camera);
        mFlBlock = view.findViewById(R.id.fl_sliding_block);
        mTvMode1 = view.findViewById(R.id.tv_spot_mode1);
        mTvMode2 = view.findViewById(R.id.tv_spot_mode2);

        mIvLineX = view.findViewById(R.id.iv_line1);
        mIvLineY = view.findViewById(R.id.iv_line2);
        mIvCenter = view.findViewById(R.id.iv_center);
        mIvContainer = view.findViewById(R.id.iv_container);

        // Each label's click slides the block to that label's index: 0 for the first label, 1 for
        // the second.
        TextView[] mTvMode = {mTvMode1, mTvMode2};
        for (int i = 0; i < 2; i++) {
            final int finalI = i;
            mTvMode[i].setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    slide(finalI);
                }
            });
        }

        addView(view);

        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {

            }
        });

        // Tapping the capture area asks the CameraView to take a picture.
        view.findViewById(R.id.fl_capture).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mCameraView.capturePicture();
            }
        });

        // A touch-down on the centre handle arms startMove; returning false leaves the event
        // unconsumed.
        mIvCenter.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startMove = true;
                }
                return false;
            }
        });

        // While armed, the container consumes the gesture: each move repositions the crosshair
        // under the finger, and lifting the finger disarms it. Unarmed touches are left
        // unconsumed.
        mIvContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (startMove) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            moveLine(event.getX(), event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            startMove = false;
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Posted so it runs after layout, when the container has its real size. The centre becomes
        // the origin that moveLine measures offsets from.
        post(new Runnable() {
            @Override
            public void run() {
                originalX = mIvContainer.getWidth() * 1.0f / 2;
                originalY = mIvContainer.getHeight() * 1.0f / 2;
            }
        });
    }

    /**
     * Set by a touch-down on the centre handle and cleared on finger-up; it gates crosshair
     * dragging.
     */
    private boolean startMove;
    private float originalX, originalY;

    private void slide(final int toIndex) {
        if (toIndex == currentIndex) {
            return;
        }

        // The block travels one label width per step. For example, with 200px labels, moving from
        // 0 to 1 shifts it +200px over 300ms, and going back shifts it -200px.
        int distance = mTvMode1.getWidth() * (toIndex - currentIndex);
        float targetX = mFlBlock.getTranslationX() + distance;
        // Only index 1 shows the crosshair; index 0 hides it.
        final boolean show = toIndex != 0;

        ViewPropertyAnimator animator = mFlBlock.animate().translationX(targetX).setDuration(Math.abs(toIndex - currentIndex) * 300).setListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvCenter.setVisibility(GONE);
                mIvLineX.setVisibility(VISIBLE);
                mIvLineY.setVisibility(VISIBLE);

                // When showing, the lines start one container height above and one width to the
                // left, then slide in to 0 over 250ms. When hiding, they slide out downward and
                // rightward from wherever they are.
                if (show) {
                    mIvLineX.setTranslationY(-mIvContainer.getHeight());
                    mIvLineY.setTranslationX(-mIvContainer.getWidth());
                    mIvLineX.setBackgroundColor(Codes.getColor(R.color.transparent_blue));
                    mIvLineY.setBackgroundColor(Codes.getColor(R.color.transparent_blue));
                }
                mIvLineX.animate().translationY(show ? 0 : mIvContainer.getHeight()).setDuration(250);
                mIvLineY.animate().translationX(show ? 0 : mIvContainer.getWidth()).setDuration(250);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the handle and lines stay visible only for index 1. The handle is
                // recentred so that an earlier drag does not carry over.
                mIvCenter.setVisibility(show ? VISIBLE : GONE);
                mIvLineX.setVisibility(show ? VISIBLE : GONE);
                mIvLineY.setVisibility(show ? VISIBLE : GONE);

                if (show) {
                    mIvCenter.setTranslationX(0);
                    mIvCenter.setTranslationY(0);
                }

                // Below KitKat no per-frame colour update is attached, so the final label colours
                // are set here in one step.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (toIndex == 0) {
                        mTvMode1.setTextColor(mColor2);
                        mTvMode2.setTextColor(mColor1);
                    } else {
                        mTvMode1.setTextColor(mColor1);
                        mTvMode2.setTextColor(mColor2);
                    }
                }

                // The listener hears the new index only after the animation has finished.
                currentIndex = toIndex;
                if (mListener != null) {
                    mListener.onChoose(currentIndex);
                }
            }
        });

        // On KitKat and later the labels cross-fade every frame. The label being selected blends
        // from mColor1 to mColor2 while the other blends back, driven by the animation's fraction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (toIndex == 0) {
                        mTvMode1.setTextColor(getCurrentColor(animation.getAnimatedFraction(), mColor1, mColor2));
                        mTvMode2.setTextColor(getCurrentColor(animation.getAnimatedFraction(), mColor2, mColor1));
                    } else {
                        mTvMode1.setTextColor(getCurrentColor(animation.getAnimatedFraction(), mColor2, mColor1));
                        mTvMode2.setTextColor(getCurrentColor(animation.getAnimatedFraction(), mColor1, mColor2));
                    }
                }
            });
        }
    }

    private void moveLine(float x, float y) {
        // Offsets are measured from the container centre recorded after layout, so a touch at the
        // centre gives 0,0.
        float moveX = x - originalX;
        float moveY = y - originalY;

        // The allowed travel is half the container size minus 96dp. For example, a 1080px-wide
        // container at 3x density gives 540 - 288 = 252px each way.
        int lengthX = mIvContainer.getWidth() / 2 - DensityUtil.dp2px(getContext(), 96);
        int lengthY = mIvContainer.getHeight() / 2 - DensityUtil.dp2px(getContext(), 96);

        boolean flagX = Math.abs(moveX) > lengthX;
        boolean flagY = Math.abs(moveY) > lengthY;

        // c1 colours the horizontal line and c2 the vertical line. Both start as transparent blue
        // and are switched to transparent red below when their axis goes past its limit.
        int c1 = Codes.getColor(R.color.transparent_blue);
        int c2 = Codes.getColor(R.color.transparent_blue);

        // Past the vertical limit, the offset is clamped to plus or minus lengthY and the
        // horizontal line turns red. If the handle already sits at least that far out, flagY stays
        // true and nothing moves on that axis.
        if (flagY) {
            if (Math.abs(mIvCenter.getTranslationY()) < Math.abs(moveY)) {
                flagY = false;
                c1 = Codes.getColor(R.color.transparent_red);

                if (Math.abs(mIvCenter.getTranslationY()) < Math.abs(moveY)) {
                    moveY = moveY > 0 ? lengthY : -lengthY;
                }
            }
        }

        // Past the horizontal limit, the vertical line turns red. For example, with lengthX 252, a
        // touch 360px right of centre is clamped to 252 when the handle is nearer than 360px.
        if (flagX) {
            c2 = Codes.getColor(R.color.transparent_red);
            if (Math.abs(mIvCenter.getTranslationX()) < Math.abs(moveX)) {
                flagX = false;
                moveX = moveX > 0 ? lengthX : -lengthX;
            }
        }

        // A flag that is still set freezes its axis: only the line colour updates, and the line
        // and handle keep their translation.
        if (flagX) {
            mIvLineY.setBackgroundColor(c2);
        } else {
            mIvLineY.setBackgroundColor(c2);
            mIvLineY.setTranslationX(moveX);
            mIvCenter.setTranslationX(moveX);
        }

        if (flagY) {
            mIvLineX.setBackgroundColor(c1);
        } else {
            mIvLineX.setBackgroundColor(c1);
            mIvLineX.setTranslationY(moveY);
            mIvCenter.setTranslationY(moveY);
        }
    }

    /**
     * Blends each ARGB channel linearly by fraction and truncates to int. For example, red going
     * from 255 to 0 at fraction 0.5 gives 127, and fraction 0 or 1 returns the start or end
     * colour.
     */
    private int getCurrentColor(float fraction, int startColor, int endColor) {
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaDifference = alphaEnd - alphaStart;

        redCurrent = (int) (redStart + fraction * redDifference);
        blueCurrent = (int) (blueStart + fraction * blueDifference);
        greenCurrent = (int) (greenStart + fraction * greenDifference);
        alphaCurrent = (int) (alphaStart + fraction * alphaDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }

    /**
     * Receives the selected mode index, 0 or 1, once a slide has finished.
     */
    public interface OnChooseListener {
        void onChoose(int index);
    }

    public void setListener(OnChooseListener listener) {
        mListener = listener;
    }

    // 0: start, 1: stop, 2: destroy
    public void cameraState(int state) {
        // Values other than 0, 1 and 2 are ignored.
        switch (state) {
            case 0:
                if (mCameraView != null) mCameraView.start();
                break;
            case 1:
                if (mCameraView != null) mCameraView.stop();
                break;
            case 2:
                if (mCameraView != null) mCameraView.destroy();
                break;
        }
    }
}

/*
 * Runs a slide-to-match captcha. Dragging MySeekView moves the SwipeCaptchaView piece, and
 * releasing asks the captcha to check the match. A match closes the dialog and, when the host is
 * LoginActivity, calls its sendSms; a miss resets the puzzle and the slider. The background bitmap
 * is loaded and the captcha created only when the context is a LoginActivity.
 */
package com.calrivan.health.widget.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrivan.health.R;
import com.calrivan.health.view.activity.LoginActivity;
import com.calrivan.health.widget.MySeekView;
import com.calrivan.health.widget.SwipeCaptchaView;

public class VerificationDialog extends DialogFragment {
    private SwipeCaptchaView mSwipeCaptchaView;
    private MySeekView mSeekBar;
    private TextView mTvRemind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verification, container, false);
        // This removes the title bar from the dialog window before the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        init(view);
        return view;
    }

    private void init(View view) {
        mSwipeCaptchaView = view.findViewById(R.id.swipeCaptchaView);
        mSeekBar = view.findViewById(R.id.dragBar);
        mTvRemind = view.findViewById(R.id.tv_remind);

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // On a match the slider is marked finished and the SMS request goes out only when
                // the dialog sits in LoginActivity.
                VerificationDialog.this.dismiss();
                mSeekBar.over();
                if (getContext() instanceof LoginActivity){
                    ((LoginActivity) getContext()).sendSms();
                }
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // After a miss the piece is regenerated, the slider returns to 0 and the hint is
                // shown again.
                swipeCaptchaView.resetCaptcha();
                mSeekBar.setProgress(0);
                mTvRemind.setVisibility(View.VISIBLE);
            }
        });

        mSeekBar.setListener(new MySeekView.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(MySeekView seekBar, int progress) {
                // Progress is passed to the captcha as its swipe offset. At 0 the hint shows; any
                // other value hides it, changing visibility only when it is visible.
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
                if (progress == 0 ){
                    mTvRemind.setVisibility(View.VISIBLE);
                }else{
                    if (mTvRemind.getVisibility() == View.VISIBLE)
                        mTvRemind.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(MySeekView seekBar) {
                seekBar.setPressed(true);
                // The slider's max is reset to the captcha's max swipe value at every touch, so
                // slider progress and the captcha offset use the same units.
                seekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(MySeekView seekBar) {
                seekBar.setPressed(false);
                // The check runs only when the finger lifts, not while dragging.
                mSwipeCaptchaView.matchCaptcha();
            }

        });

        if (getContext() instanceof LoginActivity){
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.mipmap.verification_bg)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            mSwipeCaptchaView.setImageBitmap(resource);
                            mSwipeCaptchaView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeCaptchaView.createCaptcha();
                                }
                            });//如果图片已经在缓存中，会导致控件还未初始化完成而获取宽高为0，所以通过该handle发送处理
                        }
                    });
        }
    }
}

/*
 * Changes an activity's whole window: its alpha through the window attributes, and the horizontal
 * slide of its decor view for exit and entry effects.
 */
package com.calrivan.health.utils;

import android.animation.Animator;
import android.app.Activity;
import android.view.WindowManager;

import com.calrivan.health.interfaces.AnimatorListenerImpl;

public class WindowUtil {
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void hideAnim(final Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();

        // Slides left by a quarter of the current width over 400 ms, then resets the offset to 0
        // when the animation ends; before layout the width is 0, so nothing moves.
        activity.getWindow().getDecorView().animate().translationX(-width / 4).setDuration(400).setListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.getWindow().getDecorView().setTranslationX(0);
            }
        });
    }

    public static void showAnim(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        // Jumps left by a fifth of the width, which is 216 px for a width of 1080, then animates
        // back to 0 over 160 ms.
        activity.getWindow().getDecorView().setTranslationX(-width / 5);
        activity.getWindow().getDecorView().animate().translationX(0).setDuration(160);
    }
}

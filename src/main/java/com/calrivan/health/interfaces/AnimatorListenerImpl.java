package com.calrivan.health.interfaces;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener with empty methods, so a caller overrides only the callbacks it
 * needs.
 */
public class AnimatorListenerImpl implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

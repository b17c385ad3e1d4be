/*
 * Page transformer that shrinks and fades pages as they move off centre. Scale falls from 1 at
 * position 0 to a floor of 0.94, which it reaches at |position| 0.06. Alpha maps that scale range
 * linearly onto 0.8 to 1.
 */
package com.calrivan.health.widget;

import android.view.View;

import com.youth.banner.transformer.ABaseTransformer;

public class BuyTransformer extends ABaseTransformer {
    private static final float MIN_SCALE = 0.94f;
    private static final float MIN_ALPHA = 0.8f;

    @Override
    protected void onTransform(View view, float position) {
        if (position < -1 && position > 1) {
            return;
        }

        final float height = view.getHeight();
        final float width = view.getWidth();

        // For example, at position 0.03 the scale is max(0.94, 0.97) = 0.97, and the alpha is 0.8
        // + (0.03 / 0.06) * 0.2 = 0.9.
        final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        final float verticalMargin = height * (1 - scaleFactor) / 2;
        final float horizontalMargin = width * (1 - scaleFactor) / 2;

        view.setPivotY(0.5f * height);
        view.setPivotX(0.5f * width);
        // For a 300 x 400 page at scale 0.94, the horizontal margin is 9 and the vertical margin
        // is 12, so a left page shifts +3 and a right page shifts -3.
        if (position < 0) {
            view.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            view.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

    }
}

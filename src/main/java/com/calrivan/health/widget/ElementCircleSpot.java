/*
 * Same gauge as ElementCircle but built with the non-share layout, whose circle inset subtracts
 * half of 8dp instead of half of 16px.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ElementCircleSpot extends ElementCircle {
    public ElementCircleSpot(Context context) {
        super(context);
    }

    public ElementCircleSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementCircleSpot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean shareMode() {
        return false;
    }
}

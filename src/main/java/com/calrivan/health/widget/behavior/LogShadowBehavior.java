/*
 * Makes a view follow a RecyclerView sibling inside a CoordinatorLayout: each time the
 * RecyclerView moves or resizes, the child's translationY is set to the RecyclerView's y.
 */
package com.calrivan.health.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class LogShadowBehavior extends CoordinatorLayout.Behavior<View> {
    public LogShadowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float y = dependency.getY();
        child.setTranslationY(y);
        // True tells CoordinatorLayout that the child's position changed.
        return true;
    }
}

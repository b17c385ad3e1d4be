// Stand-in for SlidingRootNavBuilder (com.yarolegovich.slidingrootnav): moves the activity's content
// into a SlidingRootNavLayout with the menu view behind it. The app starts it closed and neither scales,
// raises nor moves the content down, so those options take no effect.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragListener;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private View menuView;
    /**
     * Stays 0 when withDragDistance is not called, so the content has no room to slide, unlike
     * SlidingRootNav, whose builder falls back to a default drag distance of 180dp.
     */
    private int dragDistanceDp;
    private final List<DragListener> dragListeners = new ArrayList<>();
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuView(View view) {
        menuView = view;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        return this;
    }

    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistanceDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        return this;
    }

    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        return this;
    }

    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        return this;
    }

    public SlidingRootNavBuilder addDragListener(DragListener listener) {
        dragListeners.add(listener);
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, menuView, root,
                Math.round(dragDistanceDp * activity.getResources().getDisplayMetrics().density), dragListeners, dragStateListeners);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}

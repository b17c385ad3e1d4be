// Stand-in for BoomMenu's BoomMenuButton (com.nightonke.boommenu): tapped or boom()ed, it lays an
// overlay over the window (dimmed with the dim colour; a fully transparent dim lets taps through
// to the screen below) with its buttons in a row above it; a button tap calls the button's
// listener with its index and closes the menu, like reboom().
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {
    private final List<SimpleCircleButton.Builder> builders = new ArrayList<>();
    private OnBoomListenerAdapter onBoomListener;
    private long showDuration = 300, hideDuration = 300;
    private int dimColor = 0x55000000;
    private boolean backPressListened = true;
    private ViewGroup layer;
    private boolean boomed;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setShadowEffect(boolean shadow) {
        setElevation(shadow ? dp(4) : 0);
    }

    public void setBackPressListened(boolean listened) {
        backPressListened = listened;
    }

    public void setShowDuration(long duration) {
        showDuration = duration;
    }

    public void setHideDuration(long duration) {
        hideDuration = duration;
    }

    public void setDimColor(int color) {
        dimColor = color;
    }

    public void setOnBoomListener(OnBoomListenerAdapter listener) {
        onBoomListener = listener;
    }

    public void addBuilder(SimpleCircleButton.Builder builder) {
        builders.add(builder);
    }

    public boolean isBoomed() {
        return boomed;
    }

    public void boom() {
        if (boomed) return;
        final ViewGroup root = (ViewGroup) getRootView();
        if (layer != null) detach(layer);
        boomed = true;
        layer = new FrameLayout(getContext());
        layer.setBackgroundColor(dimColor);
        if (Color.alpha(dimColor) != 0) layer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoomListener != null) onBoomListener.onBackgroundClick();
                reboom();
            }
        });
        if (backPressListened) {
            layer.setFocusableInTouchMode(true);
            layer.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP) reboom();
                    return true;
                }
            });
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            View b = builders.get(i).build(getContext());
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!boomed) return;
                    if (builders.get(index).getListener() != null) builders.get(index).getListener().onBoomButtonClick(index);
                    reboom();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(64), dp(64));
            lp.setMargins(dp(12), 0, dp(12), 0);
            row.addView(b, lp);
        }
        int[] me = new int[2], base = new int[2];
        getLocationInWindow(me);
        root.getLocationInWindow(base);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = Math.max(0, root.getHeight() - (me[1] - base[1])) + dp(16);
        layer.addView(row, lp);
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (backPressListened) layer.requestFocus();
        // Here the whole overlay only fades in over showDuration. The BoomMenu library itself
        // animates each button out from the menu button.
        layer.setAlpha(0f);
        layer.animate().alpha(1f).setDuration(showDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onBoomListener != null) onBoomListener.onBoomDidShow();
            }
        });
    }

    public void reboom() {
        if (!boomed) return;
        boomed = false;
        final View hiding = layer;
        hiding.animate().cancel();
        // Hiding is likewise only a fade of the whole overlay over hideDuration, where the library
        // animates the buttons back into the menu button.
        hiding.animate().alpha(0f).setDuration(hideDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                detach(hiding);
                if (layer == hiding) layer = null;
                if (onBoomListener != null) onBoomListener.onBoomDidHide();
            }
        });
    }

    private static void detach(View v) {
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}

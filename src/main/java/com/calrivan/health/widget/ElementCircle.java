/*
 * Circular gauge that places a dot on a 270-degree arc and shows a name, a number and a
 * percentage. The first setProcess call stores its update and starts init. Through successive
 * posts, init inflates the share or plain layout, insets the circle container by the dot size, and
 * only then runs the most recent stored update. Later calls update at once.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

public class ElementCircle extends FrameLayout {

    private boolean share;
    /**
     * Non-null from the first setProcess until the layout is ready. It holds only the newest
     * update, so calls made while waiting overwrite each other and only the last one is applied.
     */
    private Runnable pendingCallback;
    public ElementCircle(Context context) {
        this(context, null);
    }

    public ElementCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElementCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(final Runnable callback) {
        post(new Runnable() {
            @Override
            public void run() {
                share = shareMode();
                View view = View.inflate(getContext(), share ? R.layout.item_element_circle_share : R.layout.item_element_circle, null);
                addView(view);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View viewCircleContainer = findViewById(R.id.iv_circle_container);
                        FrameLayout.LayoutParams layoutParams = (LayoutParams) viewCircleContainer.getLayoutParams();
                        // The inset is half the dot width minus half of 16px in share mode, or of
                        // 8dp otherwise; for example, a 40px dot in share mode gives 20 - 8 = 12px
                        // on every side.
                        int margin = (int) (((ImageView) findViewById(R.id.iv_dot)).getWidth() * 0.5f
                                - (share ? 16.0f : DensityUtil.dp2px(getContext(), 8)) * 0.5f);
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        layoutParams.topMargin = margin;
                        layoutParams.bottomMargin = margin;
                        viewCircleContainer.setLayoutParams(layoutParams);
                        viewCircleContainer.post(callback);
                    }
                });
            }
        });
    }

    public void setProcess(final float process, final String name, final String num, final String per) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                ImageView ivDot = (ImageView) findViewById(R.id.iv_dot);

                // The angle runs from -45 degrees at process 0 to 225 degrees at 1. With x
                // mirrored and y flipped, 0 lands lower left, 0.5 at the top and 1 lower right.
                // The radius is shortened by half the dot so the dot stays inside the view, and
                // the view width serves both axes.
                float center = 0.5f * ElementCircle.this.getWidth();
                float radius = center - 0.5f * ivDot.getWidth();
                float angleDegree = -45 + 270 * process;
                double angleRad = Math.PI * angleDegree / 180;

                double x = radius * Math.cos(angleRad);
                x = center - x;
                double y = radius * Math.sin(angleRad);
                y = center * 1 - y;

                ivDot.setVisibility(View.VISIBLE);
                ivDot.setTranslationX((int) x - ivDot.getWidth() / 2);
                ivDot.setTranslationY((int) y - ivDot.getWidth() / 2);

                ((TextView) findViewById(R.id.tv_name)).setText(name);
                ((TextView) findViewById(R.id.tv_num)).setText(num);
                ((TextView) findViewById(R.id.tv_per)).setText(per);
            }
        };
        // With no child yet, the layout is built first and the latest callback runs after layout.
        // Calls after that update directly.
        if(getChildCount() == 0 || pendingCallback != null) {
            boolean started = pendingCallback != null;
            pendingCallback = callback;
            if (!started) {
                init(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before running so the stored update runs once, and later
                        // setProcess calls, now that a child exists, run directly.
                        Runnable pending = pendingCallback;
                        pendingCallback = null;
                        pending.run();
                    }
                });
            }
        } else {
            callback.run();
        }
    }

    protected boolean shareMode() {
        return true;
    }
}

// Stand-in for BoomMenu's SimpleCircleButton (com.nightonke.boommenu.BoomButtons): a round image
// button in the normal colour, in the highlighted colour while pressed.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class SimpleCircleButton extends ImageView {
    SimpleCircleButton(Context context, Builder b) {
        super(context);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, oval(b.highlightedColor));
        bg.addState(new int[0], oval(b.normalColor));
        setBackground(bg);
        setImageResource(b.normalImageRes);
        setScaleType(ScaleType.FIT_CENTER);
        // Padding and elevation are fixed values in this stub. The library's Builder has its own
        // settings for the button's radius and shadow.
        int p = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        if (b.shadowEffect) setElevation(p / 2f);
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public static class Builder {
        private OnBMClickListener listener;
        private int normalImageRes, normalColor, highlightedColor;
        private boolean shadowEffect;

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalImageRes(int res) {
            normalImageRes = res;
            return this;
        }

        public Builder normalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder highlightedColor(int color) {
            highlightedColor = color;
            return this;
        }

        public Builder shadowEffect(boolean shadow) {
            shadowEffect = shadow;
            return this;
        }

        public OnBMClickListener getListener() {
            return listener;
        }

        public SimpleCircleButton build(Context context) {
            return new SimpleCircleButton(context, this);
        }
    }
}

/*
 * A custom slider made of a line image the user touches and a dot image moved along it with
 * translationX. The line's touch listener clamps the touch x to the line's usable span, converts
 * it into a progress from 0 to max, moves the dot and reports start, change and stop to the one
 * listener. A listener has to be set before the first touch. setProgress only returns the dot to
 * the start and the progress to zero.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrivan.health.R;

/**
 * 自定义拖动条
 */
public class MySeekView extends FrameLayout {
    /**
     * Upper bound of the reported progress, 100 unless setMax changes it.
     */
    private int max = 100;

    private ImageView mIvLine;
    private ImageView mIvDot;
    private OnSeekBarChangeListener mListener;
    /**
     * Progress computed from the latest touch, recomputed on every event including up and cancel.
     */
    private int mResult;
    private boolean postpone;

    public MySeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MySeekView(Context context) {
        this(context, null);
    }

    public MySeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.widget_seekview, null);
        addView(view);

        mIvLine = view.findViewById(R.id.iv_alarm_postpone_line);
        mIvDot = view.findViewById(R.id.iv_alarm_postpone_dot);

        mIvLine.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                FrameLayout.LayoutParams lp = (LayoutParams) mIvLine.getLayoutParams();
                // The dot's centre may travel from half a dot inside the line's left edge to half
                // a dot inside its right edge, widened by the line's margins.
                int baseStartX = (mIvLine.getLeft() + mIvDot.getWidth() / 2) - lp.leftMargin;
                int baseEndX = (mIvLine.getRight() - mIvDot.getWidth() / 2) + lp.rightMargin;
                if (x < baseStartX) {
                    x = baseStartX;
                } else if (x > baseEndX) {
                    x = baseEndX;
                }
                // Example with line left 0, width 300, dot 20 and no margins: start 10, span 280,
                // so x 150 gives (140/280)*100 = 50, truncated to an int.
                mResult = (int) ((x - baseStartX) / (mIvLine.getWidth() - mIvDot.getWidth() + lp.leftMargin + lp.rightMargin) * max);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!postpone) {
                            postpone = true;
                        }
                        // Shifted by half the dot's width so the dot's centre lands under the
                        // finger.
                        mIvDot.setTranslationX(x - mIvDot.getWidth() / 2);
                        // Down only reports that tracking started; progress is first reported on a
                        // move.
                        mListener.onStartTrackingTouch(MySeekView.this);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mIvDot.setTranslationX(x - mIvDot.getWidth() / 2);
                        mListener.onProgressChanged(MySeekView.this, mResult);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel ends tracking the same way as lifting the finger.
                        mListener.onStopTrackingTouch(MySeekView.this);
                        break;
                }
                // Returning true keeps the line receiving the rest of the gesture.
                return true;
            }
        });
    }

    public void setProgress(int value) {
        // Moves the dot back to its start and sets the stored progress to zero.
        mIvDot.setTranslationX(0);
        mResult = 0;
    }

    public void setMax(int value) {
        System.out.println("max" + value);
        // Only later touches use the new max; the dot's current position is not recomputed.
        max = value;
    }

    public void over() {
        // A disabled view no longer passes touches to its touch listener, so the slider stops
        // responding.
        mIvLine.setEnabled(false);
    }

    public void press(boolean value) {
        // Changes only the dot's pressed drawable state, not the progress.
        mIvDot.setPressed(value);
    }


    public interface OnSeekBarChangeListener {
        void onProgressChanged(MySeekView seekView, int progress);

        void onStartTrackingTouch(MySeekView seekView);

        void onStopTrackingTouch(MySeekView seekView);
    }
}

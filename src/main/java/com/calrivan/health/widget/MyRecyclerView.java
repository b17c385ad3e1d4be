/*
 * A RecyclerView that tells an optional click listener whenever a touch gesture begins on it,
 * before normal dispatch, without consuming the event.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public OnClickListener mListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the listener, so each gesture fires it once; the event still
        // reaches the list and its items afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mListener != null)
                mListener.onClick(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }
}

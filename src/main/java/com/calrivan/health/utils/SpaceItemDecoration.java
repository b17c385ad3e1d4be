/*
 * Item offsets derived from one unit: both sides get 6 units, and top and bottom get 1.
 */
package com.calrivan.health.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int unit;
    public SpaceItemDecoration(int unit) {
        this.unit = unit;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = unit * 6;
        outRect.bottom = unit;
        outRect.right = unit * 6;
        outRect.top = unit;
        // Even layout positions lose their right offset, and the first two positions get a top
        // offset of 4 units. With unit 2, position 0 gets left 12, right 0, top 8 and bottom 2.
        if(parent.getChildLayoutPosition(view)%2==0){
            outRect.right = 0;
        }
        if(parent.getChildLayoutPosition(view)<=1){
            outRect.top = unit * 4;
        }
    }
}

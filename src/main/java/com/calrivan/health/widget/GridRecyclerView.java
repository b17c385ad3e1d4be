/*
 * A RecyclerView that, under a GridLayoutManager with an adapter, gives each child grid
 * layout-animation parameters: counts, column, row and grid size. A GridLayoutAnimationController
 * can then stagger children by their grid position. In every other case it falls back to the
 * standard per-index parameters.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView{
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parameters object is created once per child's layout params and then reused, with its
     * fields overwritten on each layout.
     */
    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParameters == null) {
                animationParameters = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParameters;
            }
            animationParameters.count = count;
            animationParameters.index = index;
            final int columns = ((GridLayoutManager) layoutManager)
                    .getSpanCount();
            animationParameters.columnsCount = columns;
            // Rows round up to include a partial row, and positions are counted from the last
            // item. With 6 items and 3 columns, index 4 gets column 1, row 1. With 7 items,
            // index 0 gets row 0.
            animationParameters.rowsCount = (count + columns - 1) / columns;
            final int invertedIndex = count - 1 - index;
            animationParameters.column = columns - 1 - (invertedIndex % columns);
            animationParameters.row = animationParameters.rowsCount - 1 - invertedIndex / columns;
        }else{
            // Without an adapter or a grid manager, the children get the standard index-based
            // animation parameters.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}

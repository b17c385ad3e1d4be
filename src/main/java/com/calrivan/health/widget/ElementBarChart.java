/*
 * Draws a horizontal bar chart in which each list row shows a label, a value to one decimal and a
 * bar coloured and sized by its ratio, above a scale labelled 0 to 140 and a marker line. The
 * constructor inflates the layout and binds the views. The first setAdapterData installs the row
 * adapter and posts resize, which derives the unit length from the list width, sizes the scale and
 * marker to it and rebinds the rows.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.MathUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ElementBarChart extends LinearLayout {

    static class ViewHolder {
        TextView mTvScale0;
        TextView mTvScale20;
        TextView mTvScale40;
        TextView mTvScale60;
        TextView mTvScale80;
        TextView mTvScale100;
        TextView mTvScale120;
        TextView mTvScale140;
        ImageView mIvProperLine;
        RecyclerView mRvBarChart;
        LinearLayout mLlHoleChart;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    protected ViewHolder mHolder;
    /**
     * Pixel width of one scale step; it starts at 40dp and is replaced by resize.
     */
    protected float unitLength;

    public ElementBarChart(Context context) {
        this(context, null);
    }

    public ElementBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElementBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        unitLength = DensityUtil.dp2px(context, 40);
        // This runs from the constructor, so a subclass override of getLayoutId runs before that
        // subclass's own fields are initialised.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this);
        mHolder = new ViewHolder(view);
        mHolder.mRvBarChart.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapterData(List<BarData> barDatas) {
        // Only the first call wraps the given list. Later calls ignore their argument and just
        // refresh, so new rows reach the chart only through that first list.
        if (mHolder.mRvBarChart.getAdapter() == null) {
            mHolder.mRvBarChart.setAdapter(new CommonAdapter<BarData>(getContext(), getItemId(), barDatas) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, BarData barData, int position) {
                    holder.setText(R.id.tv_key, barData.key);
                    holder.setText(R.id.tv_value, MathUtil.formatFloat(barData.value, 1) + "");

                    ImageView ivChart = holder.getView(R.id.iv_value);
                    // Below 0.6 is red, 0.6 up to 0.9 is orange, above 1.1 is blue only on the
                    // first row, and anything else is green; for example, per 1.2 is blue at
                    // position 0 and green at position 1.
                    if (barData.per < 0.6) {
                        ivChart.setBackgroundResource(R.drawable.shape_bar_chart_red);
                        holder.setTextColor(R.id.tv_value, Color.parseColor("#ff6666"));
                    } else if (barData.per >= 0.6 && barData.per < 0.9) {
                        ivChart.setBackgroundResource(R.drawable.shape_bar_chart_orange);
                        holder.setTextColor(R.id.tv_value, Color.parseColor("#f68f04"));
                    } else if (position == 0 && barData.per > 1.1f) {
                        ivChart.setBackgroundResource(R.drawable.shape_bar_chart_blue);
                        holder.setTextColor(R.id.tv_value, Color.parseColor("#3399CC"));
                    } else {
                        ivChart.setBackgroundResource(R.drawable.shape_bar_chart_green);
                        holder.setTextColor(R.id.tv_value, Color.parseColor("#009966"));
                    }

                    // Five units per 1.0 of per, capped at 1.4: with a 100px unit, per 0.5 gives
                    // 250px and per 2.0 gives 700px.
                    float chartWidth = unitLength * 5 * barData.per;
                    if (barData.per > 1.4f) {
                        chartWidth = unitLength * 5 * 1.4f;
                    }
                    ViewGroup.LayoutParams layoutParams = ivChart.getLayoutParams();
                    layoutParams.width = (int) chartWidth;
                    ivChart.setLayoutParams(layoutParams);
                }
            });
            // Posted so the list has a measured width by the time resize runs.
            mHolder.mRvBarChart.post(new Runnable() {
                @Override
                public void run() {
                    resize();
                }
            });
        } else {
            mHolder.mRvBarChart.getAdapter().notifyDataSetChanged();
        }
    }

    protected void resize() {
        // For example, a 1080px list at density 3 leaves 1080 - 216 = 864px, which gives a 108px
        // unit.
        unitLength = (mHolder.mRvBarChart.getWidth() - DensityUtil.dp2px(getContext(), 72)) / 8.0f;
        List<TextView> textViewList = new ArrayList<>();

        textViewList.add(mHolder.mTvScale0);
        textViewList.add(mHolder.mTvScale20);
        textViewList.add(mHolder.mTvScale40);
        textViewList.add(mHolder.mTvScale60);
        textViewList.add(mHolder.mTvScale80);
        textViewList.add(mHolder.mTvScale100);
        textViewList.add(mHolder.mTvScale120);
        textViewList.add(mHolder.mTvScale140);

        for (TextView textView : textViewList) {
            textView.setTextSize(12);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = (int) unitLength;
            // Giving the 0 label half a unit centres label n at n/20 units when the labels sit
            // side by side, so 100 falls at 5 units, the width of a bar at per 1.0.
            if(textView.equals(mHolder.mTvScale0)) {
                layoutParams.width = (int) (unitLength / 2);
            }
            textView.setLayoutParams(layoutParams);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHolder.mIvProperLine.getLayoutParams();
        // The marker spans 4.5 to 5.5 units past a 48dp offset, which centres it on the width of a
        // bar at per 1.0.
        layoutParams.leftMargin = (int) (DensityUtil.dp2px(getContext(), 48) + 4.5f * unitLength);
        layoutParams.width = (int) unitLength;
        mHolder.mIvProperLine.setLayoutParams(layoutParams);

        // The rows rebind so their bar widths use the new unit.
        mHolder.mRvBarChart.getAdapter().notifyDataSetChanged();
    }

    protected int getItemId() {
        return R.layout.item_bar_chart;
    }

    protected int getLayoutId() {
        return R.layout.widget_bar_chart;
    }

    /**
     * 柱状图数据
     */
    public static class BarData {
        public String key;
        public float value;
        public float dest;
        public float per;
    }
}

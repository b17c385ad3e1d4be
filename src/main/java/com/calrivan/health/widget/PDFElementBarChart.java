/*
 * A PDF version of ElementBarChart that swaps in its own chart and item layouts. It overrides
 * resize to size the scale labels and the proper-range marker from the chart list's current width.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PDFElementBarChart extends ElementBarChart
{
	public PDFElementBarChart(Context context)
	{
		super(context);
	}
	
	public PDFElementBarChart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PDFElementBarChart(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Needs the list to be laid out first, because its width is the base for every size. For
	 * example, a width of 1080 px with 72dp = 216 px gives (1080 - 216) / 8 = 108 px per unit.
	 */
	@Override
	protected void resize()
	{
		// 刻度单元长度 自动宽度
		unitLength = (mHolder.mRvBarChart.getWidth() - DensityUtil.dp2px(getContext(), 72f)) / 8f;
		
		List<TextView> textViews = new ArrayList<>();//记录刻度文本控件
		textViews.add(mHolder.mTvScale0);
		textViews.add(mHolder.mTvScale20);
		textViews.add(mHolder.mTvScale40);
		textViews.add(mHolder.mTvScale60);
		textViews.add(mHolder.mTvScale80);
		textViews.add(mHolder.mTvScale100);
		textViews.add(mHolder.mTvScale120);
		textViews.add(mHolder.mTvScale140);
		
		for (TextView v : textViews)
		{
			// px2sp turns 18 px into sp for setTextSize, so the labels end up 18 px tall on any
			// density.
			v.setTextSize(DensityUtil.px2sp(getContext(), 18f));
			LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			textParams.width = (int) (unitLength);
			// The 0 label takes half a unit (54 px in the example) and the others take a full
			// unit.
			if (v.equals(mHolder.mTvScale0))
			{
				textParams.width = (int) (unitLength/2f);
			}
			v.setLayoutParams(textParams);
		}
		
		//距离左边4.5个格子
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHolder.mIvProperLine.getLayoutParams();
		// The 96 is raw pixels, not dp. With unit 108 the margin is 108 * 4.5 + 96 = 582 px and
		// the width is 108 px.
		params.leftMargin = (int) (unitLength*4.5f + 96f);
		params.width = (int) (unitLength);
		
		mHolder.mIvProperLine.setLayoutParams(params);
		
		// Rebinds the items so the bars pick up the new unit length.
		mHolder.mRvBarChart.getAdapter().notifyDataSetChanged();
	}
	
	@Override
	protected int getItemId()
	{
		return R.layout.item_bar_chart_pdf;
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.widget_bar_chart_pdf;
	}
}

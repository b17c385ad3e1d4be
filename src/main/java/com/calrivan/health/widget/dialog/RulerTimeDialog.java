/*
 * A dialog with a 0–24 ruler for choosing a time of day, shown as "HH:mm:ss". The ruler position
 * is taken as hours with a fractional part. setData turns a time string into that position, and
 * onEndResult turns a position back into a string.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.TextView;

import com.calrivan.health.R;
import com.lsp.RulerView;

/**
 * 文 件: RulerTimeDialog
 * 描 述: 时间标尺选择
 */

public class RulerTimeDialog extends BaseDialog {
	private TextView mTvTime;
	private String mSelectedString;
	private int minScale = 0;
	private int maxScale = 24;
	/**
	 * Ruler position in fractional hours; a value of -1 means setData has not been called, and the
	 * ruler is then not scrolled.
	 */
	private float mPreIndex = -1f;

	@Override
	protected void initView(View contentView) {

	}

	@Override
	protected String getConfirmContent() {
		return mSelectedString;
	}

	@Override
	protected View insertContentView() {
		//时间标尺选择
		View contentView = View.inflate(getContext(), R.layout.include_ruler_time, null);
		RulerView rulerView = contentView.findViewById(R.id.ruler_view);
		mTvTime = contentView.findViewById(R.id.tv_ruler_time);

		int scaleGap = 50;
		rulerView.setScaleGap(scaleGap);
		rulerView.setShowScaleResult(false);             //不显示当前标尺数字
		rulerView.setMinScale(minScale);           //最小刻度数
		rulerView.setMaxScale(maxScale);           //最大刻度数
		rulerView.setScaleCount(2);                    //显示刻度数量

		if (mPreIndex >= 0) {
			rulerView.computeScrollTo(mPreIndex);
			mTvTime.setText(mSelectedString);
		}

		rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
			@Override
			public void onScrollResult(String result) {
			}

			@Override
			public void onEndResult(String result) {
				// The result must contain a decimal point. For example, "7.5" gives rss 0.5 and
				// 1800 seconds, which formats as "07:30:00".
				String[] values = result.split("\\.");
				float rss = Float.parseFloat("0." + values[1]);
				Integer integer = Math.round(rss * 3600);
				int hour = Integer.parseInt(values[0]);
				// Rounding can reach 3600. For example, "7.9999" gives 3599.64, which rounds to
				// 3600, so the time becomes 08:00:00.
				if (integer >= 3600) { integer = 0; hour++; } //四舍五入会使整点变成3600

				String h = hour + "";
				if (h.length() < 2) h = "0" + h;
				String m = (integer / 60) + "";
				if (m.length() < 2) m = "0" + m;
				String s = (integer % 60) + "";
				if (s.length() < 2) s = "0" + s;

				mSelectedString = h + ":" + m + ":" + s;
				mTvTime.setText(mSelectedString);
			}
		});
		return contentView;
	}

	public RulerTimeDialog setData(String data) {
		String[] split = data.split(":");
		// "07:30:00" gives 7 + (30*60 + 0)/3600 = 7.5, which is the same scale the ruler reports.
		mPreIndex = Integer.parseInt(split[0]) +
				(Integer.parseInt(split[1]) * 60f + Integer.parseInt(split[2])) / 3600f;
		mSelectedString = data;
		return this;
	}
}

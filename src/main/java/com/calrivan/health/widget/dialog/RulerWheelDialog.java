/*
 * A dialog with a numeric ruler for choosing a value with a unit. setData sets the range, the unit
 * and the start position, and the optional setters change the ruler's look only when they are
 * given positive values. The confirm text is the latest scroll result with the unit appended.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;

import com.calrivan.health.R;
import com.lsp.RulerView;

import java.util.List;

/**
 * 文 件: RulerWheelDialog
 * 描 述: 标尺选择
 */

public class RulerWheelDialog extends BaseDialog {
	private String mSelectedString;
	private int minScale = 0;
	private int maxScale = 100;
	private String mUnit;
	private List<String> mData;
	/**
	 * A value of -1 means no start position was given.
	 */
	private float mPreIndex = -1;

	private int scaleLimit = -1;
	private int scaleGap = -1;
	private int scaleCount = -1;

	@Override
	protected void initView(View contentView) {

	}

	@Override
	protected String getConfirmContent() {
		return mSelectedString;
	}

	@Override
	protected View insertContentView() {
		//标尺选择
		View contentView = View.inflate(getContext(), R.layout.include_ruler_view, null);
		RulerView rulerView = contentView.findViewById(R.id.ruler_view);

		// The default gap of 20 is replaced below when setScaleGap was given a positive value.
		rulerView.setScaleGap(20);
		rulerView.setMinScale(minScale);        //最小刻度数
		rulerView.setMaxScale(maxScale);        //最大刻度数
		rulerView.setUnit(mUnit);

		if (mPreIndex == -1) {
			mPreIndex = mData != null && mData.size() > 0 ? mData.size() / 2 : -1;
		}

		if(scaleLimit > 0){
			rulerView.setScaleLimit(scaleLimit);
		}

		if(scaleGap > 0){
			rulerView.setScaleGap(scaleGap);
		}

		if(scaleCount > 0){
			rulerView.setScaleCount(scaleCount);
		}

		// Only a position above 0 scrolls the ruler, so a preIndex of 0 leaves the ruler where it
		// starts.
		if (mPreIndex > 0) {
			rulerView.computeScrollTo(mPreIndex);
		}

		rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
			@Override
			public void onScrollResult(String result) {
				// The selection is updated on every scroll step rather than when scrolling ends,
				// so the confirm text follows the ruler's current reading.
				mSelectedString = result + mUnit;
			}

			@Override
			public void onEndResult(String result) {
			}
		});

		return contentView;
	}

	public RulerWheelDialog setData(int minScale, int maxScale, String unit, float preIndex) {
		this.minScale = minScale;
		this.maxScale = maxScale;
		this.mUnit = unit;
		this.mPreIndex = preIndex;
		// The float is turned into a string directly, so 65f with "kg" gives "65.0kg" until the
		// ruler scrolls.
		mSelectedString = mPreIndex + mUnit;
		return this;
	}

	/**
	 * 设置刻度限制
	 */
	public RulerWheelDialog setScaleLimit(int limit){
		this.scaleLimit = limit;
		return this;
	}

	/**
	 * 设置刻度之间的间距
	 */
	public RulerWheelDialog setScaleGap(int scaleGap){
		this.scaleGap = scaleGap;
		return this;
	}

	/**
	 * 设置显示刻度的数量
	 */
	public RulerWheelDialog setScaleCount(int scaleCount){
		this.scaleCount = scaleCount;
		return this;
	}
}

/*
 * A dialog with three wheels for choosing hours (00–23), minutes (00–59) and seconds (00–59). Its
 * result is a string like "08时30分15秒". setPreDate parses such a string into the three pre-selected
 * values. Each wheel listener updates its value and rebuilds mSelectedString through formDate.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.calrivan.health.R;
import com.calrivan.health.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: TimeWheelDialog
 * Description: 时间轮盘选择
 */

public class TimeWheelDialog extends BaseDialog {
	/**
	 * Stays null until setPreDate is called or a wheel reports a selection, so confirming right
	 * away without either returns null.
	 */
	private String mSelectedString;
	private WheelView mWvYear;   // 小时
	private WheelView mWvMonth;  // 分
	private WheelView mWvDay;    // 秒
	/**
	 * The lists hold two-digit strings, and each is refilled on every insertContentView, so a
	 * rebuilt view does not add duplicate entries.
	 */
	private List<String> mYears = new ArrayList<>();   //时
	private List<String> mMonths = new ArrayList<>();   //分
	private List<String> mDays = new ArrayList<>();   //秒
	private String mPreYear;
	private String mPreMonth;
	private String mPreDay;

	@Override
	protected void initView(View contentView) {

	}

	@Override
	protected String getConfirmContent() {
		return mSelectedString;
	}

	@Override
	protected View insertContentView() {
		//轮盘选择
		mYears.clear();
		mMonths.clear();
		mDays.clear();
		for (int i = 0; i < 24; i++) {
			String text = i + "";
			if (text.length() < 2) {
				text = "0" + text;
			}
			mYears.add(text);
		}
		for (int i = 0; i < 60; i++) {
			String text = i + "";
			if (text.length() < 2) {
				text = "0" + text;
			}
			mMonths.add(text);
		}
		for (int i = 0; i < 60; i++) {
			String text = i + "";
			if (text.length() < 2) {
				text = "0" + text;
			}
			mDays.add(text);
		}

		View contentView = View.inflate(getContext(), R.layout.include_wheel_view_time, null);
		mWvYear = contentView.findViewById(R.id.wv_year);
		mWvMonth = contentView.findViewById(R.id.wv_month);
		mWvDay = contentView.findViewById(R.id.wv_day);
		mWvDay.setTag("day");
		LinearLayout llParent = contentView.findViewById(R.id.ll_parent);

		mWvYear.setOffset(1);
		mWvMonth.setOffset(1);
		mWvDay.setOffset(1);

		mWvYear.setItems(mYears);
		mWvMonth.setItems(mMonths);
		mWvDay.setItems(mDays);

		//获取时间
		if (mPreYear == null) {
			mWvYear.setSeletion(0, false);
			mWvMonth.setSeletion(0, false);
			mWvDay.setSeletion(0, false);
			mPreYear = mYears.get(0);
			mPreMonth = mMonths.get(0);
			mPreDay = mDays.get(0);
		} else {
			// The pre-selected values must match the two-digit entries exactly; for example, "7"
			// is not found and indexOf returns -1.
			mWvYear.setSeletion(mYears.indexOf(mPreYear), false);
			mWvMonth.setSeletion(mMonths.indexOf(mPreMonth), false);
			mWvDay.setSeletion(mDays.indexOf(mPreDay), false);
		}

		mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mPreYear = item;
				mSelectedString = formDate();
			}
		});

		mWvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mPreMonth = item;
				mSelectedString = formDate();
			}
		});

		mWvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mPreDay = item;
				mSelectedString = formDate();
			}
		});

		return contentView;
	}

	/**
	 * Expects the formDate layout. For example, "08时30分15秒" splits into "08", "30" and "15".
	 */
	public TimeWheelDialog setPreDate(String date) {
		mSelectedString = date;
		String[] split = date.split("时");
		mPreYear = split[0];
		split = split[1].split("分");
		mPreMonth = split[0];
		mPreDay = split[1].replace("秒", "");
		return this;
	}

	private String formDate() {
		return mPreYear + "时" + mPreMonth + "分" + mPreDay + "秒";
	}
}

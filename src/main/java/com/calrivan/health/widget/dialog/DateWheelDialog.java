/*
 * Year, month and day picker placed in BaseDialog: three WheelViews list the years 1900 through
 * 2139, the months 1 to 12, and the days of the chosen month. Changing the year or month rebuilds
 * the day list through changeDay, which reads mPreYear and mPreMonth. The listeners then rebuild
 * the "Y年M月D日" string that confirm returns. To preselect a date, setPreDate must be called before
 * the view is created, and its numbers must have no leading zeros or they are not found in the
 * lists.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.calrivan.health.R;
import com.calrivan.health.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog extends BaseDialog {

    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private List<String> mYears = new ArrayList<>();
    private List<String> mMonths = new ArrayList<>();
    private List<String> mDays = new ArrayList<>();

    private String mPreYear;
    private String mPreMonth;
    private String mPreDay;

    private String mSelectedString;

    @Override
    protected String getConfirmContent() {
        // This is null until setPreDate or a wheel selection sets it.
        return mSelectedString;
    }

    @Override
    protected View insertContentView() {
        // The lists are cleared first so recreating the view does not append a second set.
        mYears.clear();
        mMonths.clear();
        mDays.clear();
        for (int i = 0; i < 240; i++) {
            mYears.add((1900 + i) + "");
        }
        for (int i = 0; i < 12; i++) {
            mMonths.add((i + 1) + "");
        }
        View view = View.inflate(getContext(), R.layout.include_wheel_view_date, null);
        mWvYear = (WheelView) view.findViewById(R.id.wv_year);
        mWvMonth = (WheelView) view.findViewById(R.id.wv_month);
        mWvDay = (WheelView) view.findViewById(R.id.wv_day);
        mWvDay.setTag("day");

        LinearLayout llParent = (LinearLayout) view.findViewById(R.id.ll_parent);

        mWvYear.setOffset(1);
        mWvMonth.setOffset(1);
        mWvDay.setOffset(1);
        mWvYear.setItems(mYears);
        mWvMonth.setItems(mMonths);
        // changeDay parses mPreYear and mPreMonth, so without setPreDate the first year, month and
        // day are used.
        boolean noPreset = mPreYear == null;
        if (noPreset) {
            mPreYear = mYears.get(0);
            mPreMonth = mMonths.get(0);
            mPreDay = "1";
        }
        // changeDay fills the day list before the selections below are set, since mDays.indexOf
        // needs that list.
        changeDay();
        if (noPreset) {
            mWvYear.setSeletion(0, false);
            mWvMonth.setSeletion(0, false);
            mWvDay.setSeletion(0, false);
        } else {
            mWvYear.setSeletion(mYears.indexOf(mPreYear), false);
            mWvMonth.setSeletion(mMonths.indexOf(mPreMonth), false);
            mWvDay.setSeletion(mDays.indexOf(mPreDay), false);
        }
        mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mPreYear = item;
                changeDay();
                // The day is read back from the wheel because changeDay may have moved it, for
                // example from 31 to 30.
                mPreDay = mWvDay.getSeletedItem();
                mSelectedString = formDate();
            }
        });
        mWvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mPreMonth = item;
                changeDay();
                mPreDay = mWvDay.getSeletedItem();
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
        return view;
    }

    @Override
    protected void initView(View inflate) {

    }

    public DateWheelDialog setPreDate(String defaultString) {
        mSelectedString = defaultString;

        // Splitting "Y年M月D日" on 年 gives Y and "M月D日", splitting that on 月 gives M and "D日", and
        // then 日 is dropped. Input without both markers makes years[1] or months[1] throw.
        String[] years = defaultString.split("年");
        mPreYear = years[0];
        String[] months = years[1].split("月");
        mPreMonth = months[0];
        mPreDay = months[1].replace("日", "");
        return this;
    }

    private String formDate() {
        return mPreYear + "年" + mPreMonth + "月" + mPreDay + "日";
    }


    private void changeDay() {
        String preMaxSel = "1";
        boolean hasFill = false;
        // An empty day list means this is the first fill, so setItems is used and there is no
        // earlier selection to carry over.
        if (mDays.size() > 0) {
            preMaxSel = mWvDay.getSeletedItem();
            hasFill = true;
        }

        mDays.clear();
        Calendar cd = Calendar.getInstance();
        // Day 1 is set first so changing the year and month cannot roll over. With day 31 and
        // month 2, for example, the calendar would normalise to March and report 31.
        cd.set(Calendar.DAY_OF_MONTH, 1);
        cd.set(Calendar.YEAR, Integer.parseInt(mPreYear));
        cd.set(Calendar.MONTH, Integer.parseInt(mPreMonth) - 1);
        // For example, a leap-year February gives 29.
        int maxDay = cd.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < maxDay; i++) {
            mDays.add((i + 1) + "");
        }


        // 如果不是第一次赋值,  原位置有select,,,需要调整
        if (hasFill) {
            mWvDay.resetItems(mDays);
            // The old day is kept when it still exists: "15" is at index 14 and is reselected.
            // "31" after switching to a 30-day month gives -1, so the last day is chosen. Index 0
            // sets no selection here.
            int nowMaxSel = mDays.indexOf(preMaxSel);
            if (nowMaxSel > 0) {
                mWvDay.setSeletion(nowMaxSel - 1,false);
                mWvDay.setSeletion(nowMaxSel,false);
            } else if(nowMaxSel == -1){
                mWvDay.setSeletion(mDays.size()-2,false);
                mWvDay.setSeletion(mDays.size()-1,false);
            }
        } else {
            mWvDay.setItems(mDays);
        }
    }
}

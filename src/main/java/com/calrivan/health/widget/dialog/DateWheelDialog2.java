/*
 * Date picker like DateWheelDialog, but bounded by a start and an end date, each given as "Y年M月D日"
 * through setStart and setEnd before the view is built. The year wheel lists the start year
 * through the end year. changeMonth limits the months in the start and end years, and changeDay
 * limits the days in the start and end months. A year change runs changeMonth, which posts
 * changeDay to the month wheel, so the day list is rebuilt after the month list. Each rebuild
 * keeps the previous selection when it is still listed and otherwise picks the middle entry.
 */
package com.calrivan.health.widget.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calrivan.health.R;
import com.calrivan.health.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog2 extends BaseDialog {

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


    private int startYear = 2018;
    private int startMonth = 3;
    private int startDay = 14;
    private int endYear = 2028;
    private int endMonth = 5;
    private int endDay = 7;

    public DateWheelDialog2 setStart(String startDate) {
        String[] years = startDate.split("年");
        // Integer.parseInt throws NumberFormatException if a part is not a plain number, and both
        // markers must be present, as in setPreDate.
        startYear = Integer.parseInt(years[0]);
        String[] months = years[1].split("月");
        startMonth = Integer.parseInt(months[0]);
        startDay = Integer.parseInt(months[1].replace("日", ""));
        return this;
    }

    /**
     * This uses the same parsing as setStart, and the end date is inclusive.
     */
    public DateWheelDialog2 setEnd(String endDate) {
        String[] years = endDate.split("年");
        endYear = Integer.parseInt(years[0]);
        String[] months = years[1].split("月");
        endMonth = Integer.parseInt(months[0]);
        endDay = Integer.parseInt(months[1].replace("日", ""));
        return this;
    }


    @Override
    protected String getConfirmContent() {
        return mSelectedString;
    }

    @Override
    protected View insertContentView() {
        View view = View.inflate(getContext(), R.layout.include_wheel_view_date, null);
        mWvYear = (WheelView) view.findViewById(R.id.wv_year);
        mWvMonth = (WheelView) view.findViewById(R.id.wv_month);
        mWvDay = (WheelView) view.findViewById(R.id.wv_day);
        mWvDay.setTag("day");

        LinearLayout llParent = (LinearLayout) view.findViewById(R.id.ll_parent);

        mWvYear.setOffset(1);
        mWvMonth.setOffset(1);
        mWvDay.setOffset(1);
        // The lists are cleared here so changeMonth and changeDay see empty lists and take their
        // first-fill branches.
        mYears.clear();
        mMonths.clear();
        mDays.clear();
        // The +1 bound includes the end year.
        for (int i = startYear; i < endYear + 1; i++) {
            mYears.add(i + "");
        }
        mWvYear.setItems(mYears);
        // changeMonth calls mPreYear.equals, so without setPreDate the start date is used.
        if (mPreYear == null) setPreDate(startYear + "年" + startMonth + "月" + startDay + "日");
        // On this first run, changeMonth fills the months, then the posted changeDay fills the
        // days and selects the preset year, month and day.
        changeMonth();
        mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mPreYear = item;
                changeMonth();
                // The posted task in changeMonth builds this string again once the day list is
                // refreshed, so the value set here can be briefly out of date.
                mSelectedString = formDate();
            }
        });
        mWvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mPreMonth = item;
                changeDay();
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

    private void checkPreDate() {
        if (TextUtils.isEmpty(mSelectedString)) {
            setPreDate("2017年11月19日");
        } else {
            int preYear = Integer.parseInt(mPreYear);
            int preMonth = Integer.parseInt(mPreMonth);
            int preDay = Integer.parseInt(mPreDay);
        }
    }

    public DateWheelDialog2 setPreDate(String defaultString) {
        mSelectedString = defaultString;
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
        if (mDays.size() > 0) {
            // If reading the wheel throws, "1" stays as the value to look for.
            try {
                preMaxSel = mWvDay.getSeletedItem();
            } catch (Exception e) {

            }
            hasFill = true;
        }
        mDays.clear();

        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.DAY_OF_MONTH, 1);
        cd.set(Calendar.YEAR, Integer.parseInt(mPreYear));
        cd.set(Calendar.MONTH, Integer.parseInt(mPreMonth) - 1);
        int maxDay = cd.getActualMaximum(Calendar.DAY_OF_MONTH);
        int tempmin = 1;
        String start = startYear + "";
        String month = startMonth + "";
        // In the start month the list begins at startDay. For example, startDay 10 in a 31-day
        // month gives 22 entries, 10 to 31.
        if (mPreYear.equals(start) && mPreMonth.equals(month)) {
            tempmin = startDay;
        }

        if (mPreYear.equals(endYear + "") && mPreMonth.equals(endMonth + "")) {
            // In the end month the last day is endDay, unless the month is shorter.
            maxDay = maxDay > endDay ? endDay : maxDay;
        }

        for (int i = tempmin; i < maxDay + 1; i++) {
            mDays.add(i + "");
        }


        // 如果不是第一次赋值,  原位置有select,,,需要调整
        if (hasFill) {
            mWvDay.resetItems(mDays);
            // For example, "31" selected before a switch to a 30-day month is not found, so the
            // middle entry is chosen: index 30 / 2 = 15, which is day 16. mPreDay is updated
            // either way.
            int nowMaxSel = mDays.indexOf(preMaxSel);

            System.out.println(preMaxSel + "p" + nowMaxSel);
            if (nowMaxSel >= 0) {
                mWvDay.setSeletion(-1, false);
                mWvDay.setSeletion(nowMaxSel, false);
                mPreDay = mDays.get(nowMaxSel);
            } else if (nowMaxSel == -1) {
                int middle = mDays.size() / 2;
                mWvDay.setSeletion(-1, false);
                mWvDay.setSeletion(middle, false);
                mPreDay = mDays.get(middle);
            }

        } else {
            mWvDay.setItems(mDays);
            // 选中预设的日期, 没有预设时选中第一个
            if (mPreYear == null) {
                mWvYear.setSeletion(0, false);
                mWvMonth.setSeletion(0, false);
                mWvDay.setSeletion(0, false);
            } else {
                // This also selects the year and month wheels, which the first fill in changeMonth
                // gives items but no selection.
                mWvYear.setSeletion(mYears.indexOf(mPreYear), false);
                mWvMonth.setSeletion(mMonths.indexOf(mPreMonth), false);
                mWvDay.setSeletion(mDays.indexOf(mPreDay), false);
            }

        }
    }


    private void changeMonth() {
        String preMaxSel = "1";
        boolean hasFill = false;
        // A non-empty month list means the year has changed, so the old month is carried over if
        // the new range lists it.
        if (mMonths.size() > 0) {
            try {
                preMaxSel = mWvMonth.getSeletedItem();
            } catch (Exception e) {

            }
            hasFill = true;
        }

        mMonths.clear();
        int tempmin = 1;
        int maxMonth = 12;
        String start = startYear + "";
        // For example, startMonth 4 gives months 4 to 12 in the start year, and endMonth 5 gives 1
        // to 5 in the end year. When the start and end years are the same, both limits apply.
        if (mPreYear.equals(start)) {
            tempmin = startMonth;
        }
        if (mPreYear.equals(endYear + "")) {
            maxMonth = endMonth;
        }

        for (int i = tempmin; i < maxMonth + 1; i++) {
            mMonths.add(i + "");
        }


        // 如果不是第一次赋值,  原位置有select,,,需要调整
        if (hasFill) {
            mWvMonth.resetItems(mMonths);
            // For example, month "8" is missing from 1 to 5, so the middle index 5 / 2 = 2 is
            // chosen, which is month 3.
            int nowMaxSel = mMonths.indexOf(preMaxSel);
            if (nowMaxSel >= 0) {
                mWvMonth.setSeletion(nowMaxSel, false);
                mPreMonth = mMonths.get(nowMaxSel);
            } else if (nowMaxSel == -1) {
                int middle = mMonths.size() / 2;
                mWvMonth.setSeletion(middle, false);
                mPreMonth = mMonths.get(middle);
            }
        } else {
            mWvMonth.setItems(mMonths);
        }
        // This is posted to the month wheel's message queue, so changeDay runs after this call
        // returns and reads the mPreMonth set above.
        mWvMonth.post(new Runnable() {
            @Override
            public void run() {
                changeDay();
                mSelectedString = formDate();
            }
        });
    }
}

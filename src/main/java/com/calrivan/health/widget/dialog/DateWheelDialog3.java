/*
 * Shows a three-wheel year, month and day picker whose choices come from a nested map of year to
 * month to day strings, and reports the pick as one joined string. setDates fills the map and
 * setPreDate can preset a pick; both must run before insertContentView builds the wheels. Picking
 * a year rebuilds the month wheel through changeMonth, which posts changeDay to rebuild the day
 * wheel, and each listener then rewrites mSelectedString through formDate. The mPre fields hold
 * the current year, month and day, and all of these steps share them.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;

import com.calrivan.health.R;
import com.calrivan.health.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DateWheelDialog3 extends BaseDialog {
    private WheelView mWvYear, mWvMonth, mWvDay;
    private String mSelectedString, mPreYear, mPreMonth, mPreDay;
    private List<String> mYears = new ArrayList<>();
    private List<String> mMonths = new ArrayList<>();
    private List<String> mDays = new ArrayList<>();
    /**
     * Maps a year key to month keys, and each month key to its list of day strings. Every year and
     * month that can be selected must map to a non-null entry, because the lookups use the result
     * directly.
     */
    private HashMap<String, HashMap<String, List<String>>> dates = new HashMap<>();
    private Comparator<String> mComparator = new Comparator<String>() {
        // Orders numerically, so "9" comes before "10" (9 - 10 = -1), where string order would put
        // it after. If either side is not a number, the result is -1.
        public int compare(String o1, String o2) {
            int left, right;
            try {
                left = Integer.parseInt(o1);
                right = Integer.parseInt(o2);
            } catch (Exception e) {
                return -1;
            }
            return left - right;
        }
    };


    /**
     * Merges into the existing map rather than replacing it; a null argument is ignored.
     */
    public DateWheelDialog3 setDates(HashMap<String, HashMap<String, List<String>>> dates) {
        if (dates != null)
            this.dates.putAll(dates);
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

        mWvYear.setOffset(1);
        mWvMonth.setOffset(1);
        mWvDay.setOffset(1);

        List<String> years = new ArrayList<>();
        years.addAll(dates.keySet());
        // Sorted numerically with mComparator, because the key order of a HashMap is not defined.
        Collections.sort(years, mComparator);
        mYears.clear();
        mMonths.clear();
        mDays.clear();
        mYears.addAll(years);
        mWvYear.setItems(mYears);
        // Months are looked up for mPreYear, so a preset year must be a key in the map. Without
        // setPreDate the first year, month and day are used.
        if (mPreYear == null) {
            mPreYear = mYears.get(0);
            mPreMonth = Collections.min(dates.get(mPreYear).keySet(), mComparator);
            mPreDay = Collections.min(dates.get(mPreYear).get(mPreMonth), mComparator);
        }
        changeMonth();

        // On a year change, changeMonth posts changeDay on the month wheel first. This later post
        // on the same view runs after the day list and mPreDay are updated, so the joined string
        // reflects them.
        mWvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mPreYear = item;
                changeMonth();
                mWvMonth.post(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedString = formDate();
                    }
                });
            }
        });

        mWvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // A month change rebuilds the days synchronously, so formDate can run right away.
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
    protected void initView(View view) {

    }

    /**
     * Expects the year marker, then the month marker, then the day marker, in the order formDate
     * writes them. A string without the year or month marker makes a split[1] read throw. Each
     * part must equal a map key exactly; for example, "05" does not match a "5" key.
     */
    public DateWheelDialog3 setPreDate(String pre) {
        mSelectedString = pre;
        String[] split = pre.split("年");
        mPreYear = split[0];

        split = split[1].split("月");
        mPreMonth = split[0];

        mPreDay = split[1].replace("日", "");
        return this;
    }

    private String formDate() {
        return mPreYear + "年" + mPreMonth + "月" + mPreDay + "日";
    }

    /**
     * Rebuilds the day wheel for mPreYear and mPreMonth. On the first run the day list is empty,
     * so the wheels are placed at the preset values. Later runs keep the previously selected day
     * if the new month has it, and otherwise fall back to the middle day.
     */
    private void changeDay() {
        boolean ini = false;
        String selected = "1";
        if (mDays.size() > 0) {
            ini = true;
            try {
                // If reading the selection throws, "1" is kept as the day to look for.
                selected = mWvDay.getSeletedItem();
            } catch (Exception e) {
            }
        }
        mDays.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(mPreYear));
        calendar.set(Calendar.MONTH, Integer.parseInt(mPreMonth) - 1);

        List<String> days = dates.get(mPreYear).get(mPreMonth);
        // Sorts the list held inside the dates map in place.
        Collections.sort(days, mComparator);
        mDays.addAll(days);
        if (ini) {
            mWvDay.resetItems(mDays);
            int i = mDays.indexOf(selected);
            if (i >= 0) {
                mWvDay.setSeletion(-1, false);
                mWvDay.setSeletion(i, false);
                mPreDay = mDays.get(i);
            } else if (i == -1) {
                // Middle fallback: with 5 days, 5 / 2 = 2, which selects the third entry.
                int j = mDays.size() / 2;
                mWvDay.setSeletion(-1, false);
                mWvDay.setSeletion(j, false);
                mPreDay = mDays.get(j);
            }
        } else {
            mWvDay.setItems(mDays);
            if (mPreYear == null) {
                mWvYear.setSeletion(0, false);
                mWvMonth.setSeletion(0, false);
                mWvDay.setSeletion(0, false);
            } else {
                // indexOf returns -1 for a preset that is not in its list.
                mWvYear.setSeletion(mYears.indexOf(mPreYear), false);
                mWvMonth.setSeletion(mMonths.indexOf(mPreMonth), false);
                mWvDay.setSeletion(mDays.indexOf(mPreDay), false);
            }
        }
    }

    /**
     * Applies the same keep-or-middle rule as changeDay, but to the months of mPreYear. On the
     * first run only the items are set, and changeDay positions the month wheel afterwards.
     */
    private void changeMonth() {
        boolean ini = false;
        String selected = "1";
        if (mMonths.size() > 0) {
            ini = true;
            try {
                selected = mWvMonth.getSeletedItem();
            } catch (Exception e) {
            }
        }
        mMonths.clear();
        List<String> months = new ArrayList<>();
        months.addAll(dates.get(mPreYear).keySet());
        Collections.sort(months, mComparator);
        mMonths.addAll(months);
        if (ini) {
            mWvMonth.resetItems(mMonths);
            int i = mMonths.indexOf(selected);
            if (i >= 0) {
                mWvMonth.setSeletion(i, false);
                mPreMonth = mMonths.get(i);
            } else if (i == -1) {
                int j = mMonths.size() / 2;
                mWvMonth.setSeletion(j, false);
                mPreMonth = mMonths.get(j);
            }
        } else {
            mWvMonth.setItems(mMonths);
        }

        // Posting moves the day rebuild to a later main-thread turn, after the current selection
        // handling returns; mPreMonth is already set by then.
        mWvMonth.post(new Runnable() {
            @Override
            public void run() {
                changeDay();
            }
        });
    }


}

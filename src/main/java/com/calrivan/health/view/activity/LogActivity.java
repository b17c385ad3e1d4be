/*
 * Shows a month calendar above a list that displays the daily log for the chosen day, and marks
 * the days that have a log. initView builds the calendar, then getData fetches this customer's
 * logs after a 500 ms delay. On success each CreatedDate is rewritten as unpadded year-month-day,
 * the marks are rebuilt, and changeDate runs for currentDate. changeDate picks the matching
 * LogBean for LogAdapter and raises or lowers the list by feeding it synthetic touch events. Taps,
 * page swipes and the back-to-today button all move currentDate and the year and month labels, and
 * a tap on a future day is refused.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.LogAdapter;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.LogBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.CustomDayView;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.ThemeDayView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.WheelDialog;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LogActivity extends GroundActivity {

    CoordinatorLayout content;
    TextView backToday;
    FrameLayout mFlCover;
    TextView tvYear;
    TextView tvMonth;
    MonthPager mMonthPager;//滚动的日历
    RecyclerView rvToDoList;//日志列表

    /**
     * Holds the logs from the last successful fetch; getData rewrites each CreatedDate to the
     * yyyy-M-d pattern so it compares equal to formatTime output.
     */
    private List<LogBean> mData = new ArrayList<>();
    private LogAdapter mLogAdapter;
    /**
     * Set on the first window focus gain so that the calendar is reset to today only once.
     */
    private boolean initiated;
    /**
     * Date that the labels and the log list refer to; taps, page swipes and back-to-today change
     * it, and getData and addNewLog read it.
     */
    private CalendarDate currentDate; //当前日期
    private CalendarDate preDate; //切换后的日期
    /**
     * Holds the last page index reported by onPageSelected.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;//ViewPager当前的位置
    private ArrayList<Calendar> currentCalendars = new ArrayList<>(); //当前的日历月视图
    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;
    /**
     * Keys are unpadded year-month-day strings of the days to mark, each mapped to the string "0";
     * the whole map goes to the adapter through setMarkData.
     */
    private HashMap mMarkData = new HashMap<>();


    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("日志");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Sets retry on the error view to show loading and fetch again, builds the calendar, and only
     * then shows the loading state.
     */
    @Override
    protected void initView(boolean restored) {
        if (mNetStateModule != null) {
            mNetStateModule.setLoadAnimNum(false);
            mNetStateModule.setErrorListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onNet(NetStateModule.StateCode.LOAD);
                    getData();
                }
            });
        }
        initSuperCalendar();
        onNet(NetStateModule.StateCode.LOAD);

        // The first fetch is posted through content, so initSuperCalendar must already have
        // assigned that view.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 500);
    }

    /**
     * 通过模拟滑动手势展开或收起日历
     */
    private void toggleCalendar(final boolean show) {
        // getY is relative to the parent, so the list counts as raised when its top sits within
        // 100 dp of it; show true asks for the raised state, and a call that matches the current
        // state returns without doing anything.
        final boolean isOpen = rvToDoList.getY() <= DensityUtil.dp2px(this, 100);
        if (isOpen == show) {
            return;
        }
        // The cover stays visible while the fake gesture runs and is hidden again after the up
        // event.
        mFlCover.setVisibility(View.VISIBLE);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The gesture uses the list's on-screen top: the down event lands 20 px below it
                // at x 200.
                int[] position = new int[2];
                rvToDoList.getLocationOnScreen(position);
                int listY = position[1];
                //down
                MotionEvent event1 = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200, listY + 20, 0);
                rvToDoList.onTouchEvent(event1);
                //mid
                MotionEvent event2 = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 200, listY - (show ? 1 : -1) * 380, 0);
                // For show true the move and up events sit 380 px above listY, a drag upward; for
                // show false they sit 380 px below. For example, listY 600 gives down at 620 and
                // move and up at 220, or at 980 for show false.
                rvToDoList.onTouchEvent(event2);
                //up
                MotionEvent event3 = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, listY - (!show ? -1 : 1) * 380, 0);
                rvToDoList.onTouchEvent(event3);
                mFlCover.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * 搭建主要布局视图
     */
    private void initSuperCalendar() {
        content = findViewById(R.id.content);
        mMonthPager = findViewById(R.id.calendar_view);
        // The pager height is fixed at 270 dp before the adapter is attached in initMonthPager.
        mMonthPager.setViewHeight(Utils.dpi2px(this, 270));
        tvYear = findViewById(R.id.show_year_view);
        tvMonth = findViewById(R.id.show_month_view);
        backToday = findViewById(R.id.back_today_button);
        rvToDoList = findViewById(R.id.list);
        rvToDoList.setHasFixedSize(true);
        rvToDoList.setLayoutManager(new LinearLayoutManager(this));
        // The log adapter is created here but only attached to the list on the first changeDate
        // call.
        mLogAdapter = new LogAdapter(this);
        // The dates and labels are set before initCalendarView wires the listeners that overwrite
        // them.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
    }

    /**
     * 回到今天事件
     */
    private void initToolbarClickListener() {
        backToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBackToDayBtn();
            }
        });
    }

    /**
     * Both dates start as a no-argument CalendarDate, the same value that onClickBackToDayBtn and
     * changeDate compare against; the year label gets a 年 suffix, while the month label shows only
     * the number.
     */
    private void initCurrentDate() {
        currentDate = new CalendarDate();
        preDate = new CalendarDate();
        tvYear.setText(currentDate.getYear() + "年");
        tvMonth.setText(currentDate.getMonth() + "");
    }

    /**
     * 初始化日历控件
     */
    private void initCalendarView() {
        // initListener has to run first, because the adapter constructor takes
        // onSelectDateListener, which is null until then.
        initListener();
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Monday,
                customDayView
        );
        // Whenever the adapter reports a calendar type change, the log list scrolls back to its
        // first item.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                rvToDoList.scrollToPosition(0);
            }
        });
        // The pager is configured last, once calendarAdapter exists.
        initMonthPager();
    }


    /**
     * 刷新点击日期
     */
    private void refreshClickDate(CalendarDate date) {
        // currentDate keeps the caller's object, while preDate gets a separate copy built from its
        // year, month and day.
        currentDate = date;
        preDate = new CalendarDate(date.year, date.month, date.day);
        tvYear.setText(date.getYear() + "年");
        tvMonth.setText(date.getMonth() + "");
    }

    /**
     * 初始化点击今天的事件
     */
    public void onClickBackToDayBtn() {
        // changeDate runs for today before currentDate is reassigned, so it also raises or lowers
        // the list and disables the back-to-today button; the adapter is then pointed at today and
        // the labels are rewritten.
        CalendarDate today = new CalendarDate();
        changeDate(today);
        currentDate = today;
        calendarAdapter.notifyDataChanged(today);
        tvYear.setText(today.getYear() + "年");
        tvMonth.setText(today.getMonth() + "");
    }

    /**
     * 更新高亮背景
     */
    private void refreshSelectBackground() {
        // Swaps in a ThemeDayView on the focus layout as the day renderer, then refreshes the
        // adapter and points it at today.
        ThemeDayView themeDayView = new ThemeDayView(this, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain points the adapter at today; the flag stops later focus
        // changes from resetting the calendar.
        if (hasFocus && !initiated) {
            CalendarDate today = new CalendarDate();
            calendarAdapter.notifyDataChanged(today);
            initiated = true;
        }
    }

    /**
     * 初始化适配器事件
     */
    private void initMonthPager() {
        mMonthPager.setAdapter(calendarAdapter);
        mMonthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        mMonthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // getPagers returns the adapter's month views, and the page index is wrapped with
                // modulo so it always maps into that list; for example, position 500 with 3 views
                // reads entry 2. A null entry leaves currentDate and the labels unchanged.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    tvYear.setText(date.getYear() + "年");
                    tvMonth.setText(date.getMonth() + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // The chosen date is set on a clone of now, so it keeps the current time of day,
                // and its month becomes zero-based (month 5 becomes 4). Today therefore gives
                // equal millis and is accepted; only a later day is refused with a toast and sent
                // back to today.
                java.util.Calendar c = java.util.Calendar.getInstance();
                java.util.Calendar d = (java.util.Calendar) c.clone();
                d.set(date.getYear(), date.getMonth() - 1, date.getDay());
                if (c.getTimeInMillis() < d.getTimeInMillis()) {
                    ToastUtil.show("不能编辑以后的日期");
                    onClickBackToDayBtn();
                } else {
                    refreshClickDate(date);
                    changeDate(date);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示上个月 ，1表示下个月
                mMonthPager.selectOtherMonth(offset);
            }
        };
    }

    private String getDateTime(CalendarDate date) {
        return date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
    }

    /**
     * 初始化记录的日志，点上标记
     *
     */
    private void initMarkData() {
        // Marks are rebuilt from mData's CreatedDate strings, so they only match formatTime keys
        // after getData's rewrite; the adapter refresh is posted to the UI thread.
        mMarkData.clear();
        for (LogBean logBean : mData) {
            mMarkData.put(logBean.CreatedDate, "0");
        }
        calendarAdapter.setMarkData(mMarkData);
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataChanged();
            }
        });
    }

    /**
     * 添加或移除记录的日志标记
     */
    private void editMarkData(CalendarDate date, boolean add) {
        // Uses the same unpadded key as the rewritten CreatedDate, so both paths mark the same
        // day; removing a key that is absent leaves the map unchanged.
        String dateStr = formatTime(date);
        if (add) {
            mMarkData.put(dateStr, "0");
        } else {
            mMarkData.remove(dateStr);
        }
        calendarAdapter.notifyDataChanged(date);
    }

    private void setWheelDialog(String initData, List<String> data, String title, BaseDialog.Listener listener) {
        WheelDialog dialog = new WheelDialog();
        dialog.setData(data, initData).setTitle(title).setListener(listener);

        dialog.show(getSupportFragmentManager(), "w");
    }

    private void changeDate(String date) {
    }

    /**
     * 将date的格式转换成日志bean格式
     */
    private String formatTime(CalendarDate date) {
        // No zero padding is added: month 3 and day 5 end in -3-5, which matches the yyyy-M-d
        // pattern applied in getData.
        return date.getYear() + "-" +
                (date.getMonth() + "") + "-" +
                date.getDay() + "";
    }

    /**
     * 界面更新，点击查看对应日期的日检/日志
     */
    private void changeDate(CalendarDate date) {
        // Scans mData from the end, so the last log with a matching date wins; when nothing
        // matches, the adapter receives null.
        String d = formatTime(date);
        LogBean logBean = null;
        for (int i = mData.size() - 1; i >= 0; i--) {
            LogBean log = mData.get(i);
            if (log.CreatedDate.equals(d)) {
                logBean = log;
                break;
            }
        }
        mLogAdapter.setData(logBean);
        if (mLogAdapter != null) {
            if (rvToDoList.getAdapter() == null) {
                rvToDoList.setAdapter(mLogAdapter);
            } else {
                mLogAdapter.notifyDataSetChanged();
            }
        }
        // A found log raises the list and a missing one lowers it, through toggleCalendar.
        toggleCalendar(logBean != null);
        CalendarDate today = new CalendarDate();
        // Back-to-today is disabled only when the shown date has today's year, month and day.
        backToday.setEnabled(!(today.getYear() == date.getYear() &&
                today.getMonth() == date.getMonth() &&
                today.getDay() == date.getDay()));
    }

    /**
     * The id of the CustomerBean held by the data manager selects whose logs are requested.
     */
    private void getData() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        NovateClient.getDailyLogList(this, new NovateListCallback<List<LogBean>>(this) {
            @Override
            public void onNext(List<LogBean> data) {
                // The list is replaced rather than merged; each CreatedDate is then parsed by
                // DateUtil and formatted again as yyyy-M-d.
                mData.clear();
                mData.addAll(data);
                Date date;
                for (LogBean logBean : mData) {
                    date = DateUtil.toDate(logBean.CreatedDate);
                    logBean.CreatedDate = new SimpleDateFormat("yyyy-M-d").format(date);
                }
                // Marks are rebuilt before changeDate looks up the log for currentDate, and the
                // success state is set last.
                initMarkData();
                changeDate(currentDate);
                onNet(NetStateModule.StateCode.SUCCESS);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure the error state is shown and the marks are rebuilt from whatever
                // mData already held.
                onNet(NetStateModule.StateCode.ERROR);
                initMarkData();
            }

        }, customerBean.id);
    }

    /**
     * 添加当前查看的日志
     */
    public void addNewLog() {
        // The date string is built the same way as formatTime.
        String date = currentDate.getYear() + "-" + currentDate.getMonth() + "-" + currentDate.getDay();
        LogBean logBean = new LogBean();
        logBean.CreatedDate = date;
        NovateClient.addDailyLog(this, new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                // A true result adds the mark at once and then refetches, which rebuilds all
                // marks; a false result shows the dialog with its last argument false, and a
                // request error shows it with true.
                if (data.result) {
                    editMarkData(currentDate, true);
                    getData();
                } else {
                    DialogUtil.showNetErrorDialog(LogActivity.this, "添加失败", false);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(LogActivity.this, "添加失败", true);
            }
        }, Global.getDataManager().getData(CustomerBean.class).id, logBean);
    }

    /**
     * onSuccess runs only when the server result is true, so it may be null only if that never
     * happens.
     */
    public void updateLog(LogBean bean, final Runnable onSuccess) {
        NovateClient.updateDailyLog(this, new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                if (data.result) {
                    onSuccess.run();
                } else {
                    DialogUtil.showNetErrorDialog(LogActivity.this, "编辑失败", false);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(LogActivity.this, "编辑失败", true);
            }
        }, bean);
    }
}

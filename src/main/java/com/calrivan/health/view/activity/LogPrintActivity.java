/*
 * Builds a printable health record for the current customer and snapshots the whole scroll view
 * into a bitmap. The record holds profile text, a weight line chart over a chosen date range, up
 * to four photos and up to four reports; the bitmap is shown in a PhotoView and can be saved to
 * storage or passed to WxUtil. Two network calls, started from prepareData and initView, feed the
 * images and the daily logs. For the logs, chained start and end date dialogs fill mWeightData
 * before the chart is drawn. Capture is gated by shared state: chartComplete from the chart path,
 * plus startImage and a count of finished Glide loads from the image path. prepareCopyImage
 * re-checks the gate after each event and schedules copyImage.
 */
package com.calrivan.health.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.HealthImgBean;
import com.calrivan.health.bean.LogBean;
import com.calrivan.health.bean.ShareItemBean;
import com.calrivan.health.compute.Index;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.LineChartManager;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.RangeUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.utils.WxUtil;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.DateWheelDialog3;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.mikephil.charting.charts.LineChart;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogPrintActivity extends GroundActivity {
    /**
     * Filled by the generated binder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @Bind(R.id.rv_report)
    RecyclerView mRvReport;
    @Bind(R.id.scrollView_log_print)
    ScrollView mScrollViewLogPrint;
    /**
     * Photo grid data in display order: type "0" entries first, then type "1", capped at four.
     * With exactly four it also holds two null padding slots, which the adapter hides.
     */
    private List<HealthImgBean> mPhotos = new ArrayList<>();
    /**
     * Report grid data: type "2" first, then "3", capped at four and never padded. Its adapter
     * does not handle null.
     */
    private List<HealthImgBean> mReports = new ArrayList<>();
    /**
     * Logs that passed the date and weight filter in getData; onDateSelected re-reads them for
     * each chosen range and rewrites their CreatedDate in place.
     */
    private List<LogBean> mLogs = new ArrayList<>();
    /**
     * Weight per whole-day offset from the chosen start date, where key 0 is the start day; a
     * later log on the same day replaces an earlier one.
     */
    private HashMap<Integer, Float> mWeightData = new HashMap<>();
    /**
     * Latest capture of the page; createBitmap reads it for save and share, and onDestroy recycles
     * it.
     */
    private Bitmap mBitmap;
    /**
     * Number of Glide loads that have completed, compared against the expected count in
     * imageComplete. Failed loads are counted as well.
     */
    private int process = 0;
    /**
     * Set once the weight section has settled, whether a chart was drawn or the no-weight text
     * shown; one of the two capture gates.
     */
    private boolean chartComplete;
    /**
     * Set only after the image lists are sorted. Until then imageComplete returns false, even
     * though process >= 0 would already hold for empty lists.
     */
    private boolean startImage;
    /**
     * Shown while the page is generated; dismissed just before the delayed capture and checked by
     * onBackPressed.
     */
    private SweetAlertDialog mShowProgressDialog;
    /**
     * Chosen range: [0] is the start and [1] the end. Reseeded to the full log range each time the
     * start dialog opens.
     */
    private final Date[] Dates = new Date[2];
    /**
     * Earliest and latest valid log dates as DateUtil.format text, set by getData; the default
     * range for the date dialogs.
     */
    private String startDay;
    private String endDay;
    /**
     * Year, then month, then day strings of every valid log date, used by the start-date wheel.
     */
    private HashMap<String, HashMap<String, List<String>>> dates = new HashMap<>();
    /**
     * Parsed dates of the valid logs, used as the source for formatDate; repeated days are merged
     * only there.
     */
    private List<Date> allDates = new ArrayList<>();

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("健康管理档案");
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        getImgData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initView(boolean restored) {
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The refresh item recaptures the page into mBitmap directly, without the load
                // gates; the share item opens the menu built in showShareMenu.
                if (item.getItemId() == R.id.menu_log_refresh) {
                    copyImage();
                } else if (item.getItemId() == R.id.menu_web_share2) {
                    showShareMenu();
                }
                return true;
            }
        });
        // Vertical scrolling is off, so the grid does not scroll inside the outer ScrollView,
        // whose children's heights the capture sums.
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvPhoto.setAdapter(new CommonAdapter<HealthImgBean>(this, R.layout.item_print_image, mPhotos) {
            @Override
            protected void convert(ViewHolder holder, HealthImgBean healthImgBean, int position) {
                // Null padding slots keep their cell but are hidden, start no load and are
                // therefore not counted in imageComplete. Visibility is reset because holders are
                // recycled.
                if (healthImgBean == null) {
                    holder.getConvertView().setVisibility(View.INVISIBLE);
                    return;
                } else {
                    holder.getConvertView().setVisibility(View.VISIBLE);
                }
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.figure_default);
                // Every load, success or failure, counts once toward process. Returning false
                // leaves Glide's normal handling of the ImageView in place.
                Glide.with(LogPrintActivity.this)
                        .applyDefaultRequestOptions(options)
                        .load(healthImgBean.ImgURL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                prepareCopyImage(2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                prepareCopyImage(2);
                                return false;
                            }
                        })
                        .into((ImageView) holder.getView(R.id.iv_image));
                // A CreatedDate that fails to parse leaves the date text unchanged rather than
                // breaking the bind.
                try {
                    holder.setText(R.id.tv_date, DateUtil.format(DateUtil.toDate(healthImgBean.CreatedDate)));
                } catch (Exception e) {
                }
            }
        });
        mRvReport.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvReport.setAdapter(new CommonAdapter<HealthImgBean>(this, R.layout.item_print_report, mReports) {
            @Override
            protected void convert(ViewHolder holder, HealthImgBean healthImgBean, int position) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.figure_default);
                Glide.with(LogPrintActivity.this)
                        .load(healthImgBean.ImgURL)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                prepareCopyImage(2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                prepareCopyImage(2);
                                return false;
                            }
                        })
                        .into((ImageView) holder.getView(R.id.iv_image));
                try {
                    holder.setText(R.id.tv_date, DateUtil.format(DateUtil.toDate(healthImgBean.CreatedDate)));
                } catch (Exception e) {
                }
            }
        });
        // Profile text comes from locally stored customer data at once; only the logs and images
        // need the network.
        showBaseData(getBaseData());
        getData();
    }

    /**
     * Two-step range picker. start=true offers every log date, and confirming opens the end
     * picker. Cancelling the start picker keeps the full range; cancelling the end picker returns
     * to the start picker, which reseeds Dates.
     */
    private void showDateSelectDialog(final boolean start) {
        if (start) {
            Dates[0] = DateUtil.parse(startDay);
            Dates[1] = DateUtil.parse(endDay);
        }
        DateWheelDialog3 dialog1 = new DateWheelDialog3();
        if (start) {
            dialog1.setDates(dates);
        } else {
            // formatDate drops dates before the chosen start, so the end cannot precede it.
            dialog1.setDates(formatDate(Dates[0]));
        }
        dialog1.setPreDate(start ? startDay : endDay)
                .setTitle(start ? "选择起始日期" : "选择结束日期")
                .setListener(new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        if (start) {
                            onDateSelected(Dates[0], Dates[1]);
                        } else {
                            showDateSelectDialog(true);
                        }
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String date) {
                        dialog.dismiss();
                        if (start) {
                            Dates[0] = DateUtil.parse(date);
                            showDateSelectDialog(false);
                        } else {
                            Dates[1] = DateUtil.parse(date);
                            onDateSelected(Dates[0], Dates[1]);
                        }
                    }
                });
        // Not cancelable, so the flow only moves on through onCancel or onConfirm and always ends
        // in onDateSelected or another dialog.
        dialog1.setCancelable(false);
        dialog1.show(getSupportFragmentManager(), start ? "start" : "end");
    }

    /**
     * Writes each value from getBaseData into the TextView stored under the same key; a key
     * missing from data gives setText(null), which shows empty text. The passed map is cleared
     * afterwards, so callers must not reuse it.
     */
    private void showBaseData(HashMap<String, String> data) {
        HashMap<String, TextView> ids = new HashMap<>();
        ids.put("FNAME", (TextView) findViewById(R.id.tv_fname));
        ids.put("NAME", (TextView) findViewById(R.id.tv_name));
        ids.put("SEX", (TextView) findViewById(R.id.tv_sex));
        ids.put("AGE", (TextView) findViewById(R.id.tv_age));
        ids.put("HEIGHT", (TextView) findViewById(R.id.tv_height));
        ids.put("WEIGHT", (TextView) findViewById(R.id.tv_weight));
        ids.put("BMI", (TextView) findViewById(R.id.tv_bmi));
        ids.put("FIGURE", (TextView) findViewById(R.id.tv_figure));
        ids.put("INDEX", (TextView) findViewById(R.id.tv_index));
        ids.put("TIME", (TextView) findViewById(R.id.tv_time));
        ids.put("WEAK", (TextView) findViewById(R.id.tv_weak));

        for (Map.Entry<String, TextView> entry : ids.entrySet()) {
            entry.getValue().setText(data.get(entry.getKey()));
        }
        data.clear();
        ids.clear();
    }

    /**
     * Plots every day when there are fewer than eight; otherwise plots seven sorted day offsets
     * spread over the range. The first mod picks step by interval+1, and the rest step by
     * interval, shifted by mod.
     */
    private void showWeightLine() {
        LineChart lineChartWeek = (LineChart) findViewById(R.id.line_chart_weight);
        LineChartManager weekLineChartManager = new LineChartManager(lineChartWeek);
        ArrayList<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        keys.addAll(mWeightData.keySet());
        Collections.sort(keys);
        if (mWeightData.size() < 8) {
            for (Integer key : keys) {
                xValues.add((float) key);
                yValues.add(mWeightData.get(key));
            }
        } else {
            // Example with 10 days: interval 1, mod 3, so picks at positions 0, 2, 4, then 6, 7,
            // 8, 9.
            int interval = keys.size() / 7;
            int mod = keys.size() % 7;
            for (int i = 0; i < 7; i++) {
                Integer index;
                if (i < mod) {
                    index = keys.get(i * (interval + 1));
                } else {
                    index = keys.get(i * interval + mod);
                }
                xValues.add((float) index);
                yValues.add(mWeightData.get(index));
            }
        }
        weekLineChartManager.showLineChart(xValues, yValues, "", Color.CYAN);
        weekLineChartManager.setDescription("调理天数");
        // yValues has at least two entries here, because onDateSelected calls this only when
        // mWeightData holds two or more.
        float max = yValues.get(0);
        float min = yValues.get(0);
        for (float j : yValues) {
            if (j > max) max = j;
            if (j < min) min = j;
        }
        // Pads the axis by 2 units above the highest and below the lowest weight; weights 60 to 65
        // give bounds 67 and 58.
        weekLineChartManager.setYAxis(max + 2, min - 2, 8);
        // Marks the weight section done; capture starts now if the images have also finished.
        prepareCopyImage(1);
    }

    @Override
    public void onBackPressed() {
        // While generation is in progress, back finishes the activity instead of the default
        // handling.
        if (mShowProgressDialog != null && mShowProgressDialog.isShowing()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void onDataError(boolean flag) {
        // Dismissing the error dialog finishes the activity.
        DialogUtil.showNetErrorDialog(this, "数据获取异常", flag, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Expected loads are at most four photos plus every report, since null padding slots start no
     * load. Example: 4 photos padded to 6 slots and 3 reports give min(6,4)+3 = 7 callbacks
     * needed.
     */
    private boolean imageComplete() {
        if (!startImage) return false;
        return process >= Math.min(mPhotos.size(), 4) + mReports.size();
    }

    /**
     * Type 1 marks the chart done and type 2 counts one image load. Any other type, such as the 0
     * from getImgData, changes nothing and only re-checks. With no photos or reports,
     * imageComplete holds once startImage is set, since 0 >= 0.
     */
    private void prepareCopyImage(int type) {
        if (type == 1) {
            chartComplete = true;
        } else if (type == 2) {
            process++;
        }

        if (chartComplete && imageComplete()) {
            // Full content height is the sum of the ScrollView's children, not its visible height.
            int scrollHeight = 0;
            for (int i = 0; i < mScrollViewLogPrint.getChildCount(); i++) {
                scrollHeight += mScrollViewLogPrint.getChildAt(i).getHeight();
            }
            // The background view is stretched to the full content height and painted white,
            // giving the whole captured page a white backdrop.
            View bg = findViewById(R.id.iv_log_bg);
            ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
            layoutParams.height = scrollHeight;
            bg.setLayoutParams(layoutParams);
            bg.setBackgroundColor(Color.WHITE);
            // The one-second delay leaves time for the layout change and final image draws before
            // capture. The isDestroyed check stops a capture after the activity is gone.
            mScrollViewLogPrint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    if (mShowProgressDialog != null) {
                        mShowProgressDialog.dismiss();
                    }
                    copyImage();
                }
            }, 1000);
        }
    }

    /**
     * Draws the entire ScrollView content, including off-screen parts, into a new RGB_565 bitmap
     * and shows it in the PhotoView. A zero width or height, as before layout, makes
     * Bitmap.createBitmap throw.
     */
    private void copyImage() {
        int width = mScrollViewLogPrint.getWidth();
        int height = 0;
        for (int i = 0; i < mScrollViewLogPrint.getChildCount(); i++) {
            height += mScrollViewLogPrint.getChildAt(i).getHeight();
        }
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(mBitmap);
        mScrollViewLogPrint.draw(c);
        PhotoView photoView = (PhotoView) findViewById(R.id.photo_view);

        photoView.setImageBitmap(mBitmap);
        // Compares the bitmap's shape with the view's: height times view width over width times
        // view height. A 1000×4000 capture in a 1000×2000 view gives 2, so the scale levels are 1,
        // 1.5 and 2, and the view opens at 2 anchored at the top-left.
        float minSize = (height * 1.0f * photoView.getWidth()) / (width * 1.0f * photoView.getHeight());
        // When the page is proportionally no taller than the view, the default scales stay.
        if (minSize > 1) {
            photoView.setScaleLevels(1, (1 + minSize) / 2, minSize);
            photoView.setScale(photoView.getMaximumScale(), 0, 0, false);
        }
        photoView.setBackgroundColor(Codes.getColor(R.color.gray_3));
    }

    @OnClick({R.id.ll_save_local, R.id.ll_send_wx})
    public void onClick(View view) {
    }

    /**
     * Without a customer id this only shows a toast and startImage is never set, so the automatic
     * capture never runs. Otherwise, the fetch sorts images into photos and reports, trims and
     * pads them, and then sets startImage so load callbacks can close the gate.
     */
    private void getImgData() {
        if (Global.getDataManager().getData(CustomerBean.class).id == null ||
                "".equals(Global.getDataManager().getData(CustomerBean.class).id)) {
            Toast.makeText(this, "抱歉，暂无数据。", Toast.LENGTH_SHORT).show();
            return;
        }
        NovateClient.selectCustomerHealthImg(this, new NovateListCallback<List<HealthImgBean>>() {
            @Override
            public void onNext(List<HealthImgBean> healthImgBeen) {
                if (healthImgBeen != null) {
                    mPhotos.clear();
                    mReports.clear();
                    for (HealthImgBean bean : healthImgBeen) {
                        // Prepending puts type "0" before "1", and "2" before "3", with each
                        // prepended group in reverse arrival order. Other types are dropped, and
                        // ImgType must be non-null.
                        if (bean.ImgType.equals("0")) {
                            mPhotos.add(0, bean);
                        } else if (bean.ImgType.equals("1")) {
                            mPhotos.add(bean);
                        } else if (bean.ImgType.equals("2")) {
                            mReports.add(0, bean);
                        } else if (bean.ImgType.equals("3")) {
                            mReports.add(bean);
                        }
                    }
                    // Keeps the first four by removing index 4 until the size is 4.
                    if (mPhotos.size() > 4) {
                        int size = 4;
                        while (size < mPhotos.size()) {
                            mPhotos.remove(size);
                        }
                    }
                    // With exactly four photos, nulls at 0 and 2 give [null, p0, null, p1, p2,
                    // p3]. In the three-column grid p0 sits alone in the middle of the first row,
                    // with three photos below.
                    if (mPhotos.size() == 4) {
                        mPhotos.add(0, null);
                        mPhotos.add(2, null);
                    }
                    if (mReports.size() > 4) {
                        int size = 4;
                        while (size < mReports.size()) {
                            mReports.remove(size);
                        }
                    }
                    findViewById(R.id.tv_void_report).setVisibility(mReports.size() == 0 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.tv_void_photo).setVisibility(mPhotos.size() == 0 ? View.VISIBLE : View.GONE);
                    mRvReport.setVisibility(mReports.size() == 0 ? View.GONE : View.VISIBLE);
                    mRvPhoto.setVisibility(mPhotos.size() == 0 ? View.GONE : View.VISIBLE);
                    startImage = true;
                    // With no images, no Glide callbacks will arrive, so the gate is re-checked
                    // once here.
                    if (mReports.size() + mPhotos.size() == 0) {
                        prepareCopyImage(0);
                    }
                    Codes.refreshRecyclerView(mRvPhoto);
                    Codes.refreshRecyclerView(mRvReport);
                } else {
                    ToastUtil.show("获取数据失败,请稍后再试");
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onDataError(true);
            }
        }, Global.getDataManager().getData(CustomerBean.class).id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds the profile strings, keyed as showBaseData expects, from the stored CustomerBean. The
     * age bucket from RangeUtil.range picks the index: buckets 0 and 1 use Kaup, 2 and 3 use
     * Rohrer, and any other uses BMI. The index value is bucketed again into a position in the
     * matching figure array, which must have an entry for every position range can return.
     */
    public HashMap<String, String> getBaseData() {
        HashMap<String, String> data = new HashMap<>();
        CustomerBean bean = Global.getDataManager().getData(CustomerBean.class);
        data.put("NAME", bean.name);
        data.put("SEX", bean.sex == 0 ? "女" : "男");
        data.put("AGE", String.valueOf((int) bean.getAge()));
        data.put("HEIGHT", bean.height + "cm");
        data.put("WEIGHT", bean.weight + "kg");
        data.put("WEAK", TextUtils.isEmpty(bean.weak) ? "无" : bean.weak);
        data.put("TIME", TextUtils.isEmpty(bean.startServiceTime) ? "未知" : bean.startServiceTime);
        // Adults, age 18 or more, get the name's first character plus a title chosen by sex;
        // minors get the full name. A null or empty name leaves FNAME null, which shows as empty
        // text.
        String fname = null;
        if (bean.getAge() >= 18.0f) {
            if (bean.name != null && !"".equals(bean.name)) {
                if (bean.sex != 0) {
                    fname = bean.name.substring(0, 1) + "先生";
                } else {
                    fname = bean.name.substring(0, 1) + "女士";
                }
            }
        } else {
            if (bean.name != null && !"".equals(bean.name)) {
                fname = bean.name;
            }
        }
        data.put("FNAME", fname);
        int selectRange = RangeUtil.range(bean.getAge(), new Float[]{3.0f, 6f, 12f, 18f, 60f});
        // Stays 0 when weight or height is missing, and that 0 is still bucketed into a figure.
        float index = 0;
        String[] figures;
        int figureResult;
        String indexName;
        switch (selectRange) {
            case 0:
            case 1:
                if (bean.weight != null && !"".equals(bean.weight) && bean.height != null && !"".equals(bean.height)) {
                    index = Index.getKaup(Float.parseFloat(bean.weight), Float.parseFloat(bean.height));
                }
                figures = getResources().getStringArray(R.array.figure_kaup);
                figureResult = RangeUtil.range(index, new Float[]{10f, 13f, 15f, 19f, 22f});
                indexName = "Kaup";
                break;
            case 2:
            case 3:
                if (bean.weight != null && !"".equals(bean.weight) && bean.height != null && !"".equals(bean.height)) {
                    index = Index.getRohrer(Float.parseFloat(bean.weight), Float.parseFloat(bean.height));
                }
                indexName = "Rohrer";
                figures = getResources().getStringArray(R.array.figure_rohrer);
                figureResult = RangeUtil.range(index, new Float[]{92f, 109f, 140f, 156f});
                break;
            default:
                if (bean.weight != null && !"".equals(bean.weight) && bean.height != null && !"".equals(bean.height)) {
                    index = Index.getBMI(Float.parseFloat(bean.weight), Float.parseFloat(bean.height));
                }
                figures = getResources().getStringArray(R.array.figure_bmi);
                figureResult = RangeUtil.range(index, new Float[]{16f, 17f, 18.5f, 24f, 28f});
                indexName = "BMI";
                break;
        }
        String figureIndex = figures[figureResult];
        data.put("BMI", indexName + ":");
        data.put("FIGURE", figureIndex);
        data.put("INDEX", MathUtil.formatFloatString(index));
        return data;
    }

    /**
     * Loads daily logs and keeps those with a date and a real weight, recording their date span
     * and date tree. With two or more usable logs it starts the range picker; with fewer it skips
     * the chart and marks it done.
     */
    private void getData() {
        CustomerBean bean = Global.getDataManager().getData(CustomerBean.class);
        if (bean.id == null || "".equals(bean.id)) {
            Toast.makeText(this, "抱歉，暂无数据。", Toast.LENGTH_SHORT).show();
            return;
        }

        NovateClient.getDailyLogList(this, new NovateListCallback<List<LogBean>>() {
            @Override
            public void onNext(List<LogBean> logBeen) {
                mWeightData.clear();
                // A single log is treated like no logs: no chart and no progress dialog.
                if (logBeen != null && logBeen.size() > 1) {
                    mLogs.clear();
                    dates.clear();
                    Date first = null;
                    Date last = null;
                    int count = 0;
                    for (LogBean bean : logBeen) {
                        if (TextUtils.isEmpty(bean.CreatedDate) ||
                                TextUtils.isEmpty(bean.BodyWeight) || bean.BodyWeight.equals("未填写")) {
                            continue;
                        }
                        mLogs.add(bean);
                        count++;
                        try {
                            Date date = DateUtil.toDate(bean.CreatedDate);
                            allDates.add(date);
                            if (first == null || date.getTime() < first.getTime()) {
                                first = date;
                            }
                            if (last == null || date.getTime() > last.getTime()) {
                                last = date;
                            }
                            // Recomputed on each entry, so they hold the current earliest and
                            // latest. A date that fails to parse is left out of the range, but its
                            // log stays in mLogs.
                            startDay = DateUtil.format(first);
                            endDay = DateUtil.format(last);
                        } catch (Exception e) {
                        }
                        // Rebuilt from all of allDates after each entry; after the loop the tree
                        // holds every parsed date.
                        dates.putAll(formatDate(null));
                    }
                    // Fewer than two usable weights means no chart. Unlike the empty-list branch,
                    // a progress dialog is shown here, and the capture dismisses it.
                    if (count < 2) {
                        findViewById(R.id.line_chart_weight).setVisibility(View.GONE);
                        findViewById(R.id.tv_no_weight).setVisibility(View.VISIBLE);
                        mShowProgressDialog = DialogUtil.showProgressDialog(LogPrintActivity.this, "正在生成");
                        prepareCopyImage(1);
                        return;
                    }
                    // Capture now waits until the range flow ends in onDateSelected.
                    showDateSelectDialog(true);
                } else {
                    findViewById(R.id.line_chart_weight).setVisibility(View.GONE);
                    findViewById(R.id.tv_no_weight).setVisibility(View.VISIBLE);
                    prepareCopyImage(1);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                findViewById(R.id.line_chart_weight).setVisibility(View.GONE);
                findViewById(R.id.tv_no_weight).setVisibility(View.VISIBLE);
                onDataError(true);
            }
        }, bean.id);
    }

    /**
     * Groups allDates by year, then month, then a list of unique day strings. The "yyyy-M-d"
     * pattern means the parts have no leading zeros, and two logs on one day add that day once.
     * Dates earlier than min are skipped; a null min keeps all.
     */
    private HashMap<String, HashMap<String, List<String>>> formatDate(Date min) {
        HashMap<String, HashMap<String, List<String>>> dates = new HashMap<>();
        for (Date date : allDates) {
            if (min != null && min.getTime() > date.getTime()) {
                continue;
            }
            String[] ymd = DateUtil.format(date, "yyyy-M-d").split("-");
            HashMap<String, List<String>> months = dates.get(ymd[0]);
            if (months == null) {
                months = new HashMap<>();
                dates.put(ymd[0], months);
            }
            List<String> days = months.get(ymd[1]);
            if (days == null) {
                days = new ArrayList<>();
                months.put(ymd[1], days);
            }
            if (!days.contains(ymd[2])) {
                days.add(ymd[2]);
            }
        }
        return dates;
    }

    /**
     * Turns the chosen range into chart data keyed by whole days from start, using integer
     * division of the millisecond difference. A log 50 hours after start gets 50/24 = 2. Division
     * truncates toward zero, so only logs a full day or more before start get a negative key and
     * are dropped.
     */
    private void onDateSelected(Date start, Date end) {
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtil.format(start, "yyyy-MM-dd"));
        mShowProgressDialog = DialogUtil.showProgressDialog(LogPrintActivity.this, "正在生成");
        mWeightData.clear();
        for (LogBean bean : mLogs) {
            if (TextUtils.isEmpty(bean.CreatedDate) ||
                    TextUtils.isEmpty(bean.BodyWeight) || bean.BodyWeight.equals("未填写")) {
                continue;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = DateUtil.toDate(bean.CreatedDate);
                // Rewrites the log's date in place to yyyy-MM-dd; later calls over the same mLogs
                // parse this form.
                bean.CreatedDate = simpleDateFormat.format(date);
                int pos = (int) ((date.getTime() - start.getTime()) / (24 * 60 * 60 * 1000));
                if (pos < 0 || date.getTime() > end.getTime()) continue;
                // Same-day logs share a key, so the last one in list order wins.
                mWeightData.put(pos, Float.parseFloat(bean.BodyWeight));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With fewer than two days in range there is no chart, and the gate is marked done
        // directly; otherwise showWeightLine marks it after drawing.
        if (mWeightData.size() < 2) {
            findViewById(R.id.line_chart_weight).setVisibility(View.GONE);
            findViewById(R.id.tv_no_weight).setVisibility(View.VISIBLE);
            prepareCopyImage(1);
        } else {
            findViewById(R.id.line_chart_weight).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_no_weight).setVisibility(View.GONE);
            showWeightLine();
        }
    }

    /**
     * Uses the latest capture; before any capture, with mBitmap null, save and share do nothing.
     * Type 0 saves, while types 1 and 2 pass 0 and 1 to WxUtil.shareWxPicture for the second and
     * third menu entries.
     */
    private void createBitmap(int type) {
        Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            return;
        }
        if (type == 0) {
            saveBitmap(bitmap);
        } else if (type == 1) {
            WxUtil.shareWxPicture(0, bitmap);
        } else if (type == 2) {
            WxUtil.shareWxPicture(1, bitmap);
        }
    }

    /**
     * Writes a quality-100 JPEG under the external storage directory, named from the customer
     * name, "_" and the formatted current date, replacing any file with that name. The toast
     * reports the folder whenever no exception is thrown, even if compress returns false. The file
     * is then inserted into MediaStore, and a scan broadcast is sent for its file URI.
     */
    private void saveBitmap(Bitmap bitmap) {
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory() + "/FoodPairing/GLReports";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        CustomerBean bean = Global.getDataManager().getData(CustomerBean.class);
        String fileName = bean.name + "_" + DateUtil.format(new Date()) + ".jpg";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (flag) {
                fos.flush();
            }
            ToastUtil.show("保存到" + path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    public void showShareMenu() {
        List<ShareItemBean> data = new ArrayList<>();
        data.add(new ShareItemBean("保存到手机", R.mipmap.add_dish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                createBitmap(0);
            }
        }));
        data.add(new ShareItemBean("发送给朋友", R.mipmap.icon_share_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                createBitmap(1);
            }
        }));
        data.add(new ShareItemBean("分享到朋友圈", R.mipmap.icon_share_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                createBitmap(2);
            }
        }));
        initShareMenu(data);
        super.showShareMenu();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_log_print;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}

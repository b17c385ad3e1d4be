/*
 * Builds a multi-page nutrition report from the saved meal plan, the customer and the
 * nutritionist, lays it out on screen as pages of 1240 by 1754 pixels, and writes it to a PDF.
 * initView fills a nutrient bar chart, a protein, fat and carbohydrate pie chart and the advice
 * lists. After 500 ms it adds one recipe table per day plan that has dishes, putting each table
 * after the first on a new page. After 2000 ms it asks whether to produce the normal or the
 * high-resolution PDF. createPdf numbers the pages and fills the remaining text through prepare,
 * which gathers values into a string map via getData and getData2, then hands either the page
 * views or bitmap snapshots of them to PdfUtil on a background thread. allMaterials, morePages,
 * mMoreAdvice and max carry state from initView's delayed steps into createPdf.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.ElementDestBean;
import com.calrivan.health.bean.ElementsdBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MealBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.compute.Index;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.FoodMatchUtil;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.PdfUtil;
import com.calrivan.health.utils.RangeUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.ElementBarChart;
import com.calrivan.health.widget.RecipeTable;
import com.calrivan.health.widget.dialog.MySADialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateWordActivity extends GroundActivity {
    /**
     * These five views are assigned by the generated view binder, so they are package-private, and
     * they are null before binding and after unbinding.
     */
    ElementBarChart mEbcChart;
    PieChart mChartPie;
    RecyclerView mRvAdvice;
    RecyclerView mRvAdvice2;
    FrameLayout mFlContainer;

    private List<ElementBarChart.BarData> mElementData;

    /**
     * Every material of every day plan, flattened in initView; getData2 computes its percentage
     * text from this list.
     */
    private List<MaterialBean> allMaterials = new ArrayList<>();
    /**
     * Pages that hold recipe tables, in order: rl_page2 from the layout comes first, and each
     * further page is inflated by insertTable. createPdf places them between rl_page1 and
     * rl_page3.
     */
    private List<RelativeLayout> morePages = new ArrayList<>();
    private int mTableIndex = 0;

    private PairSaveBean mPairSaveBean;

    /**
     * Advice rows shown in mRvAdvice; rows that do not fit are moved out of this list into
     * mRvAdvice2's list.
     */
    private List<Advice> mData = new ArrayList<>();
    /**
     * Stays -1 when all advice fits; otherwise it holds the index from which advice rows move to
     * the second list, and createPdf then adds page rl_page5.
     */
    private int mMoreAdvice = -1;

    /**
     * Height in pixels available for recipe tables on the current page; -1 until the first table
     * is placed.
     */
    private int max = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pdf0;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // Cached because insertTable and createPdf read the plan's materials and name from it.
        mPairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
    }

    @Override
    protected void initView(boolean restored) {
        //配置柱形图数据
        mElementData = getElementData();
        mEbcChart.setAdapterData(mElementData);

        //三大营养素饼状图
        ArrayList<PieEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Colors are applied in entry order, one to each of the three slices added below.
        colors.add(Color.parseColor("#FAA0A0"));
        colors.add(Color.parseColor("#F0B000"));
        colors.add(Color.parseColor("#26A0D0"));

        final PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);

        allMaterials.clear();
        for (List<MaterialBean> beanList : saveBean.pairMaterialBean.materials.values()) {
            allMaterials.addAll(beanList);
        }

        // Returns three fractions, indexed protein, fat and carbohydrate as the entry labels show;
        // multiplying by 100 makes the printed values percentages, e.g. 0.155 becomes 15.5.
        float[] res = Accountant.computeThreeMajorElement(allMaterials);

        PieEntry e1 = new PieEntry(res[0] * 100, "蛋白质");
        PieEntry e2 = new PieEntry(res[1] * 100, "脂肪");
        PieEntry e3 = new PieEntry(res[2] * 100, "碳水化合物");

        values.add(e1);
        values.add(e2);
        values.add(e3);

        PieDataSet pieDataSet = new PieDataSet(values, "");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(6f);
        pieDataSet.setColors(colors);

        PieData data = new PieData(pieDataSet);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(6f);
        data.setValueFormatter(new PercentFormatter());

        mChartPie.setData(data);
        // Clears any highlighted slice so the rendered page shows none.
        mChartPie.highlightValues(null);

        mChartPie.setDescription(null);
        mChartPie.setDrawHoleEnabled(false);
        mChartPie.setDrawEntryLabels(false);

        Legend legend = mChartPie.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.CIRCLE);

        //配餐建议
        if (saveBean.advice != null) {
            for (PairEndActivity.Advice advice : saveBean.advice) {
                // Titles and content lines equal to the "未填写" placeholder or empty are left out of
                // the report.
                if (!advice.title.content.equals("未填写") && !TextUtils.isEmpty(advice.title.content)) {
                    mData.add(new Advice(AdviceType.TITLE, advice.title.content));
                }

                for (PairEndActivity.AdviceContent c : advice.contents) {
                    if (!c.content.equals("未填写") && !TextUtils.isEmpty(c.content)) {
                        // Content lines are prefixed with R.string.void0 twice; titles get no
                        // prefix.
                        mData.add(new Advice(AdviceType.CONTENT, getString(R.string.void0) + getString(R.string.void0) + c.content));
                    }
                }
            }
        }

        // With nothing left, a single "无" title row is shown, so the section is never blank.
        if (mData.size() == 0) {
            mData.add(new Advice(AdviceType.TITLE, "无"));
        }

        mRvAdvice.setLayoutManager(new LinearLayoutManager(this));
        mRvAdvice.setAdapter(new CommonAdapter<Advice>(this, R.layout.item_advice, mData) {
            @Override
            protected void convert(ViewHolder holder, Advice advice, int position) {
                TextView title = holder.getView(R.id.tv_advice);
                title.setText(advice.s);

                if (advice.mType.equals(AdviceType.CONTENT)) {
                    // Sizes are raw pixels, so text keeps the same size on the fixed-pixel pages
                    // whatever the screen density.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
                    title.getPaint().setFakeBoldText(false);
                    title.setTextColor(Codes.getColor(R.color.pdf_6));
                } else {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                    title.setTextColor(Codes.getColor(R.color.pdf_3));
                    title.getPaint().setFakeBoldText(true);
                }
            }
        });

        // Posted so it runs after the list has laid out its children and their bottoms are known.
        mRvAdvice.post(new Runnable() {
            @Override
            public void run() {
                int count = mRvAdvice.getChildCount();

                for (int i = 0; i < count; i++) {
                    View child = mRvAdvice.getChildAt(i);

                    // The loop keeps the highest index whose child ends below the list's height;
                    // rows from that index on move to the second list.
                    if (child.getBottom() > mRvAdvice.getHeight()) {
                        mMoreAdvice = i;
                    }
                }

                if (mMoreAdvice >= 0) {
                    List<Advice> newData = new ArrayList<>();

                    for (int i = 0; i < mData.size(); i++) {
                        if (i >= mMoreAdvice) {
                            newData.add(mData.get(i));
                        }
                    }

                    if (newData.size() > 0) {
                        // Advice does not override equals, so removeAll removes exactly these row
                        // objects.
                        mData.removeAll(newData);

                        mRvAdvice.getAdapter().notifyDataSetChanged();
                    }

                    // The overflow rows go to the second advice list, on page rl_page5, which
                    // createPdf includes only in this case.
                    mRvAdvice2.setLayoutManager(new LinearLayoutManager(CreateWordActivity.this));
                    mRvAdvice2.setAdapter(new CommonAdapter<Advice>(CreateWordActivity.this, R.layout.item_advice, newData) {
                        @Override
                        protected void convert(ViewHolder holder, Advice advice, int position) {
                            TextView title = holder.getView(R.id.tv_advice);
                            title.setText(advice.s);

                            if (advice.mType.equals(AdviceType.CONTENT)) {
                                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
                                title.getPaint().setFakeBoldText(false);
                                title.setTextColor(Codes.getColor(R.color.pdf_6));
                            } else {
                                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                                title.setTextColor(Codes.getColor(R.color.pdf_3));
                                title.getPaint().setFakeBoldText(true);
                            }
                        }
                    });
                }
            }
        });

        //营养师信息
        final MasterBean master = Global.getDataManager().getData(MasterBean.class);
        // The nutritionist's head image is loaded into the avatar view.
        Glide.with(this).load(master.head).into((ImageView) findViewById(R.id.iv_avatar));

        TextView name = findViewById(R.id.tv_master);
        TextView phone = findViewById(R.id.tv_phone);

        name.setText("营养师：" + master.name);

        // An empty or missing phone number shows "未设置" instead.
        if (!TextUtils.isEmpty(master.phone)) {
            phone.setText("咨询电话：" + master.phone);
        } else {
            phone.setText("咨询电话：" + "未设置");
        }

        //背景图

        Glide.with(this).load(R.mipmap.pdf_bg11).into((ImageView) findViewById(R.id.iv_page1));
        // Background images for the fixed pages; a background for each added table page is loaded
        // in insertTable.
        Glide.with(this).load(R.mipmap.pdf_bg04).into((ImageView) findViewById(R.id.iv_page2));
        Glide.with(this).load(R.mipmap.pdf_bg04).into((ImageView) findViewById(R.id.iv_page3));
        Glide.with(this).load(R.mipmap.pdf_bg04).into((ImageView) findViewById(R.id.iv_page4));
        Glide.with(this).load(R.mipmap.pdf_bg04).into((ImageView) findViewById(R.id.iv_page5));
        Glide.with(this).load(R.mipmap.pdf_bg04).into((ImageView) findViewById(R.id.iv_page6));

        //配置配餐表数据
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after initView; rl_page2 is registered as the first table page
                // before any table is placed.
                morePages.add((RelativeLayout) findViewById(R.id.rl_page2));

                // False only for the first plan with dishes, which goes onto rl_page2; each later
                // one gets a fresh page. Example: plans with 3, 0 and 5 dishes give a table on
                // rl_page2 and one on a new page, and the empty plan is skipped.
                boolean newPage = false;

                for (int i = 0; i < saveBean.pairBeanList.size(); i++) {
                    mTableIndex = i;

                    PairBean pairBean = saveBean.pairBeanList.get(i);

                    int count = 0;
                    for (MealBean mealBean : pairBean.meals.values()) {
                        count += mealBean.dishes.size();
                    }

                    if (count > 0) {
                        insertTable(newPage, pairBean, i);
                        newPage = true;
                    }
                }
            }
        }, 500);

        //是否需要高清版pdf
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog dialog = new MySADialog(CreateWordActivity.this, 3).setTitleText("是否生产高清版PDF报告");
                dialog.setContentText("高清版报告可能较大，无法微信分享");
                // Back and outside touches cannot dismiss the dialog, so one of the two buttons
                // must start PDF creation.
                dialog.setCancelable(false);
                dialog.setConfirmText("普通版\n适宜微信分享").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The confirm button is the normal version: save is true, so page
                        // snapshots are written.
                        createPdf(true);
                        sweetAlertDialog.dismiss();
                    }
                }).setCancelText("高清版\n适宜打印").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The cancel button is the high-resolution version: save is false, so the
                        // live page views are passed on.
                        createPdf(false);
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }
        }, 2000);
    }

    /**
     * Places the recipe table for day plan i either on the last table page (add false) or on a new
     * page appended to mFlContainer and morePages (add true). The work is posted to the page so
     * its table container has a measured height; max is re-measured on every new page and for the
     * first table, otherwise the last measured height is kept. The table gets that height limit,
     * the oil and salt text from the material list stored under key i, and its data, and
     * checkHeight runs in a further post once the table is laid out.
     */
    private void insertTable(final boolean add, final PairBean pairBean, final int i) {

        final RelativeLayout morePage;
        if (add) {
            morePage = (RelativeLayout) View.inflate(this, R.layout.layout_more_page, null);
            // Same fixed page size as the snapshot overlays in createPdf.
            mFlContainer.addView(morePage, new ViewGroup.LayoutParams(1240, 1754));
            morePages.add(morePage);
            morePage.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(CreateWordActivity.this).load(R.mipmap.pdf_bg04).into((ImageView) morePage.findViewById(R.id.iv_page3));
                }
            });
        } else {
            morePage = morePages.get(morePages.size() - 1);
        }

        morePage.post(new Runnable() {
            @Override
            public void run() {
                // The container's height after layout is the space tables may fill on this page.
                LinearLayout container = morePage.findViewById(R.id.ll_container_table);

                if (add || max < 0) {
                    max = container.getHeight();
                }

                final RecipeTable view = (RecipeTable) View.inflate(CreateWordActivity.this, R.layout.item_recipe, null);
                container.addView(view);

                view.setMaxHeight(max).setOilString(getOilString(mPairSaveBean.pairMaterialBean.materials.get(i))).setSpillListener(new RecipeTable.SpillListener() {
                    @Override
                    public void onSpill(boolean isLast, PairBean pairBean, int tableIndex) {
                    }
                });

                view.setData(pairBean, i);

                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.checkHeight();
                    }
                });
            }
        });
    }

    /**
     * Collects the pages in print order, numbers them, fills the text through prepare and writes
     * the PDF, then always opens WordListActivity and finishes, whether the write succeeded or
     * failed. save chooses whether bitmap snapshots or the page views go to PdfUtil.
     */
    private void createPdf(final boolean save) {
        final List<RelativeLayout> layouts = new ArrayList<>();
        layouts.add((RelativeLayout) findViewById(R.id.rl_page0));
        layouts.add((RelativeLayout) findViewById(R.id.rl_page1));
        layouts.addAll(morePages);
        layouts.add((RelativeLayout) findViewById(R.id.rl_page3));
        layouts.add((RelativeLayout) findViewById(R.id.rl_page4));
        // rl_page5 is included only when advice overflowed onto it in initView.
        if (mMoreAdvice >= 0) {
            layouts.add((RelativeLayout) findViewById(R.id.rl_page5));
        }

        // Pages are numbered from 1 in list order; e.g. with two table pages and overflowing
        // advice there are 7 pages, the last labelled "第  7  页".
        for (int a = 0; a < layouts.size(); a++) {
            TextView n = layouts.get(a).findViewById(R.id.tv_page_num);
            n.setText("第  " + (a + 1) + "  页");
        }

        // The text is filled before any snapshot is drawn, so the snapshots contain it.
        prepare();

        final String path = Environment.getExternalStorageDirectory() + "/" + "FoodPairing" + "/";
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        final CustomerBean customer = Global.getDataManager().getData(CustomerBean.class);

        // The file name joins customer name, plan name, "_" and the formatted current date.
        String file = path + customer.name + mPairSaveBean.name + "_" + DateUtil.format(new Date()) + ".pdf";

        final File f = new File(file);

        final List<ImageView> ivs = new ArrayList<>();

        // Each page is drawn into a bitmap and shown in a full-page ImageView added on top of it;
        // these image views, not the pages themselves, are what PdfUtil receives.
        if (save) {
            for (final RelativeLayout layout : layouts) {
                View root = LayoutInflater.from(this).inflate(R.layout.include_page_image, null, false);

                layout.addView(root, 1240, 1754);

                final ImageView image = root.findViewById(R.id.page_image);

                image.setImageBitmap(loadBitmapFromView(layout, true));
                ivs.add(image);
            }
        }

        final String file2 = file;
        // Waits 2000 ms when snapshots were made, otherwise none, and then moves the writing onto
        // the normal thread pool so the UI thread is not blocked.
        ThreadUtil.runOnNoramlThreadDelay(new Runnable() {
            @Override
            public void run() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exactly one of the two lists is non-null, depending on save.
                            PdfUtil.createPdf(save ? null : layouts, save ? ivs : null, new FileOutputStream(file2));
                            // The record is stored once the PDF file has been opened and written.
                            DataDBHelper.getInstance().addFileRecord(customer.id, f.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Toasts must be shown on the UI thread; the file record is not added
                            // when writing failed.
                            ThreadUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("PDF报告生成失败");
                                }
                            });
                        } finally {
                            // Runs after success or failure alike, so the activity always leaves
                            // through WordListActivity 200 ms after the attempt.
                            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    //生成pdf完成
                                    findViewById(R.id.tv_cover_txt).setVisibility(View.GONE);

                                    Intent intent = new Intent(CreateWordActivity.this, WordListActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 200);
                        }
                    }
                };

                ThreadUtil.getNormalPool().execute(runnable);
            }
        }, save ? 2000 : 0);
    }

    /**
     * Draws the view at its current laid-out size into an RGB_565 bitmap, 2 bytes per pixel and no
     * alpha, so one 1240 by 1754 page takes 4,349,920 bytes. A view not yet laid out has zero
     * size, for which Bitmap.createBitmap throws; a null view gives null.
     */
    public Bitmap loadBitmapFromView(View v, boolean isMax) {
        if (null == v) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);

        Canvas bmpCanvas = new Canvas(bmp);

        v.draw(bmpCanvas);

        return bmp;
    }

    /**
     * Sums weights by code prefix into two labelled lines joined by a newline. Example: codes
     * "19-1" 10 g, "19-2" 15 g and "20-7-10-1" 6 g give 25 for the first line and 6 for the
     * second; an empty list gives 0 for both.
     */
    private String getOilString(List<MaterialBean> beanList) {
        int a = 0, b = 0;

        for (MaterialBean bean : beanList) {
            if (bean.code.startsWith("19-")) {
                a += bean.weight;
            }

            if (bean.code.startsWith("20-7-10")) {
                b += bean.weight;
            }
        }

        String s1 = "食用油用量： " + (MathUtil.formatFloatString(a) + " 克");
        String s2 = "食盐用量： " + (MathUtil.formatFloatString(b) + " 克 ");

        return s1 + "\n" + s2;
    }

    /**
     * Fills the summary, index and reference-standard text views from the string map that getData
     * and then getData2 build.
     */
    private void prepare() {
        //饼图三大营养素
        final HashMap<String, String> map = new HashMap<>();

        PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);

        getData(map);
        getData2(map);

        TextView three_per = findViewById(R.id.tv_three_per);
        TextView three_dest = findViewById(R.id.tv_three_dest);

        TextView x1 = findViewById(R.id.tv_x1);
        TextView x2 = findViewById(R.id.tv_x2);
        TextView x3 = findViewById(R.id.tv_x3);
        TextView x4 = findViewById(R.id.tv_x4);
        TextView fname = findViewById(R.id.tv_fname);

        // Lines follow the pie order, protein, fat, carbohydrate; the fat reference range alone
        // depends on age, via "RR".
        three_per.setText(map.get("OO")
                + "\n" + map.get("PP")
                + "\n" + map.get("QQ"));

        three_dest.setText("10 - 20%"
                + "\n" + map.get("RR")
                + "\n" + "50 - 65%");

        fname.setText(map.get("[FNAME]"));

        // Shows the name of the index used for the customer's age, Kaup, Rohrer or BMI.
        x1.setText(map.get("[BMI]") + "值：");

        x2.setText(map.get("[INDEX]"));

        x3.setText(map.get("[FIGURE]"));

        x4.setText(map.get("[REMIND]"));

        //营养质量参照标准
        HashMap<String, TextView> views = new HashMap<>();

        views.put("[A1]", (TextView) findViewById(R.id.tv_a1));
        views.put("[A2]", (TextView) findViewById(R.id.tv_a2));

        views.put("[B1]", (TextView) findViewById(R.id.tv_b1));
        views.put("[B2]", (TextView) findViewById(R.id.tv_b2));
        views.put("[B3]", (TextView) findViewById(R.id.tv_b3));
        views.put("[B4]", (TextView) findViewById(R.id.tv_b4));
        views.put("[B5]", (TextView) findViewById(R.id.tv_b5));
        views.put("[B6]", (TextView) findViewById(R.id.tv_b6));
        views.put("[B7]", (TextView) findViewById(R.id.tv_b7));
        views.put("[B8]", (TextView) findViewById(R.id.tv_b8));
        views.put("[B9]", (TextView) findViewById(R.id.tv_b9));

        views.put("[C1]", (TextView) findViewById(R.id.tv_c1));
        views.put("[C2]", (TextView) findViewById(R.id.tv_c2));
        views.put("[C3]", (TextView) findViewById(R.id.tv_c3));
        views.put("[C4]", (TextView) findViewById(R.id.tv_c4));
        views.put("[C5]", (TextView) findViewById(R.id.tv_c5));
        views.put("[C6]", (TextView) findViewById(R.id.tv_c6));
        views.put("[C7]", (TextView) findViewById(R.id.tv_c7));
        views.put("[C8]", (TextView) findViewById(R.id.tv_c8));
        views.put("[C9]", (TextView) findViewById(R.id.tv_c9));

        // Each "[A..]", "[B..]" and "[C..]" key is filled by getData; a missing key yields null,
        // which a TextView shows as empty text.
        for (Map.Entry<String, TextView> entry : views.entrySet()) {
            entry.getValue().setText(map.get(entry.getKey()));
        }
    }

    /**
     * TITLE rows are drawn at 24 px bold, CONTENT rows at 18 px regular.
     */
    enum AdviceType {
        TITLE,
        CONTENT
    }

    static class Advice {
        public Advice(AdviceType ad, String v) {
            mType = ad;
            s = v;
        }

        public AdviceType mType = AdviceType.TITLE;
        public String s;
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while the report is built; the activity only closes through finish in
        // createPdf.
        ToastUtil.show("请稍候");
    }

    /**
     * Puts the three percentages of allMaterials under "OO", "PP" and "QQ", and the age-based
     * reference range under "RR". Example: age 5 gives "30 - 35%", age 12 gives "25 - 30%", age 30
     * gives "20 - 30%".
     */
    public void getData2(HashMap<String, String> map) {
        //三大营养素
        float[] res = Accountant.computeThreeMajorElement(allMaterials);

        map.put("OO", MathUtil.formatFloatString(res[0] * 100) + "%");
        map.put("PP", MathUtil.formatFloatString(res[1] * 100) + "%");
        map.put("QQ", MathUtil.formatFloatString(res[2] * 100) + "%");

        final CustomerBean customer = Global.getDataManager().getData(CustomerBean.class);

        map.put("RR", customer.getAge() < 7 ? "30 - 35%" :
                customer.getAge() >= 7 && customer.getAge() < 18 ? "25 - 30%" :
                        "20 - 30%");
    }

    /**
     * Puts 10 groups of 7 keys, "[T1_C0]" to "[T10_C6]", 70 in all: slot 0 holds a group's title,
     * slots 1 onward its contents in order, and any slot without saved advice keeps "未填写".
     */
    private void getAdvice(HashMap<String, String> map) {
        PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);

        for (int a = 0; a < 10; a++) {
            String[] advice = new String[7];

            for (int b = 0; b < 7; b++) {
                advice[b] = "未填写";
            }

            if (saveBean.advice != null && saveBean.advice.size() - 1 >= a) {

                PairEndActivity.Advice advice1 = saveBean.advice.get(a);

                advice[0] = advice1.title.content;

                for (int b = 1; b <= advice1.contents.size(); b++) {
                    advice[b] = advice1.contents.get(b - 1).content;
                }
            }

            for (int b = 0; b < 7; b++) {
                map.put("[T" + (a + 1) + "_C" + b + "]", advice[b]);
            }
        }
    }

    /**
     * Puts the customer's life stage, body index, its figure and reminder, the form of address,
     * and reference energy, protein, vitamin and mineral values into the map under bracketed keys.
     */
    public void getData(HashMap<String, String> map) {
        final CustomerBean customer = Global.getDataManager().getData(CustomerBean.class);

        String[] stages = getResources().getStringArray(R.array.stage);
        // The result indexes the stage names and picks the index formula below, using the ages 3,
        // 6, 12, 18 and 60 as bounds.
        final int stageType = RangeUtil.range(customer.getAge(), new Float[]{3f, 6f, 12f, 18f, 60f});
        final String stage = stages[stageType];

        map.put("[STATE]", stage);

        float index;
        String[] figures;
        int tag;
        Float[] section;
        int remind;
        String key;

        // Stages 0 and 1 use the Kaup index, 2 and 3 Rohrer, and every later stage BMI.
        if (stageType == 0 || stageType == 1) {
            //Kaup指数
            index = Index.getKaup(Float.parseFloat(customer.weight), Float.parseFloat(customer.height));
            figures = getResources().getStringArray(R.array.figure_kaup);
            section = new Float[]{10f, 13f, 15f, 19f, 22f};
            tag = RangeUtil.range(index, section);

            // remind is 0 for Kaup tags 3 and 4, Rohrer tag 2 and BMI tag 3; 0 selects the first
            // figure_advice entry, every other tag the second.
            remind = tag == 3 ? 0 : 1;
            if (tag == 4) {
                remind = 0;
            }

            key = "Kaup";
        } else if (stageType == 2 || stageType == 3) {
            //Rohrer指数
            index = Index.getRohrer(Float.parseFloat(customer.weight), Float.parseFloat(customer.height));
            figures = getResources().getStringArray(R.array.figure_rohrer);
            section = new Float[]{92f, 109f, 140f, 156f};
            tag = RangeUtil.range(index, section);

            remind = tag == 2 ? 0 : 1;

            key = "Rohrer";
        } else {
            //BMI
            index = Index.getBMI(Float.parseFloat(customer.weight), Float.parseFloat(customer.height));
            figures = getResources().getStringArray(R.array.figure_bmi);
            section = new Float[]{16f, 17f, 18.5f, 24f, 28f};
            tag = RangeUtil.range(index, section);

            remind = tag == 3 ? 0 : 1;

            key = "BMI";
        }

        // Each figure array needs one entry for every tag its section bounds can yield.
        final String indexRes = figures[tag];

        map.put("[BMI]", key);
        map.put("[FIGURE]", indexRes);
        map.put("[INDEX]", MathUtil.formatFloatString(index));

        final String[] suggestions = getResources().getStringArray(R.array.figure_advice);
        final String suggestion = suggestions[remind];

        map.put("[REMIND]", "体型" + indexRes + suggestion);

        final CustomerBean customer2 = Global.getDataManager().getData(CustomerBean.class);

        final String nameString = customer.name;

        // Adults get the name's first character plus "先生：" when sex is -1 and "女士：" otherwise;
        // under 18 the full name is used.
        map.put("[FNAME]", customer.getAge() >= 18 ? (nameString.substring(0, 1) + (customer.sex == -1 ? "先生：" : "女士：")) : nameString);

        EnergyRequiredBean.Query energy = SystemDBHelper.getInstance(this).queryEnergyRequire(customer2.getAge(), customer2.sex, customer2.pal, customer2.crowType);
        ElementsdBean.Query nutritions = SystemDBHelper.getInstance(this).queryElements(customer2.getAge(), customer2.crowType, customer2.sex);

        // A custom energy value of 0 or more overrides the value queried for age, sex, activity
        // level and crowd type.
        map.put("[A1]", customer.custom_energy >= 0 ? "" + customer.custom_energy : energy.EnergyKcal);
        map.put("[A2]", energy.Proteins);

        map.put("[B1]", nutritions.VitaminA_0);
        map.put("[B2]", nutritions.VitaminE);
        map.put("[B3]", nutritions.VitaminB2_0);
        map.put("[B4]", nutritions.VitaminB12);
        map.put("[B5]", nutritions.Folic_Acid);
        map.put("[B6]", nutritions.VitaminD);
        map.put("[B7]", nutritions.VitaminB1_0);
        map.put("[B8]", nutritions.VitaminB6);
        map.put("[B9]", nutritions.VitaminC);

        map.put("[C1]", nutritions.Ca);
        map.put("[C2]", nutritions.K);
        map.put("[C3]", nutritions.Mg);
        map.put("[C4]", nutritions.I);
        map.put("[C5]", nutritions.Se);
        map.put("[C6]", nutritions.P);
        map.put("[C7]", nutritions.Na);
        map.put("[C8]", nutritions.Fe_0);
        map.put("[C9]", nutritions.Zn_0);

        map.put("[DATE]", DateUtil.format(new Date()));
    }

    /**
     * Builds one bar per key: the nutrient total of all materials divided by the number of
     * non-empty day plans, against the reference value scaled by plan type. Example: a total of 60
     * over 2 plans gives 30; a reference of 100 with factor 0.3 gives 30, so per is 1.
     */
    public List<ElementBarChart.BarData> getElementData() {
        List<ElementBarChart.BarData> list = new ArrayList<>();

        List<MaterialBean> materialBeans = new ArrayList<>();

        final PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);

        int e = 0;

        for (List<MaterialBean> beans : saveBean.pairMaterialBean.materials.values()) {
            if (beans.size() > 0) {
                e++;
            }

            materialBeans.addAll(beans);
        }

        final ElementDestBean dest = Global.getInstance().queryElementsDest();

        final List<Float> contents = FoodMatchUtil.foodQueryToList(Accountant.account(materialBeans));

        String[] keys = getResources().getStringArray(R.array.analyze_element_bar);

        // Indexed by pairType: type 0 keeps the full reference, 1 and 3 take 0.3 of it, 2 takes
        // 0.4.
        float[] mm = new float[]{
                1f,
                0.3f,
                0.4f,
                0.3f
        };

        final int pairType = saveBean.pairType;

        float q = mm[pairType];

        // Contents, reference values and keys are read at the same index, so all three must share
        // one order.
        for (int a = 0; a < keys.length; a++) {
            ElementBarChart.BarData data = new ElementBarChart.BarData();
            data.key = keys[a];
            data.value = contents.get(a) / e;
            data.dest = dest.getElementDest(a) * q;
            data.per = data.value / data.dest;

            list.add(data);
        }

        return list;
    }

    private void saveWord() {
    }
}

/*
 * Shows the protein, fat and carbohydrate shares of the activity's materials as percent text and
 * as a pie chart, plus a recommended fat range chosen by the customer's age. onCreateView binds
 * the views and runs initView. initView calls refreshData first, then applies the chart style and
 * the fat range. refreshData takes three fractions from Accountant, scales each by 100 for the
 * text and the pie entries, and replaces the chart data.
 */
package com.calrivan.health.view.fragment.analyze;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.view.activity.AnalyzeActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeStructureFragment extends Fragment {

    PieChart mChartPie;
    TextView mTvOil;
    TextView mTvSalt;
    TextView mTvMilk;
    TextView mTvSoya;
    TextView mTvMeat;
    TextView mTvFish;
    TextView mTvEgg;
    TextView mTvVegetable;
    TextView mTvFruit;
    TextView mTvCereals;
    TextView mTvThreeProtein;
    TextView mTvThreeFat;
    TextView mTvThreeCho;
    TextView mTvFatDest;//脂肪功能标准

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analyze_structure, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        refreshData();

        // Clears any highlighted slice, removes the description and the hole, and hides slice
        // labels so names appear only in the legend below the chart.
        mChartPie.highlightValues(null);
        mChartPie.setDescription(null);
        mChartPie.setDrawHoleEnabled(false);
        mChartPie.setDrawEntryLabels(false);

        Legend legend = mChartPie.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setForm(Legend.LegendForm.CIRCLE);

        // Age brackets: under 7 gives 30 - 35%, 7 through 17 gives 25 - 30%, and 18 and up gives
        // 20 - 30%. For example, age 12 shows 25 - 30%. This needs a stored CustomerBean to be
        // present.
        CustomerBean customer = Global.getDataManager().getData(CustomerBean.class);
        if (customer.getAge() < 7){
            mTvFatDest.setText("30 - 35%");
        }else if (customer.getAge() >= 7 && customer.getAge() < 18){
            mTvFatDest.setText("25 - 30%");
        }else {
            mTvFatDest.setText("20 - 30%");
        }
    }

    public void refreshData() {
        if (getContext() == null)
            return;
        if (!(getActivity() instanceof AnalyzeActivity)) return;
        AnalyzeActivity activity = (AnalyzeActivity) getActivity();
        // per[0], per[1] and per[2] are read as the protein, fat and carbohydrate fractions; a
        // fraction of 0.15 becomes 15 after scaling.
        float[] per = Accountant.computeThreeMajorElement(activity.getMaterials());
        mTvThreeProtein.setText(MathUtil.formatFloatString(per[0] * 100) + "%");
        mTvThreeFat.setText(MathUtil.formatFloatString(per[1] * 100) + "%");
        mTvThreeCho.setText(MathUtil.formatFloatString(per[2] * 100) + "%");

        PieEntry pieEntry1 = new PieEntry(per[0] * 100, "蛋白质");
        PieEntry pieEntry2 = new PieEntry(per[1] * 100, "脂肪");
        PieEntry pieEntry3 = new PieEntry(per[2] * 100, "碳水化合物");
        List<PieEntry> pes = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Colors apply to entries in list order, so the first goes to protein, the second to fat
        // and the third to carbohydrate.
        colors.add(Color.parseColor("#FAA0A0"));
        colors.add(Color.parseColor("#F0B000"));
        colors.add(Color.parseColor("#26A0D0"));
        pes.add(pieEntry1);
        pes.add(pieEntry2);
        pes.add(pieEntry3);
        PieDataSet dataSet = new PieDataSet(pes, "");
        // Slices are drawn with a gap of 3 between them, and a selected slice moves out by 10.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(10f);
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(11f);
        // The entry values are already scaled to percent, so the formatter only adds the percent
        // sign to each value.
        data.setValueFormatter(new PercentFormatter());
        mChartPie.setData(data);
        // Forces a redraw with the new data.
        mChartPie.invalidate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iniData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which refreshData and initView need bound.
        ButterKnife.unbind(this);
    }

    private void iniData() {

    }
}

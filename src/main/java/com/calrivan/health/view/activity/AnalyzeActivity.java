/*
 * Shows a nutrient analysis of the week's meal plan, read from the global data manager, across
 * three tab fragments, with a row of day tags as a filter. prepareData collects the day indices
 * 0–6 that hold any real material. initFilterPopup preselects and enables just those days plus a
 * "均" tag at index 7, and each tag change rewrites days and tells every fragment to refresh. The
 * public getters recompute materials, per-day averages and bar data from days on every call.
 * onClick either returns to smart pairing with the filtered plan or just closes.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.ElementDestBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.utils.FoodMatchUtil;
import com.calrivan.health.view.fragment.analyze.AnalyzeAdviceFragment;
import com.calrivan.health.view.fragment.analyze.AnalyzeElementsFragment;
import com.calrivan.health.view.fragment.analyze.AnalyzeStructureFragment;
import com.calrivan.health.widget.ElementBarChart;
import com.calrivan.health.widget.flowtag.FlowTagLayout;
import com.calrivan.health.widget.flowtag.OnTagSelectListener;
import com.calrivan.health.widget.flowtag.TagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyzeActivity extends GroundActivity {

    /**
     * Filled by AnalyzeActivity$$ViewBinder when ButterKnife.bind runs in onCreate.
     */
    SlidingTabLayout mTlSurvey;
    ViewPager mVpSurvey;

    private List<Fragment> mFragments;
    /**
     * Tab titles, in the same order as the fragments added in initView.
     */
    private String titles[] = new String[]{
            "营养素分析","膳食结构分析","改善建议"};

    /**
     * Target multipliers indexed by PairSaveBean.pairType: index 0 uses the full daily target and
     * 1–3 use 0.3, 0.4 and 0.3 of it; a pairType outside 0–3 throws.
     */
    private float[] destCoefficents =new float[]{1.0f,0.3f,0.4f,0.3f};
    private List<MaterialBean> materials;

    /**
     * 日期
     */
    private List<Integer> days = new ArrayList<>();

    @Override
    protected void prepareData() {
        super.prepareData();
        // The plan must hold at least seven day lists, or get(i) throws.
        PairMaterialBean materialBean = Global.getDataManager().getData(PairMaterialBean.class);
        days.clear();
        for (int i = 0; i < 7; i++) {
            boolean isEmpty = true;
            for (MaterialBean material : materialBean.materials.get(i)) {
                // A day counts only if some material has a code that neither contains "999" nor
                // equals "20-7-102"; a day holding just "20-7-102" and "1-1-999" is left out.
                if(!material.code.contains("999") && !(material.code.equals("20-7-102"))){
                    isEmpty = false;
                    break;
                }
            }
            if(!isEmpty){
                days.add(i);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_analyze;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("营养素分析");
        hideShadow();
    }


    /**
     * Does nothing until initView has built mFragments; each fragment rereads the new days through
     * this activity.
     */
    private void refreshData(){
        if(mFragments != null) {
            for (Fragment fragment : mFragments) {
                if(fragment instanceof AnalyzeElementsFragment){
                    ((AnalyzeElementsFragment)fragment).refreshData();
                }

                if(fragment instanceof AnalyzeStructureFragment){
                    ((AnalyzeStructureFragment)fragment).refreshData();
                }

                if(fragment instanceof AnalyzeAdviceFragment){
                    ((AnalyzeAdviceFragment)fragment).refreshData();
                }
            }
        }
    }

    private void initFilterPopup() {
        FlowTagLayout flowTagLayout = findViewById(R.id.flowLayout);
        flowTagLayout.setTagCheckedMode(2);
        List<String> dataSource = new ArrayList<>();
        dataSource.addAll(Arrays.asList(getResources().getStringArray(R.array.week2)));
        // Appended after the week names, so tags 0–6 line up with day indices and tag 7 is "均",
        // which enableFlowLayout expects.
        dataSource.add("均");

        TagAdapter adapter = new TagAdapter<String>(this);
        adapter.defaultSelects.clear();
        // The days found in prepareData become both the initial selection and the fallback set
        // used when "均" is picked.
        adapter.defaultSelects.addAll(days);
        flowTagLayout.setAdapter(adapter);

        adapter.clearAndAddAll(dataSource);

        // Disables the tags of days without materials so they cannot be chosen.
        enableFlowLayout(flowTagLayout,adapter.defaultSelects);

        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // If "均" is among the selections it wins: the adapter reverts to defaultSelects
                // and days becomes all days with materials. Otherwise the exact picked indices are
                // used, and an empty pick leaves days empty.
                if(selectedList.contains(7)){
                    // "均" selected: fall back to the days that have materials
                    adapter.notifyDataSetChanged();
                    enableFlowLayout(flowTagLayout,adapter.defaultSelects);
                    days.clear();
                    days.addAll(adapter.defaultSelects);
                    refreshData();

                }else{
                    days.clear();
                    days.addAll(selectedList);
                    refreshData();
                }

            }
        });
    }

    private void enableFlowLayout(FlowTagLayout flowTagLayout,List<Integer> selectedList) {
        // Deferred with post so the tag children exist by the time getChildAt is called.
        flowTagLayout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 7; i++) {
                    if(selectedList.contains(i)){
                        flowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setEnabled(true);
                        flowTagLayout.getChildAt(i).setEnabled(true);
                    }else{
                        flowTagLayout.getChildAt(i).findViewById(R.id.tv_tag).setEnabled(false);
                        flowTagLayout.getChildAt(i).setEnabled(false);
                    }
                }
                // Tag 7 ("均") stays enabled whatever the selection.
                flowTagLayout.getChildAt(7).setEnabled(true);
                flowTagLayout.getChildAt(7).findViewById(R.id.tv_tag).setEnabled(true);
            }
        });
    }


    @Override
    protected void initView(boolean savedInstanceState) {
        mFragments = new ArrayList<>();
        mFragments.add(new AnalyzeElementsFragment());
        mFragments.add(new AnalyzeStructureFragment());
        mFragments.add(new AnalyzeAdviceFragment());
        mVpSurvey.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        mTlSurvey.setViewPager(mVpSurvey);

        initFilterPopup();
    }

    public List<MaterialBean> getMaterials() {
        // One list is reused, so an earlier result held by a caller is cleared and refilled here.
        if(materials == null){
            materials = new ArrayList<>();
        }else{
            materials.clear();
        }

        if(days != null && days.size() > 0){
            PairMaterialBean materialBean = Global.getDataManager().getData(PairMaterialBean.class);
            for (Integer i : days) {
                for (MaterialBean material : materialBean.materials.get(i)) {
                    // Only "999" codes are dropped here, so "20-7-102" materials still count
                    // toward totals although they alone never made a day selectable.
                    if(!material.code.contains("999")){
                        materials.add(material);
                    }
                }
            }
        }
        return materials;
    }

    public List<Float> accountPairElements() {
        // Accountant totals all selected days; each element is then divided by the day count, so
        // 6000 over 3 days becomes 2000 per day.
        List<Float> list = FoodMatchUtil.foodQueryToList(Accountant.account(getMaterials()));
        for (int i = 0; i < list.size(); i++) {
            list.set(i,list.get(i)/getDayCount());
        }
        return list;
    }

    public int getDayCount() {
         // Returns 1 for an empty selection so the division in accountPairElements never divides
         // by zero.
         return days.size() == 0?1:days.size();
    }

    private List<ElementBarChart.BarData> mDatas;
    /**
     * Clears and rebuilds the shared mDatas list on every call.
     */
    public List<ElementBarChart.BarData> getElementData() {
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        String[] names = getResources().getStringArray(R.array.analyze_element_bar);
        List<Float> list = accountPairElements();
        ElementDestBean destBean = Global.getInstance().queryElementsDest();
        PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);
        float coefficent = destCoefficents[saveBean.pairType];
        for (int i = 0; i < names.length; i++) {
            ElementBarChart.BarData barData = new ElementBarChart.BarData();
            barData.key = names[i];
            // The list from accountPairElements must have at least as many entries as the
            // analyze_element_bar names.
            barData.value = list.get(i);
            // per is the day average over the scaled target: value 600 against a 2000 target with
            // pairType 1 (0.3) gives 600 / 600 = 1.0; a zero target gives Infinity or NaN.
            barData.per = barData.value / (destBean.getElementDest(i) * coefficent);
            mDatas.add(barData);
        }
        return mDatas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, which sets the layout the binder searches.
        ButterKnife.bind(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_pair:
                //返回智能搭配，携带当前选好的食材
                PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);
                // The plan returned by filter(true) is stored on the saved pair bean so that
                // PairDishActivity can pick it up from the data manager.
                PairMaterialBean materialBean = Global.getDataManager().getData(PairMaterialBean.class).filter(true);
                saveBean.pairMaterialBean = materialBean;
                // PAIR_TYPE carries the resource id of the pair_type array, not the array's
                // contents.
                startActivity(new Intent(this, PairDishActivity.class).putExtra("PAIR_TYPE",R.array.pair_type));
                // Finishing means Back from PairDishActivity does not return to this analysis
                // screen.
                finish();
                break;
            case R.id.tv_add_material:
                // Adding more material just closes this screen and returns to the one beneath it.
                finish();
                break;
            default:
                break;
        }
    }
}

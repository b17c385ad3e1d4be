/*
 * Binds the pie chart and fourteen text views of an AnalyzeStructureFragment by resource id, and
 * nulls them again on unbind. Each lookup goes through the finder's required-view check, which
 * fails with the quoted field description if the id is absent. Each view is then cast to the
 * field's declared type, so a layout whose view has another class also fails here. unbind clears
 * exactly the fields bind set, in the same order.
 */
package com.calrivan.health.view.fragment.analyze;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.github.mikephil.charting.charts.PieChart;

public class AnalyzeStructureFragment$$ViewBinder<T extends AnalyzeStructureFragment> implements  ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast result goes straight into the target
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.chart_pie, "field 'mChartPie'");
    target.mChartPie = finder.castView(view, R.id.chart_pie, "field 'mChartPie'");
    view = finder.findRequiredView(source, R.id.tv_oil, "field 'mTvOil'");
    target.mTvOil = finder.castView(view, R.id.tv_oil, "field 'mTvOil'");
    view = finder.findRequiredView(source, R.id.tv_salt, "field 'mTvSalt'");
    target.mTvSalt = finder.castView(view, R.id.tv_salt, "field 'mTvSalt'");
    view = finder.findRequiredView(source, R.id.tv_milk, "field 'mTvMilk'");
    target.mTvMilk = finder.castView(view, R.id.tv_milk, "field 'mTvMilk'");
    view = finder.findRequiredView(source, R.id.tv_soya, "field 'mTvSoya'");
    target.mTvSoya = finder.castView(view, R.id.tv_soya, "field 'mTvSoya'");
    view = finder.findRequiredView(source, R.id.tv_meat, "field 'mTvMeat'");
    target.mTvMeat = finder.castView(view, R.id.tv_meat, "field 'mTvMeat'");
    view = finder.findRequiredView(source, R.id.tv_fish, "field 'mTvFish'");
    target.mTvFish = finder.castView(view, R.id.tv_fish, "field 'mTvFish'");
    view = finder.findRequiredView(source, R.id.tv_egg, "field 'mTvEgg'");
    target.mTvEgg = finder.castView(view, R.id.tv_egg, "field 'mTvEgg'");
    view = finder.findRequiredView(source, R.id.tv_vegetable, "field 'mTvVegetable'");
    target.mTvVegetable = finder.castView(view, R.id.tv_vegetable, "field 'mTvVegetable'");
    view = finder.findRequiredView(source, R.id.tv_fruit, "field 'mTvFruit'");
    target.mTvFruit = finder.castView(view, R.id.tv_fruit, "field 'mTvFruit'");
    view = finder.findRequiredView(source, R.id.tv_cereals, "field 'mTvCereals'");
    target.mTvCereals = finder.castView(view, R.id.tv_cereals, "field 'mTvCereals'");
    // These three percent fields and the fat range field below are the ones refreshData and
    // initView write, so their ids must stay in the layout or the fragment fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_three_protein, "field 'mTvThreeProtein'");
    target.mTvThreeProtein = finder.castView(view, R.id.tv_three_protein, "field 'mTvThreeProtein'");
    view = finder.findRequiredView(source, R.id.tv_three_fat, "field 'mTvThreeFat'");
    target.mTvThreeFat = finder.castView(view, R.id.tv_three_fat, "field 'mTvThreeFat'");
    view = finder.findRequiredView(source, R.id.tv_three_cho, "field 'mTvThreeCho'");
    target.mTvThreeCho = finder.castView(view, R.id.tv_three_cho, "field 'mTvThreeCho'");
    view = finder.findRequiredView(source, R.id.tv_fat_dest, "field 'mTvFatDest'");
    target.mTvFatDest = finder.castView(view, R.id.tv_fat_dest, "field 'mTvFatDest'");
  }

  @Override
  public void unbind(T target) {
    target.mChartPie = null;
    target.mTvOil = null;
    target.mTvSalt = null;
    target.mTvMilk = null;
    target.mTvSoya = null;
    target.mTvMeat = null;
    target.mTvFish = null;
    target.mTvEgg = null;
    target.mTvVegetable = null;
    target.mTvFruit = null;
    target.mTvCereals = null;
    target.mTvThreeProtein = null;
    target.mTvThreeFat = null;
    target.mTvThreeCho = null;
    target.mTvFatDest = null;
  }
}

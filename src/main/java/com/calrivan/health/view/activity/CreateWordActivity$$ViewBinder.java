/*
 * Binds the five chart, list and container views of CreateWordActivity's layout to its fields by
 * resource id, and clears those fields again on unbind.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.widget.ElementBarChart;
import com.github.mikephil.charting.charts.PieChart;

public class CreateWordActivity$$ViewBinder<T extends CreateWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up as required, so a layout that lacks the id fails here instead of
    // leaving a null field; the cast then checks the view's type, and the quoted field name goes
    // into the error text.
    View view;
    view = finder.findRequiredView(source, R.id.ebc_chart, "field 'mEbcChart'");
    target.mEbcChart = (ElementBarChart) finder.castView(view, R.id.ebc_chart, "field 'mEbcChart'");
    view = finder.findRequiredView(source, R.id.chart_pie, "field 'mChartPie'");
    target.mChartPie = (PieChart) finder.castView(view, R.id.chart_pie, "field 'mChartPie'");
    view = finder.findRequiredView(source, R.id.rv_advice, "field 'mRvAdvice'");
    target.mRvAdvice = (RecyclerView) finder.castView(view, R.id.rv_advice, "field 'mRvAdvice'");
    view = finder.findRequiredView(source, R.id.rv_advice2, "field 'mRvAdvice2'");
    target.mRvAdvice2 = (RecyclerView) finder.castView(view, R.id.rv_advice2, "field 'mRvAdvice2'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = (FrameLayout) finder.castView(view, R.id.fl_container, "field 'mFlContainer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once binding ends.
    target.mEbcChart = null;
    target.mChartPie = null;
    target.mRvAdvice = null;
    target.mRvAdvice2 = null;
    target.mFlContainer = null;
  }
}

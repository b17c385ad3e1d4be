/*
 * Binds the bar chart view and a recycler view of an AnalyzeElementsFragment by resource id,
 * failing at bind time if either is missing, and nulls both fields in unbind so no view is kept
 * after the view is destroyed.
 */
package com.calrivan.health.view.fragment.analyze;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.widget.ElementBarChart;

public class AnalyzeElementsFragment$$ViewBinder<T extends AnalyzeElementsFragment> implements  ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_bar_chart, "field 'mRvBarChart'");
    target.mRvBarChart = finder.castView(view, R.id.rv_bar_chart, "field 'mRvBarChart'");
    view = finder.findRequiredView(source, R.id.ebc, "field 'mEbc'");
    target.mEbc = finder.castView(view, R.id.ebc, "field 'mEbc'");
  }

  @Override
  public void unbind(T target) {
    target.mRvBarChart = null;
    target.mEbc = null;
  }
}

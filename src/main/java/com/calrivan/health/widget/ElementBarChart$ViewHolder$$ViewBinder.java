/*
 * Looks up each view of the bar chart's holder by resource id in a source view and stores it, cast
 * to the field's type, in the matching field, and unbind clears the same eleven fields. The
 * holder's constructor calls ButterKnife.bind, which routes to bind here, so every field is set
 * before the chart reads it.
 */
package com.calrivan.health.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class ElementBarChart$ViewHolder$$ViewBinder<T extends ElementBarChart.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required. If an id is missing from the source or the view has the wrong
    // type, the finder raises an error whose message carries the quoted field description, and
    // binding stops at that field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_scale_0, "field 'mTvScale0'");
    target.mTvScale0 = finder.castView(view, R.id.tv_scale_0, "field 'mTvScale0'");
    view = finder.findRequiredView(source, R.id.tv_scale_20, "field 'mTvScale20'");
    target.mTvScale20 = finder.castView(view, R.id.tv_scale_20, "field 'mTvScale20'");
    view = finder.findRequiredView(source, R.id.tv_scale_40, "field 'mTvScale40'");
    target.mTvScale40 = finder.castView(view, R.id.tv_scale_40, "field 'mTvScale40'");
    view = finder.findRequiredView(source, R.id.tv_scale_60, "field 'mTvScale60'");
    target.mTvScale60 = finder.castView(view, R.id.tv_scale_60, "field 'mTvScale60'");
    view = finder.findRequiredView(source, R.id.tv_scale_80, "field 'mTvScale80'");
    target.mTvScale80 = finder.castView(view, R.id.tv_scale_80, "field 'mTvScale80'");
    view = finder.findRequiredView(source, R.id.tv_scale_100, "field 'mTvScale100'");
    target.mTvScale100 = finder.castView(view, R.id.tv_scale_100, "field 'mTvScale100'");
    view = finder.findRequiredView(source, R.id.tv_scale_120, "field 'mTvScale120'");
    target.mTvScale120 = finder.castView(view, R.id.tv_scale_120, "field 'mTvScale120'");
    view = finder.findRequiredView(source, R.id.tv_scale_140, "field 'mTvScale140'");
    target.mTvScale140 = finder.castView(view, R.id.tv_scale_140, "field 'mTvScale140'");
    view = finder.findRequiredView(source, R.id.iv_proper_line, "field 'mIvProperLine'");
    target.mIvProperLine = finder.castView(view, R.id.iv_proper_line, "field 'mIvProperLine'");
    view = finder.findRequiredView(source, R.id.rv_bar_chart, "field 'mRvBarChart'");
    target.mRvBarChart = finder.castView(view, R.id.rv_bar_chart, "field 'mRvBarChart'");
    view = finder.findRequiredView(source, R.id.ll_hole_chart, "field 'mLlHoleChart'");
    target.mLlHoleChart = finder.castView(view, R.id.ll_hole_chart, "field 'mLlHoleChart'");
  }

  @Override
  public void unbind(T target) {
    target.mTvScale0 = null;
    target.mTvScale20 = null;
    target.mTvScale40 = null;
    target.mTvScale60 = null;
    target.mTvScale80 = null;
    target.mTvScale100 = null;
    target.mTvScale120 = null;
    target.mTvScale140 = null;
    target.mIvProperLine = null;
    target.mRvBarChart = null;
    target.mLlHoleChart = null;
  }
}

/*
 * Connects CustomerActivity0's ten view fields to views in a given source. bind looks up each view
 * by its R.id and assigns it, cast to the field's type, and unbind sets every one of those fields
 * back to null. Both methods touch the same ten fields, so a field added to one must also be added
 * to the other.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class CustomerActivity0$$ViewBinder<T extends com.calrivan.health.view.activity.CustomerActivity0> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_customer, "field 'mVpCustomer'");
    target.mVpCustomer = finder.castView(view, R.id.vp_customer, "field 'mVpCustomer'");
    view = finder.findRequiredView(source, R.id.stl_customer, "field 'mStlCustomer'");
    target.mStlCustomer = finder.castView(view, R.id.stl_customer, "field 'mStlCustomer'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_pair_count, "field 'mTvPairCount'");
    target.mTvPairCount = finder.castView(view, R.id.tv_pair_count, "field 'mTvPairCount'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar'");
    target.mCivAvatar = finder.castView(view, R.id.civ_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.tv_customer_serve, "field 'mTvServe'");
    target.mTvServe = finder.castView(view, R.id.tv_customer_serve, "field 'mTvServe'");
    view = finder.findRequiredView(source, R.id.tv_customer_reset, "field 'mTvReset'");
    target.mTvReset = finder.castView(view, R.id.tv_customer_reset, "field 'mTvReset'");
    view = finder.findRequiredView(source, R.id.tv_customer_del, "field 'mTvDel'");
    target.mTvDel = finder.castView(view, R.id.tv_customer_del, "field 'mTvDel'");
    view = finder.findRequiredView(source, R.id.psv, "field 'mPsv'");
    target.mPsv = finder.castView(view, R.id.psv, "field 'mPsv'");
  }

  /**
   * Clearing the references after use lets the views be released; calling bind again restores
   * them.
   */
  @Override
  public void unbind(T target) {
    target.mVpCustomer = null;
    target.mStlCustomer = null;
    target.mTvName = null;
    target.mTvPairCount = null;
    target.mCivAvatar = null;
    target.mTvLabel = null;
    target.mTvServe = null;
    target.mTvReset = null;
    target.mTvDel = null;
    target.mPsv = null;
  }
}

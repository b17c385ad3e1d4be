/*
 * Binds the splash activity's views. bind looks up four required views by id and stores them in
 * the activity's fields, then wires the two mode layouts to the activity's onClick. unbind clears
 * the four fields again.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class SplashActivity0$$ViewBinder<T extends com.calrivan.health.view.activity.SplashActivity0> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id. castView
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_member_info, "field 'mTvMemberInfo'");
    target.mTvMemberInfo = finder.castView(view, R.id.tv_member_info, "field 'mTvMemberInfo'");
    view = finder.findRequiredView(source, R.id.tv_member_recharge, "field 'mTvMemberRecharge'");
    target.mTvMemberRecharge = finder.castView(view, R.id.tv_member_recharge, "field 'mTvMemberRecharge'");
    view = finder.findRequiredView(source, R.id.ll_check_recharge, "field 'mLLRecharge'");
    target.mLLRecharge = finder.castView(view, R.id.ll_check_recharge, "field 'mLLRecharge'");
    view = finder.findRequiredView(source, R.id.tv_splash_title, "field 'mTvSplashTitle'");
    target.mTvSplashTitle = finder.castView(view, R.id.tv_splash_title, "field 'mTvSplashTitle'");
    view = finder.findRequiredView(source, R.id.ll_master_mode, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow too closely on one another, so a double
    // tap on a mode layout does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_customer_mode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to their
    // views.
    target.mTvMemberInfo = null;
    target.mTvMemberRecharge = null;
    target.mLLRecharge = null;
    target.mTvSplashTitle = null;
  }
}

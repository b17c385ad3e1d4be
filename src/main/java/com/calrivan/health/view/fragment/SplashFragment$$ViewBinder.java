/*
 * Looks up the splash screen's member-info text, recharge text, recharge row and title as required
 * views and stores them in the fragment's fields, clearing all four on unbind.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class SplashFragment$$ViewBinder<T extends SplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_member_info, "field 'mTvMemberInfo'");
    target.mTvMemberInfo = finder.castView(view, R.id.tv_member_info, "field 'mTvMemberInfo'");
    view = finder.findRequiredView(source, R.id.tv_member_recharge, "field 'mTvMemberRecharge'");
    target.mTvMemberRecharge = finder.castView(view, R.id.tv_member_recharge, "field 'mTvMemberRecharge'");
    view = finder.findRequiredView(source, R.id.ll_check_recharge, "field 'mLLRecharge'");
    target.mLLRecharge = finder.castView(view, R.id.ll_check_recharge, "field 'mLLRecharge'");
    view = finder.findRequiredView(source, R.id.tv_splash_title, "field 'mTvSplashTitle'");
    target.mTvSplashTitle = finder.castView(view, R.id.tv_splash_title, "field 'mTvSplashTitle'");
  }

  @Override public void unbind(T target) {
    // These nulls make SplashFragment's null checks in its network callbacks skip UI work once the
    // view is unbound.
    target.mTvMemberInfo = null;
    target.mTvMemberRecharge = null;
    target.mLLRecharge = null;
    target.mTvSplashTitle = null;
  }
}

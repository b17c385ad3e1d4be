package com.calrivan.health.view.activity;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * ButterKnife binder for SplashActivity's four views.
 */
public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, so all four views must exist in
   * activity_splash.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvMemberInfo = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_member_info, "field 'mTvMemberInfo'"), R.id.tv_member_info, "field 'mTvMemberInfo'");
    target.mTvMemberRecharge = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_member_recharge, "field 'mTvMemberRecharge'"), R.id.tv_member_recharge, "field 'mTvMemberRecharge'");
    target.mLLRecharge = finder.castView((android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_check_recharge, "field 'mLLRecharge'"), R.id.ll_check_recharge, "field 'mLLRecharge'");
    target.mTvSplashTitle = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.tv_splash_title, "field 'mTvSplashTitle'"), R.id.tv_splash_title, "field 'mTvSplashTitle'");
  }

  /**
   * Nulls the fields, which is why the network callbacks check the views for null before use.
   */
  @Override public void unbind(T target) {
    target.mTvMemberInfo = null;
    target.mTvMemberRecharge = null;
    target.mLLRecharge = null;
    target.mTvSplashTitle = null;
  }
}

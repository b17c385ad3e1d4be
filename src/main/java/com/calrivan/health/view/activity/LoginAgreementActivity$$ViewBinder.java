/*
 * Generated ButterKnife binder: bind finds the tvLoginAgreement view in the source and stores it
 * on the activity, and unbind clears it.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class LoginAgreementActivity$$ViewBinder<T extends LoginAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	// A missing id makes findRequiredView fail, naming the field in its message.
	target.tvLoginAgreement = finder.castView((View) finder.findRequiredView(source, R.id.tvLoginAgreement, "field 'tvLoginAgreement'"), R.id.tvLoginAgreement, "field 'tvLoginAgreement'");
  }

  @Override
  public void unbind(T target) {
	target.tvLoginAgreement = null;
  }
}

/*
 * Finds the privacy agreement text view by ID and stores it in the activity's tvPrivacyAgreement
 * field; unbind sets that field back to null.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class PrivacyAgreementActivity$$ViewBinder<T extends com.calrivan.health.view.activity.PrivacyAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when tvPrivacyAgreement is missing from the layout.
    view = finder.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'");
    target.tvPrivacyAgreement = (TextView) finder.castView(view, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'");
  }

  @Override
  public void unbind(T target) {
    target.tvPrivacyAgreement = null;
  }
}

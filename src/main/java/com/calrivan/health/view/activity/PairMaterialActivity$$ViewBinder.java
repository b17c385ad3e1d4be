/*
 * Connects PairMaterialActivity's fields to the views in its layout so the activity can use them.
 * bind looks up each of the eight view IDs in source and casts the view to the field's type, and
 * unbind sets the same eight fields back to null. A field added to the activity needs a matching
 * pair of lines in both methods.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nightonke.boommenu.BoomMenuButton;

public class PairMaterialActivity$$ViewBinder<T extends com.calrivan.health.view.activity.PairMaterialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup. findRequiredView fails when an ID is missing from
    // the layout, and the quoted field name is the description used in that error.
    View view;
    view = finder.findRequiredView(source, R.id.tl_pair_material, "field 'mTl'");
    target.mTl = (SlidingTabLayout) finder.castView(view, R.id.tl_pair_material, "field 'mTl'");
    view = finder.findRequiredView(source, R.id.vp_pair_material, "field 'mVpSurvey'");
    target.mVpSurvey = (ViewPager) finder.castView(view, R.id.vp_pair_material, "field 'mVpSurvey'");
    view = finder.findRequiredView(source, R.id.bmb_menu_pair_material, "field 'mBmbMenu'");
    target.mBmbMenu = (BoomMenuButton) finder.castView(view, R.id.bmb_menu_pair_material, "field 'mBmbMenu'");
    view = finder.findRequiredView(source, R.id.spinner_pair_type, "field 'mSpinnerPairType'");
    target.mSpinnerPairType = (MaterialSpinner) finder.castView(view, R.id.spinner_pair_type, "field 'mSpinnerPairType'");
    view = finder.findRequiredView(source, R.id.tv_add_material, "field 'mTvAddMaterial'");
    // This field is a LinearLayout even though its ID starts with tv_, and the cast must match the
    // field's declared type. The same holds for the three bindings after it.
    target.mTvAddMaterial = (LinearLayout) finder.castView(view, R.id.tv_add_material, "field 'mTvAddMaterial'");
    view = finder.findRequiredView(source, R.id.tv_analyze_material, "field 'mTvAnalyzeMaterial'");
    target.mTvAnalyzeMaterial = (LinearLayout) finder.castView(view, R.id.tv_analyze_material, "field 'mTvAnalyzeMaterial'");
    view = finder.findRequiredView(source, R.id.tv_query_material, "field 'mTvQueryMaterial'");
    target.mTvQueryMaterial = (LinearLayout) finder.castView(view, R.id.tv_query_material, "field 'mTvQueryMaterial'");
    view = finder.findRequiredView(source, R.id.tv_pair_dish, "field 'mTvPairDish'");
    target.mTvPairDish = (LinearLayout) finder.castView(view, R.id.tv_pair_dish, "field 'mTvPairDish'");
  }

  /**
   * Nulls every field that bind set, so the target stops holding views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mTl = null;
    target.mVpSurvey = null;
    target.mBmbMenu = null;
    target.mSpinnerPairType = null;
    target.mTvAddMaterial = null;
    target.mTvAnalyzeMaterial = null;
    target.mTvQueryMaterial = null;
    target.mTvPairDish = null;
  }
}

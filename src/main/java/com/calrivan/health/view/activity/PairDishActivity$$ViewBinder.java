/*
 * Connects PairDishActivity to its layout. bind looks up each required view by id in the source,
 * casts three of them into the target's fields, and attaches click listeners that forward to the
 * target's onClick, onReturn and onAdd. unbind nulls those same three fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PairDishActivity$$ViewBinder<T extends com.calrivan.health.view.activity.PairDishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error that findRequiredView raises when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tl_pair_dish, "field 'mTl'");
    target.mTl = (SlidingTabLayout) finder.castView(view, R.id.tl_pair_dish, "field 'mTl'");
    view = finder.findRequiredView(source, R.id.vp_pair_material, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_pair_material, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.float_btn_add_dish, "field 'mFloatBtnAddDish' and method 'onClick'");
    target.mFloatBtnAddDish = (FloatingActionButton) finder.castView(view, R.id.float_btn_add_dish, "field 'mFloatBtnAddDish'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // This view and the one below only get listeners and are stored in no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_pair_return, "method 'onReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturn();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pair_add, "method 'onAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTl = null;
    target.mViewPager = null;
    target.mFloatBtnAddDish = null;
  }
}

/*
 * Connects CustomerHistoryActivity's ViewPager and SlidingTabLayout fields to vp_customer and
 * stl_customer in source during bind, and clears both in unbind. Both lookups are required, so if
 * either id is missing from the layout, bind fails with the quoted field name.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;

public class CustomerHistoryActivity$$ViewBinder<T extends CustomerHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_customer, "field 'mVpCustomer'");
    target.mVpCustomer = finder.<ViewPager>castView(view, R.id.vp_customer, "field 'mVpCustomer'");
    view = finder.findRequiredView(source, R.id.stl_customer, "field 'mStlCustomer'");
    target.mStlCustomer = finder.<SlidingTabLayout>castView(view, R.id.stl_customer, "field 'mStlCustomer'");
  }

  @Override
  public void unbind(T target) {
    target.mVpCustomer = null;
    target.mStlCustomer = null;
  }
}

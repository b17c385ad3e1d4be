/*
 * Binds the six views of the customer parent layout to the matching fields of a
 * CustomerParentFragment0 after the base binder has bound its own, and clears them again on
 * unbind. bind looks each view up by resource id with findRequiredView and casts it to the field's
 * type with castView; unbind calls the parent's unbind first and then sets the same six fields to
 * null.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class CustomerParentFragment0$$ViewBinder<T extends CustomerParentFragment0> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base NetFragment binder runs first, so inherited fields are bound before this class's
    // fields.
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // inflated layout, so a layout edit that drops a view shows up here.
    view = finder.findRequiredView(source, R.id.tl_customer, "field 'mTlCustomer'");
    target.mTlCustomer = finder.castView(view, R.id.tl_customer, "field 'mTlCustomer'");
    view = finder.findRequiredView(source, R.id.vp_customer, "field 'mVpCustomer'");
    target.mVpCustomer = finder.castView(view, R.id.vp_customer, "field 'mVpCustomer'");
    view = finder.findRequiredView(source, R.id.tv_switch_master, "field 'mTvSwitchMaster'");
    target.mTvSwitchMaster = finder.castView(view, R.id.tv_switch_master, "field 'mTvSwitchMaster'");
    view = finder.findRequiredView(source, R.id.ll_container_master, "field 'mLlContainerMaster'");
    target.mLlContainerMaster = finder.castView(view, R.id.ll_container_master, "field 'mLlContainerMaster'");
    view = finder.findRequiredView(source, R.id.tv_switch_customer, "field 'mTvSwitchCustomer'");
    target.mTvSwitchCustomer = finder.castView(view, R.id.tv_switch_customer, "field 'mTvSwitchCustomer'");
    view = finder.findRequiredView(source, R.id.ll_container_customer, "field 'mLlContainerCustomer'");
    target.mLlContainerCustomer = finder.castView(view, R.id.ll_container_customer, "field 'mLlContainerCustomer'");
  }

  @Override
  public void unbind(T target) {
    // After the parent clears its fields, the six fields are nulled so the fragment holds no views
    // once its view is gone.
    super.unbind(target);
    target.mTlCustomer = null;
    target.mVpCustomer = null;
    target.mTvSwitchMaster = null;
    target.mLlContainerMaster = null;
    target.mTvSwitchCustomer = null;
    target.mLlContainerCustomer = null;
  }
}

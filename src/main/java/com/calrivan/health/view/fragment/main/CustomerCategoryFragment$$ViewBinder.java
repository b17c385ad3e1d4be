/*
 * Binds the rv_customer_list RecyclerView into CustomerCategoryFragment.mRvCustomerList after the
 * NetFragment bindings, and clears it on unbind.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class CustomerCategoryFragment$$ViewBinder<T extends CustomerCategoryFragment> extends NetFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A layout without rv_customer_list makes findRequiredView fail, so initView can rely on the
    // field being non-null.
    view = finder.findRequiredView(source, R.id.rv_customer_list, "field 'mRvCustomerList'");
    target.mRvCustomerList = (RecyclerView) finder.castView(view, R.id.rv_customer_list, "field 'mRvCustomerList'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Cleared when ButterKnife.unbind runs in the fragment's onDestroyView.
    target.mRvCustomerList = null;
  }
}

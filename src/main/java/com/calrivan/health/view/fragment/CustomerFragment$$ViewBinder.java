/*
 * Binds the customer screen's views to a CustomerFragment. bind looks up five required views by id
 * and stores each in the fragment's matching field. It also gives the three row containers a click
 * listener that forwards to the fragment's onClick, and unbind clears the same five fields.
 * Because every lookup is required, a layout that lacks any of these ids fails inside bind instead
 * of leaving a null field.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class CustomerFragment$$ViewBinder<T extends CustomerFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ll_customer_info, "field 'mLlCustomerInfo' and method 'onClick'");
		target.mLlCustomerInfo = finder.castView(view, R.id.ll_customer_info, "field 'mLlCustomerInfo'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_customer_analyze, "field 'mLlCustomerAnalyze' and method 'onClick'");
		target.mLlCustomerAnalyze = finder.castView(view, R.id.ll_customer_analyze, "field 'mLlCustomerAnalyze'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_customer_pair, "field 'mLlCustomerPair' and method 'onClick'");
		target.mLlCustomerPair = finder.castView(view, R.id.ll_customer_pair, "field 'mLlCustomerPair'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The pair list and add icon are bound as fields only; the fragment sets up their click
		// handling itself in initView.
		view = finder.findRequiredView(source, R.id.rv_pair_list, "field 'mRvPairList'");
		target.mRvPairList = finder.castView(view, R.id.rv_pair_list, "field 'mRvPairList'");
		view = finder.findRequiredView(source, R.id.iv_add_pair, "field 'mIvAddPair'");
		target.mIvAddPair = finder.castView(view, R.id.iv_add_pair, "field 'mIvAddPair'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields after the view is destroyed stops the fragment from holding on to the
		// old view tree.
		target.mLlCustomerInfo = null;
		target.mLlCustomerAnalyze = null;
		target.mLlCustomerPair = null;
		target.mRvPairList = null;
		target.mIvAddPair = null;
	}
}

/*
 * Binds FoodRankFragment's two lists and its splitter image by id into the fragment's fields,
 * failing inside bind if any id is missing from the layout; unbind clears those three fields.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class FoodRankFragment$$ViewBinder<T extends FoodRankFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rv_rank2, "field 'mRv2'");
		target.mRv2 = finder.castView(view, R.id.rv_rank2, "field 'mRv2'");
		view = finder.findRequiredView(source, R.id.rv_rank3, "field 'mRvRank3'");
		target.mRvRank3 = finder.castView(view, R.id.rv_rank3, "field 'mRvRank3'");
		view = finder.findRequiredView(source, R.id.iv_spilt_r2r3, "field 'mIvSpilt'");
		target.mIvSpilt = finder.castView(view, R.id.iv_spilt_r2r3, "field 'mIvSpilt'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields releases the destroyed view tree.
		target.mRv2 = null;
		target.mRvRank3 = null;
		target.mIvSpilt = null;
	}
}

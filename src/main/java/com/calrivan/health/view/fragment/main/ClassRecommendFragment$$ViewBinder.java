/*
 * Binds the recycler and refresh layout of ClassRecommendFragment into its mRv and mRefreshLayout
 * fields after the base binder has bound its own views, and nulls both on unbind so the fragment
 * stops referencing destroyed views.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.NetFragment$$ViewBinder;

public class ClassRecommendFragment$$ViewBinder<T extends ClassRecommendFragment> extends NetFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field text if the id is missing, so both ids must
        // exist in the fragment layout.
        view = finder.findRequiredView(source, R.id.rv_recommend, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv_recommend, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRv = null;
        target.mRefreshLayout = null;
    }
}

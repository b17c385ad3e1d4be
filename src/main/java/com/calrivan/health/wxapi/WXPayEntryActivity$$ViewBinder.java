/*
 * Butter Knife binder that finds the loading_view indicator in the activity's layout, assigns it
 * to mIndicatorView, and clears that field again on unbind.
 */
package com.calrivan.health.wxapi;

import android.view.View;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup, so a layout without loading_view makes binding fail, and the
        // error names the quoted field.
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mIndicatorView'");
        target.mIndicatorView = finder.castView(view, R.id.loading_view, "field 'mIndicatorView'");
    }

    @Override public void unbind(T target) {
        target.mIndicatorView = null;
    }
}

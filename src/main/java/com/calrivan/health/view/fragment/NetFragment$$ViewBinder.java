/*
 * Binds NetFragment's fl_success container to mFlSuccess and nulls it on unbind. Subclass binders
 * call both methods through super, so this field is set first and cleared first.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calrivan.health.R;

public class NetFragment$$ViewBinder<T extends NetFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.fl_success, "field 'mFlSuccess'");
        target.mFlSuccess = (FrameLayout) finder.castView(view, R.id.fl_success, "field 'mFlSuccess'");
    }

    @Override
    public void unbind(T target) {
        target.mFlSuccess = null;
    }
}

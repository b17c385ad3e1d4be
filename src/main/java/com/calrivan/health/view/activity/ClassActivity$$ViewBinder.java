/*
 * Binds the course screen's tab strip and view pager to their fields and clears them on unbind;
 * bind looks each view up by id and fails if either is missing from the layout.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;

public class ClassActivity$$ViewBinder<T extends ClassActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.stl_class, "field 'mStlClass'");
		target.mStlClass = finder.castView(view, R.id.stl_class, "field 'mStlClass'");
		view = finder.findRequiredView(source, R.id.vp_class, "field 'mVpClass'");
		target.mVpClass = finder.castView(view, R.id.vp_class, "field 'mVpClass'");
	}

	@Override
	public void unbind(T target) {
		target.mStlClass = null;
		target.mVpClass = null;
	}
}

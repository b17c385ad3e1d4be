/*
 * Binds AnalyzeActivity's views by id. It fills the tab strip and pager fields and sends clicks on
 * the add-material and to-pair views to the activity's onClick through debouncing listeners.
 * findRequiredView throws when an id is absent, so bind must run after the layout is set. unbind
 * clears the two fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;

public class AnalyzeActivity$$ViewBinder<T extends AnalyzeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted description is what ButterKnife puts in its error message if the view is
        // missing.
        target.mTlSurvey = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.stl_analyze, "field 'mTlSurvey'"), R.id.stl_analyze, "field 'mTlSurvey'");
        target.mVpSurvey = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_pair_material, "field 'mVpSurvey'"), R.id.vp_pair_material, "field 'mVpSurvey'");
        ((View) finder.findRequiredView(source, R.id.tv_add_material, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }


        });
        ((View) finder.findRequiredView(source, R.id.tv_to_pair, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    /**
     * Only the two fields are nulled; the click listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mTlSurvey = null;
        target.mVpSurvey = null;
    }
}

/*
 * Connects AccountCustomerActivity to its layout. bind looks up seven required views by id, casts
 * each one to its field's type and assigns it to the activity. It then sends clicks on the history
 * row to the activity's onClick. unbind sets the same fields back to null.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.calrivan.health.widget.PhotoScanView;

public class AccountCustomerActivity$$ViewBinder<T extends AccountCustomerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // source, and castView fails when the view is not of the field's type, so a layout that
        // does not match breaks at bind time instead of later.
        view = (View) finder.findRequiredView(source, R.id.vp_customer, "field 'mVpCustomer'");
        target.mVpCustomer = (ViewPager) finder.castView(view, R.id.vp_customer, "field 'mVpCustomer'");
        view = (View) finder.findRequiredView(source, R.id.stl_customer, "field 'mSlidingTabLayout'");
        target.mSlidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.stl_customer, "field 'mSlidingTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
        target.mTvLabel = (TextView) finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
        view = (View) finder.findRequiredView(source, R.id.fl_label, "field 'mFlLabel'");
        target.mFlLabel = (FrameLayout) finder.castView(view, R.id.fl_label, "field 'mFlLabel'");
        view = (View) finder.findRequiredView(source, R.id.tv_customer_serve, "field 'mTvServe'");
        target.mTvServe = (TextView) finder.castView(view, R.id.tv_customer_serve, "field 'mTvServe'");
        view = (View) finder.findRequiredView(source, R.id.tv_customer_reset, "field 'mTvReset'");
        // The reset control is cast to ImageView, which matches the field's declared type in the
        // activity.
        target.mTvReset = (ImageView) finder.castView(view, R.id.tv_customer_reset, "field 'mTvReset'");
        view = (View) finder.findRequiredView(source, R.id.psv, "field 'mPsv'");
        target.mPsv = (PhotoScanView) finder.castView(view, R.id.psv, "field 'mPsv'");
        // The history row is not kept in a field. Only its click is wired, through a debouncing
        // listener that drops a repeat click posted before the next frame.
        view = (View) finder.findRequiredView(source, R.id.fl_customer_history, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Calls the activity's no-argument onClick, which opens the history screen.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the seven view fields. The click listener set on the history row stays on that
        // view.
        target.mVpCustomer = null;
        target.mSlidingTabLayout = null;
        target.mTvLabel = null;
        target.mFlLabel = null;
        target.mTvServe = null;
        target.mTvReset = null;
        target.mPsv = null;
    }
}

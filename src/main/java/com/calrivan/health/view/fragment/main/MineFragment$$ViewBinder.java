/*
 * Connects MineFragment to its inflated layout. bind looks up the name text and avatar image by id
 * and stores them in the fragment's fields, then attaches click listeners that forward taps on six
 * layout rows to the fragment's handler methods. ButterKnife calls bind when the fragment binds
 * its view and unbind when it releases it, so the fields are only usable between those two calls.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws if the id is absent from the inflated view, so a layout without
        // these ids fails at bind time rather than later with a null field.
        target.mTvMineName = finder.castView((TextView) finder.findRequiredView(source, R.id.tv_main_name, "field 'mTvMineName'"), R.id.tv_main_name, "field 'mTvMineName'");
        target.mIvAvatar = finder.castView((CircleImageView) finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'"), R.id.iv_avatar, "field 'mIvAvatar'");
        View view;
        view = finder.findRequiredView(source, R.id.ll_class, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
        // after a previous click, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_info, "method 'toDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toDetail();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_login, "method 'toLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_customer, "method 'toMyCustomer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toMyCustomer();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_pair, "method 'toMyPair'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toMyPair();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_my_identification, "method 'toIdentification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toIdentification();
            }
        });
    }

    @Override public void unbind(T target) {

        // Only the two view fields are cleared; the click listeners set in bind stay on the views.
        target.mTvMineName = null;
        target.mIvAvatar = null;
    }
}

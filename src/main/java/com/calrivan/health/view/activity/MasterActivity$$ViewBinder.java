/*
 * Binds MasterActivity's view fields and click handlers to the views of its layout. bind looks up
 * each view by id through the Finder, casts it into the matching field on the target, and attaches
 * debouncing click listeners that forward to the activity's onLoginOut, onChangeAvatar or onClick.
 * unbind clears the eight view fields again. MasterActivity calls ButterKnife.bind in onCreate, so
 * these fields are filled before the activity touches them.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class MasterActivity$$ViewBinder<T extends MasterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a missing view stops binding rather than leaving the field null; castView
        // then casts the view to the field's declared type.
        target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvPhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'"), R.id.tv_phone, "field 'mTvPhone'");
        target.mTvSex = finder.castView((View) finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'"), R.id.tv_sex, "field 'mTvSex'");
        target.mTvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        target.mTvApproved = finder.castView((View) finder.findRequiredView(source, R.id.tv_approved, "field 'mTvApproved'"), R.id.tv_approved, "field 'mTvApproved'");
        target.mTvMember = finder.castView((View) finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember'"), R.id.tv_member, "field 'mTvMember'");
        target.mCivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.civ_avatar, "field 'mCivAvatar'"), R.id.civ_avatar, "field 'mCivAvatar'");
        target.mPsv = finder.castView((View) finder.findRequiredView(source, R.id.psv, "field 'mPsv'"), R.id.psv, "field 'mPsv'");
        // The debouncing listener filters rapid repeated clicks before calling doClick, so logout,
        // avatar and the other handlers are not started twice by a double tap.
        finder.<View>findRequiredView(source, R.id.ll_login_out, "method 'onLoginOut'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginOut();
            }
        });
        finder.<View>findRequiredView(source, R.id.fl_avatar, "method 'onChangeAvatar'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeAvatar();
            }
        });

        // From here on every bound view forwards to the single onClick, which switches on the
        // clicked view's id; passing p0 through is what gives onClick that id.
        finder.<View>findRequiredView(source, R.id.tv_name_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        finder.<View>findRequiredView(source, R.id.tv_phone_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        finder.<View>findRequiredView(source, R.id.tv_sex_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        finder.<View>findRequiredView(source, R.id.tv_address_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        finder.<View>findRequiredView(source, R.id.btn_renzhen, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        finder.<View>findRequiredView(source, R.id.tv_approved_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        finder.<View>findRequiredView(source, R.id.tv_member_click, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        finder.<View>findRequiredView(source, R.id.tv_member_go, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override
    public void unbind(T target) {
        target.mTvName = null;
        target.mTvPhone = null;
        target.mTvSex = null;
        target.mTvAddress = null;
        target.mTvApproved = null;
        target.mTvMember = null;
        target.mCivAvatar = null;
        target.mPsv = null;

    }
}

/*
 * Looks up each required view of the message search layout, casts it to its field type and stores
 * it on the target activity, then hangs a debounced click on the search button that calls the
 * activity's onClick. unbind nulls the same eight fields. bind has to run before the activity
 * reads any of these fields.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class MsgSearchActivity$$ViewBinder<T extends MsgSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field description, when the id is absent, so a
        // layout lacking any of these ids stops binding at that step instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEt'");
        target.mEt = (EditText) finder.castView(view, R.id.et_search, "field 'mEt'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTv'");
        target.mTv = (TextView) finder.castView(view, R.id.tv_search, "field 'mTv'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.rv_tag_select, "field 'mRvTagSelect'");
        target.mRvTagSelect = (RecyclerView) finder.castView(view, R.id.rv_tag_select, "field 'mRvTagSelect'");
        view = finder.findRequiredView(source, R.id.rv_type, "field 'mRvType'");
        target.mRvType = (RecyclerView) finder.castView(view, R.id.rv_type, "field 'mRvType'");
        view = finder.findRequiredView(source, R.id.rv_level, "field 'mRvLevel'");
        target.mRvLevel = (RecyclerView) finder.castView(view, R.id.rv_level, "field 'mRvLevel'");
        view = finder.findRequiredView(source, R.id.ll_tag_container, "field 'mLlTagContainer'");
        target.mLlTagContainer = (LinearLayout) finder.castView(view, R.id.ll_tag_container, "field 'mLlTagContainer'");
        view = finder.findRequiredView(source, R.id.fl_message_search, "field 'mFlMessageSearch'");
        target.mFlMessageSearch = (FrameLayout) finder.castView(view, R.id.fl_message_search, "field 'mFlMessageSearch'");
        // The search button is bound only for its click and is not stored in a field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.fl_search, "method 'onClick'");
        // DebouncingOnClickListener ignores repeat clicks until the main loop re-enables it, so a
        // quick double tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEt = null;
        target.mTv = null;
        target.mRv = null;
        target.mRvTagSelect = null;
        target.mRvType = null;
        target.mRvLevel = null;
        target.mLlTagContainer = null;
        target.mFlMessageSearch = null;
    }
}

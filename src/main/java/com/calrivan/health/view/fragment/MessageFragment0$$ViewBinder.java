/*
 * Copies the message screen's five views onto the fragment's fields and clears them again on
 * unbind. It calls the parent binder first, so the shared success container is bound before these
 * fields. ButterKnife's findRequiredView throws when an id is missing from the bound view tree, so
 * fragment_message0 must contain every id listed here.
 */
package com.calrivan.health.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yyydjk.library.DropDownMenu;

public class MessageFragment0$$ViewBinder<T extends MessageFragment0> extends NetFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // The parent binds mFlSuccess from the same source before the message views are looked up.
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.fl_top_type, "field 'mFlTopType'");
        target.mFlTopType = (FrameLayout) finder.castView(view, R.id.fl_top_type, "field 'mFlTopType'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mSmartRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.rv_message, "field 'mRvMessage'");
        target.mRvMessage = (RecyclerView) finder.castView(view, R.id.rv_message, "field 'mRvMessage'");
        view = (View) finder.findRequiredView(source, R.id.tv_message_sort, "field 'mTvMessageSort'");
        target.mTvMessageSort = (TextView) finder.castView(view, R.id.tv_message_sort, "field 'mTvMessageSort'");
        view = (View) finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
        target.mDropDownMenu = (DropDownMenu) finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    }

    @Override
    public void unbind(T target) {
        // The parent's field is cleared first, then these, so the fragment holds no views once its
        // view is destroyed.
        super.unbind(target);
        target.mFlTopType = null;
        target.mSmartRefreshLayout = null;
        target.mRvMessage = null;
        target.mTvMessageSort = null;
        target.mDropDownMenu = null;
    }
}

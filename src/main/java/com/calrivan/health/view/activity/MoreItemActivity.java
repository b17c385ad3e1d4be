/*
 * Base screen for lists of items supplied by a subclass. prepareData refills the shared data list
 * from getData. initView attaches a CommonAdapter over that same list, using the subclass's layout
 * manager and item layout and delegating each row to bindView.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MoreItemActivity<T> extends GroundActivity {


    RecyclerView mRv;

    /**
     * The adapter holds this list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    protected List<T> data = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_more_item;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        data.clear();
        // A null result from getData leaves the list empty.
        if (getData() != null) {
            data.addAll(getData());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(MoreItemActivity.this);

    }


    @Override
    protected void initView(boolean recreate) {
        mRv.setLayoutManager(getLayoutManager());
        mRv.setAdapter(new CommonAdapter<T>(MoreItemActivity.this, getItemLayout(), data) {
            @Override
            protected void convert(ViewHolder holder, T data, int position) {
                bindView(holder, data, position);
            }
        });
    }

    protected abstract List<T> getData();

    protected abstract void bindView(ViewHolder holder, T data, int position);

    protected abstract int getItemLayout();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

}

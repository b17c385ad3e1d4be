/*
 * Lists class items in a single vertical column. The items come from the global data manager by
 * the ClassItemBean class, and the title comes from the COLUMN_CLASS extra. Each row uses the
 * item_class_vertical layout and is filled by SceneUtil.bindClassItem.
 */
package com.calrivan.health.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ClassItemBean;
import com.calrivan.health.utils.SceneUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MoreClassActivity extends MoreItemActivity<ClassItemBean> {

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title = getIntent().getStringExtra("COLUMN_CLASS");
        setToolbarTitle(title);
    }

    @Override
    protected List<ClassItemBean> getData() {
        return Global.getDataManager().getListData(ClassItemBean.class);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }


    /**
     * Repeats the base class setup. The adapter wraps the inherited data list, so it shows
     * whatever prepareData put there.
     */
    @Override
    protected void initView(boolean recreate) {
        mRv.setLayoutManager(getLayoutManager());
        mRv.setAdapter(new CommonAdapter<ClassItemBean>(MoreClassActivity.this, getItemLayout(), data) {
            @Override
            protected void convert(ViewHolder holder, ClassItemBean data, int position) {
                bindView(holder, data, position);
            }
        });

    }

    @Override
    protected void bindView(ViewHolder holder, ClassItemBean data, int position) {
        SceneUtil.bindClassItem(this, holder, data, position);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_class_vertical;
    }
}

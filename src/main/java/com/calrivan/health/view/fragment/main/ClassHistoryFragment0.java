/*
 * Shows a vertical list of class history rows built from a fixed in-memory list of two identical
 * titles. Each row loads the same bundled image through Glide. Every row except the first shows a
 * separator. The list field is bound in onCreateView and released in onDestroyView.
 */
package com.calrivan.health.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calrivan.health.R;
import com.calrivan.health.view.fragment.GroundFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassHistoryFragment0 extends GroundFragment {
  RecyclerView mRv;
  private List<String> data = new ArrayList<>();
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_list;
  }

  @Override
  protected void initView(View view) {
    // The list outlives the view, so clearing it first stops entries from doubling when initView
    // runs again for a rebuilt view.
    data.clear();
    data.add("营养套餐系列课程");
    data.add("营养套餐系列课程");
    mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    mRv.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_class_history, data) {

      @Override
      protected void convert(ViewHolder holder, String o, int position) {
        // The separator is hidden only at position 0, so with two rows only the second row shows
        // it.
        holder.setVisible(R.id.iv_spilt, position != 0);
        ImageView ivClass = holder.getView(R.id.iv_class);
        Glide.with(getActivity())
            .load(R.mipmap.log_bg01)
            .into(ivClass);

      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View viewLayout = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, viewLayout);
    return viewLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

}

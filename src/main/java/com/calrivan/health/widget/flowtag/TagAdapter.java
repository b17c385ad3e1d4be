/*
 * Turns a generic list into inflated tag_item views for a tag layout, setting the text only for
 * String items. Callers load data with onlyAddAll or clearAndAddAll, and each notifies observers
 * so the host rebuilds its children. Which positions start selected comes from the public
 * defaultSelects list.
 */
package com.calrivan.health.widget.flowtag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrivan.health.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

	private final List<T> mDataList;
	private final Context mContext;
	public int defaultSelect = 0;
	public List<Integer> defaultSelects = new ArrayList<>();

	public TagAdapter(Context context) {
		mContext = context;
		mDataList = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and the passed convertView is replaced.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
		TextView mTagImageView = convertView.findViewById(R.id.tv_tag);
		T data = mDataList.get(position);
		// Non-String items keep whatever text the layout defines.
		if (data instanceof String) {
			mTagImageView.setText((String) data);
		}
		return convertView;
	}

	public void onlyAddAll(List<T> dataList) {
		mDataList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Clearing first and then delegating means observers get a single notification for the swap.
	 */
	public void clearAndAddAll(List<T> dataList) {
		mDataList.clear();
		onlyAddAll(dataList);
	}

	@Override
	public boolean isSelectedPosition(int position) {
		// The int is boxed to Integer here, so contains compares by value against the stored
		// positions.
		if (defaultSelects.contains(position)) {
			return true;
		}

		return false;
	}


}

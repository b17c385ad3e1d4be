/*
 * Shows a WheelView list inside BaseDialog and returns the chosen string as the confirm content.
 * Either setData overload must be called before the content view is built.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;

import com.calrivan.health.R;
import com.calrivan.health.widget.WheelView;

import java.util.List;

public class WheelDialog extends BaseDialog {
    private String mSelectedString;
    private List<String> mData;

    private int mPreIndex = -1;

    @Override
    protected void initView(View includeView) {
    }

    @Override
    protected String getConfirmContent() {
        return mSelectedString;
    }

    @Override
    protected View insertContentView() {
        View view = View.inflate(getContext(), R.layout.include_wheel_view, null);

        WheelView wheelView = (WheelView) view.findViewById(R.id.wv_weight);
        wheelView.setOffset(1);
        // An index of -1 means no earlier value was given or found, so the wheel starts at item 0.
        if (mPreIndex == -1) {
            wheelView.setSeletion(0, false);
        } else {
            wheelView.setSeletion(mPreIndex, false);
        }
        wheelView.setItems(mData);
        // This is read straight away so that confirming without scrolling still returns the item
        // shown on the wheel.
        mSelectedString = wheelView.getSeletedItem();
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSelectedString = item;
            }
        });
        return view;
    }

    public WheelDialog setData(List<String> data, String preValue) {
        mData = data;
        // If preValue is not in the list, indexOf gives -1, and the wheel then opens at the first
        // item.
        mPreIndex = data.indexOf(preValue);
        return this;
    }

    public WheelDialog setData(List<String> data, int preIndex) {
        mData = data;
        mPreIndex = preIndex;
        return this;
    }
}

// Stand-in for org.angmarch:NiceSpinner: a text view showing the selected item; tapping it (or showDropDown) lists the items in a
// drop-down, and picking one selects it and calls the item-selected listener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private AdapterView.OnItemSelectedListener mListener;
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void attachDataSource(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        setText(index >= 0 && index < mItems.size() ? mItems.get(index) : "");
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Lists every item, the selected one included, so list positions equal item indices, whereas
     * NiceSpinner's own drop-down leaves out the item that is already selected.
     */
    public void showDropDown() {
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                setSelectedIndex(position);
                if (mListener != null) mListener.onItemSelected(parent, view, position, id);
            }
        });
        mPopup.show();
    }
}

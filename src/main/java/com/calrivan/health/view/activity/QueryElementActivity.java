/*
 * Lists materials ranked by the amount of a chosen nutrient and lets the user tick some of them to
 * hand back to the calling screen. initView sets up the list adapter over mData and fills the
 * nutrient and count spinners. It then builds the filter popup, which runs a first query while the
 * list is empty, and attaches the spinner listeners a little later. query reads the bounds from
 * the popup, the count and nutrient from the spinners and the order from the switch, then reloads
 * mData from SystemDBHelper. Ticked material codes collect in mSelectData and are returned under
 * SELECT_MATERIAL when the add button is tapped.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.bean.MaterialQueryBean;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.WindowUtil;
import com.calrivan.health.widget.SwitchView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryElementActivity extends GroundActivity {
    /**
     * Backing list handed to the adapter in initView; query refills this same list in place, so
     * the adapter keeps seeing it.
     */
    private List<MaterialQueryBean> mData = new ArrayList<>();
    /**
     * Codes of the ticked rows, kept free of duplicates by the checks in the checkbox listener;
     * every query clears it because the listed rows change.
     */
    private ArrayList<String> mSelectData = new ArrayList<>();
    /**
     * Built once in initFilterPopup; mEtMin, mEtMax and mSwitchView live inside it and must exist
     * before query runs, since query reads all three.
     */
    private PopupWindow mPopupWindow;
    private EditText mEtMin, mEtMax;
    private SwitchView mSwitchView;
    private MaterialSpinner mSpinnerElement, mSpinnerNum;
    /**
     * Assigned by QueryElementActivity$$ViewBinder and set back to null by its unbind.
     */
    RecyclerView mRvQueryElement;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("营养查询");
        hideShadow();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_query_element;
    }

    @Override
    protected void initView(boolean restored) {
        mRvQueryElement.setLayoutManager(new LinearLayoutManager(this));
        mRvQueryElement.setAdapter(new CommonAdapter<MaterialQueryBean>(this, R.layout.item_query_element, mData) {
            @Override
            protected void convert(ViewHolder viewHolder, MaterialQueryBean material, int position) {
                viewHolder.setText(R.id.tv_material_name, material.name);
                // mQueryData holds the nutrient amount as text; it is parsed to a float and
                // reformatted by MathUtil for display.
                viewHolder.setText(R.id.tv_element_weight, MathUtil.formatFloatString(Float.parseFloat(material.mQueryData)));
                final CheckBox cb = viewHolder.getView(R.id.cb_select_material);
                // Recycled holders still carry the listener of the row they showed before, so it
                // is removed first; otherwise setChecked below would add or remove the previous
                // row's code.
                cb.setOnCheckedChangeListener(null);
                // Check state comes from mSelectData rather than from the view, so a recycled row
                // shows the state of the material it now holds.
                cb.setChecked(mSelectData.contains(material.code));
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b && !mSelectData.contains(material.code)) {
                            mSelectData.add(material.code);
                        } else if (!b && mSelectData.contains(material.code)) {
                            mSelectData.remove(material.code);
                        }
                    }
                });
                // Tapping anywhere on the row goes through performClick, which toggles the box and
                // so runs the change listener above.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cb.performClick();
                    }
                });
            }
        });
        mSpinnerElement = findViewById(R.id.spinner_query_element);
        mSpinnerNum = findViewById(R.id.spinner_num);
        // The order of the element entries must match query_element_key index by index, because
        // matchQueryKey pairs them by position.
        mSpinnerElement.setItems(getResources().getStringArray(R.array.query_element));
        mSpinnerNum.setItems(getResources().getStringArray(R.array.query_num));
        // Must run after the spinners are filled: if the list is still empty, initFilterPopup
        // calls query, which reads the selected spinner items.
        initFilterPopup();
        setListener();
    }

    private void setListener() {
        // Both listeners are attached 200 ms later via postDelayed; a selection made before then
        // does not trigger a query, and each later selection reruns query with the current filter
        // values.
        mSpinnerNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpinnerNum.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        query();
                    }
                });
            }
        }, 200);

        mSpinnerElement.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpinnerElement.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        query();
                    }
                });
            }
        }, 200);
    }

    /**
     * Reached through the binder's debounced listeners; any id other than the two handled ones is
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_to_pair:
                addSelectToPair();
                break;
            case R.id.tv_show_filter:
                showFilterPopup();
                break;
        }
    }

    /**
     * With nothing ticked, the activity finishes without calling setResult, so the caller receives
     * the platform default RESULT_CANCELED and no extra.
     */
    private void addSelectToPair() {
        if (mSelectData.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECT_MATERIAL", mSelectData);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The null check makes this a one-time build; the fourth constructor argument makes the popup
     * focusable so its edit texts can take input.
     */
    private void initFilterPopup() {
        if (mPopupWindow == null) {
            View root = View.inflate(QueryElementActivity.this, R.layout.popup_filter_query_element, null);
            mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // An empty BitmapDrawable gives the popup a background, which PopupWindow needs on
            // older platform versions for outside touches to dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mEtMin = (EditText) mPopupWindow.getContentView().findViewById(R.id.et_min);
            mEtMax = (EditText) mPopupWindow.getContentView().findViewById(R.id.et_max);
            mSwitchView = (SwitchView) mPopupWindow.getContentView().findViewById(R.id.switch_view);
            mSwitchView.setText("从高到低", "从低到高");
            // Closing the popup is what applies the filter: query reruns with the edited bounds,
            // and the window dimming set in showFilterPopup is undone.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    query();
                    WindowUtil.backgroundAlpha(QueryElementActivity.this, 1.0f);
                }
            });
            mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            mEtMin.setSelection(mEtMin.length() - 1);
            mEtMax.setSelection(mEtMin.length() - 1);
            mEtMin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    final String content = s.toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // Caps the minimum at five characters: typing 123456 turns the field into
                        // 99999, and the setText call re-enters this watcher with a five-character
                        // value, so it stops there.
                        if (content.length() > 5) {
                            mEtMin.setText("99999");
                            mEtMin.setSelection(5);
                        }
                    }
                }
            });
            mEtMax.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text longer than 5 characters becomes 99999. The re-entered call sees 5
                    // characters and stops.
                    final String content = s.toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        if (content.length() > 5) {
                            mEtMax.setText("99999");
                            mEtMax.setSelection(5);
                        }
                    }
                }
            });
            // Only true on the first build, so the list is filled once with the default bounds of
            // 0 to 99999.
            if (mData.size() == 0) {
                query();
            }
        }
    }

    public void query() {
        // The selection is dropped on every query, including one triggered by closing the popup
        // without changes.
        mSelectData.clear();
        String mins = mEtMin.getText().toString().trim();
        // Empty bounds become 0 and 99999 and are written back, so the popup shows the values
        // actually used.
        if (TextUtils.isEmpty(mins)) {
            mins = "0";
            mEtMin.setText(mins);
        }
        int min = Integer.parseInt(mins);
        String maxs = mEtMax.getText().toString().trim();
        if (TextUtils.isEmpty(maxs)) {
            maxs = "99999";
            mEtMax.setText(maxs);
        }
        int max = Integer.parseInt(maxs);
        if (min > max) {//如果最小值大于最大值，则在查询的时候自动调整最大值与最小值
            mEtMin.setText("" + max);
            mEtMax.setText("" + min);
        } else if (mins.startsWith("0")) {
            mEtMin.setText("" + min);
        } else if (maxs.startsWith("0")) {
            mEtMax.setText("" + max);
        }
        // The count item is either ALL, which means no limit (Integer.MAX_VALUE), or a number
        // parsed as the row limit.
        String number = mSpinnerNum.<String>getItems().get(mSpinnerNum.getSelectedIndex());
        int num = Integer.MAX_VALUE;
        if (!number.equals("ALL")) {
            num = Integer.parseInt(number);
        }
        // Tab 0 is the first label passed to setText in initFilterPopup, and it becomes the true
        // flag in the database call.
        int order = mSwitchView.getSelectedTab();
        String element = mSpinnerElement.<String>getItems().get(mSpinnerElement.getSelectedIndex());
        // Bounds are passed smaller first, whatever was typed: min 50 and max 10 query the range
        // 10 to 50, matching the fields just swapped above.
        List<MaterialQueryBean> data = SystemDBHelper.getInstance(this).queryMaterialByElements(matchQueryKey(element), num, min > max ? max : min, min > max ? min : max, order == 0);
        mData.clear();
        mData.addAll(data);
        mRvQueryElement.getAdapter().notifyDataSetChanged();
    }

    /**
     * Turns the displayed nutrient label into its database key by its index in the two parallel
     * arrays; for example, the label at index 2 maps to the key at index 2.
     */
    private String matchQueryKey(String element) {
        String[] elements = getResources().getStringArray(R.array.query_element);
        String[] elementsKey = getResources().getStringArray(R.array.query_element_key);
        return elementsKey[Arrays.asList(elements).indexOf(element)];
    }

    /**
     * Puts the cursor at the end of both bounds, shows the popup 360 px above the bottom centre
     * and dims the window to half alpha until the dismiss listener restores it.
     */
    private void showFilterPopup() {
        mEtMin.setSelection(mEtMin.getText().length());
        mEtMax.setSelection(mEtMax.getText().length());
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 360);
        WindowUtil.backgroundAlpha(QueryElementActivity.this, 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

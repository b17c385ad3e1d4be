/*
 * Guides the user through building a dish in two steps: step 1 lists candidate materials with
 * checkboxes and the amount of each that is left, and step 2 takes a name and a meal type. setData
 * supplies the dish and the materials. The DishHelper from setAddHelper computes remaining
 * amounts, receives the finished dish, and is told on dismiss whether an existing dish was edited.
 * Checking a row copies that material into mDishBean.materials, and unchecking removes it by code.
 * orderMaterials keeps mMaterials and the parallel mSorts labels ordered by category, with used-up
 * materials last.
 */
package com.calrivan.health.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.SmoothCheckBox;
import com.calrivan.health.widget.SwitchView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DishDialog extends BaseDialog {
    private static final String STEP1_LEFT = "取消";
    private static final String STEP1_RIGHT = "下一步";
    private static final String STEP2_LEFT = "原料";
    private static final String STEP2_RIGHT = "完成";
    private LinearLayout llStep1, llStep2;
    private TextView mTvDishMaterial;
    private EditText mEtName;
    private SwitchView mSvMealType;
    private TextView mTvNext;
    private RecyclerView mRvMaterialList;
    /**
     * 1 means the material list and 2 means the naming page; changeStep keeps this in line with
     * the layout shown.
     */
    private int step = 1;
    private DishBean mDishBean;
    private List<MaterialBean> mMaterials = new ArrayList<>();
    /**
     * Holds the group header label for each row of mMaterials at the same index. The label is
     * empty when the row continues the group above it.
     */
    private List<String> mSorts = new ArrayList<>();
    private DishHelper mDishHelper;
    private int mDate = 0;
    private int mMealType = 0;
    /**
     * True when the dialog was started with setData(list) for a new dish; checkbox edits then do
     * not set changed.
     */
    private boolean newDish = false;
    /**
     * Reported to DishHelper.onDismiss. Only checkbox edits to an existing dish set it, and it is
     * cleared whenever the dish is handed to onFinish.
     */
    private boolean changed = false;

    public DishDialog setDate(int date) {
        mDate = date;
        return this;
    }

    public DishDialog setMealType(int mealType) {
        mMealType = mealType;
        return this;
    }

    /**
     * Starts a new dish with an empty name.
     */
    public DishDialog setData(List<MaterialBean> tMaterialBean) {
        newDish = true;
        return setData(new DishBean(""), tMaterialBean);
    }

    /**
     * Appends materials rather than replacing those from earlier calls, and leaves out codes
     * starting with "19-" or "20-7-10". Must run before initView, which reads mDishBean.
     */
    public DishDialog setData(DishBean dish, List<MaterialBean> materials) {
        mDishBean = dish;
        for (MaterialBean bean : materials) {
            boolean nonFood = false;
            if (bean.code.startsWith("19-") || bean.code.startsWith("20-7-10"))
                nonFood = true;
            if (!nonFood) {
                mMaterials.add(bean);
            }
        }
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full width, with a fixed height of 280 dp.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 280));
    }

    @Override
    protected void initView(View view) {
        String[] mealType = getContext().getResources().getStringArray(R.array.week);
        // The title is the entry of the week array at mDate, so mDate must be a valid index into
        // it.
        mTvTitle.setText(mealType[mDate]);
        mRvMaterialList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMaterialList.setAdapter(new CommonAdapter<MaterialBean>(getContext(), R.layout.item_material_left, mMaterials) {
            @Override
            protected void convert(final ViewHolder viewHolder, final MaterialBean item, final int position) {
                viewHolder.setText(R.id.tv_material_name, item.name);
                int left = mDishHelper.computeLeft(item, mDishBean);
                String sort = "";
                viewHolder.setText(R.id.tv_left, left + "");
                // A remaining amount of zero or less turns the row red.
                int red = Codes.getColor(left <= 0 ? R.color.element_red : R.color.gray_8);
                viewHolder.setTextColor(R.id.tv_material_name, red);
                viewHolder.setTextColor(R.id.tv_left, red);
                if (position < mSorts.size())
                    sort = mSorts.get(position);
                if (TextUtils.isEmpty(sort)) {
                    viewHolder.setVisible(R.id.tv_check_sort, false);
                } else {
                    viewHolder.setVisible(R.id.tv_check_sort, true);
                    viewHolder.setText(R.id.tv_check_sort, sort);
                }

                final SmoothCheckBox scb = (SmoothCheckBox) viewHolder.getView(R.id.scb_select_material);
                // The old listener is detached before setChecked. Otherwise, restoring a recycled
                // row's state would fire the previous row's listener and change the dish.
                scb.setOnCheckedChangeListener(null);
                scb.setChecked(false);
                for (MaterialBean bean : mDishBean.materials) {
                    if (bean.code.equals(item.code)) {
                        scb.setChecked(true);
                        break;
                    }
                }

                scb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        MaterialBean included = null;
                        // Matches by code rather than by object, because the dish holds copies
                        // made with copy().
                        for (MaterialBean bean : mDishBean.materials) {
                            if (bean.code.equals(item.code)) {
                                included = bean;
                                break;
                            }
                        }
                        if (isChecked) {
                            if (included == null) {
                                mDishBean.materials.add(item.copy());
                                if (!newDish)
                                    changed = true;
                            }
                        } else {
                            if (included != null) {
                                mDishBean.materials.remove(included);
                                if (!newDish)
                                    changed = true;
                            }
                        }
                    }
                });
                viewHolder.getView(R.id.ll_check_material).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking anywhere on the row toggles the checkbox, which runs its
                        // listener.
                        scb.performClick();
                    }
                });
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    SoftKeyBoardUtil.close(getContext(), mEtName);
                    changeStep(2);
                } else if (step == 2) {
                    final String name = mEtName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.show("请为菜肴命名");
                        return;
                    }
                    SoftKeyBoardUtil.close(getContext(), mEtName);
                    // Cleared before dismiss so onDismiss does not report the edits that onFinish
                    // is about to receive. Here onFinish gets no follow-up runnable, unlike the
                    // next button.
                    changed = false;
                    dismiss();
                    mDishHelper.onFinish(mDishBean, mDate, mSvMealType.getSelectedTab(), name, null);
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 1) {
                    dismiss();
                } else {
                    SoftKeyBoardUtil.close(getContext(), mEtName);
                    changeStep(1);
                }
            }
        });

        // Saves the dish without closing. The runnable passed to onFinish swaps in a blank dish,
        // refreshes the list and returns to the material page.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请为菜肴命名");
                    return;
                }
                SoftKeyBoardUtil.close(getContext(), mEtName);
                changed = false;
                mDishHelper.onFinish(mDishBean, mDate, mSvMealType.getSelectedTab(), name, new Runnable() {
                    @Override
                    public void run() {
                        mDishBean = new DishBean("");
                        refresh();
                        changeStep(1);
                    }
                });
            }
        });

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the name at 10 characters. The delete call fires this callback again, but
                // the length is then 10, so nothing more happens.
                if (s.length() > 10) {
                    ToastUtil.show("名称过长，请起个简短的名字");
                    s.delete(10, s.length());
                }
            }
        });

        mSvMealType.setText(getContext().getResources().getStringArray(R.array.meal_type));
        mSvMealType.setSelectedTab(mMealType);
        // refresh needs mDishHelper to be set first, or orderMaterials drops every material.
        refresh();
        changeStep(1);
    }

    @Override
    protected View insertContentView() {
        // Finds the views that initView later wires up, so this must run before initView.
        View view = View.inflate(getContext(), R.layout.include_dish_addmaterial2, null);
        llStep1 = (LinearLayout) view.findViewById(R.id.ll_step1);
        llStep2 = (LinearLayout) view.findViewById(R.id.ll_step2);
        mRvMaterialList = (RecyclerView) view.findViewById(R.id.rv_material_list);
        mEtName = (EditText) view.findViewById(R.id.et_dish_name);
        mSvMealType = (SwitchView) view.findViewById(R.id.switch_view);
        mTvNext = (TextView) view.findViewById(R.id.tv_next);
        mTvDishMaterial = (TextView) view.findViewById(R.id.tv_dish_material);
        return view;
    }

    private void changeStep(int step) {
        // Hides both pages first. A step other than 1 or 2 leaves both hidden but is still stored.
        Codes.setVisible(View.GONE, llStep1, llStep2);
        switch (step) {
            case 1:
                llStep1.setVisibility(View.VISIBLE);
                mTvConfirm.setText(STEP1_RIGHT);
                mTvCancel.setText(STEP1_LEFT);
                break;
            case 2:
                llStep2.setVisibility(View.VISIBLE);
                mTvConfirm.setText(STEP2_RIGHT);
                mTvCancel.setText(STEP2_LEFT);
                break;
        }
        this.step = step;
    }

    public void setAddHelper(DishHelper helper) {
        mDishHelper = helper;
    }

    @Override
    protected String getConfirmContent() {
        // Results are delivered through DishHelper, not through the confirm content.
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDishHelper != null) {
            mDishHelper.onDismiss(changed);
        }
    }

    public CommonAdapter<MaterialBean> getMateialAdapter() {
        return (CommonAdapter<MaterialBean>) mRvMaterialList.getAdapter();
    }

    /**
     * Works before the adapter is set. It also resets the name field to mDishBean.name, which goes
     * through the 10-character cap.
     */
    public void refresh() {
        orderMaterials();
        if (mRvMaterialList != null) {
            if (mRvMaterialList.getAdapter() != null)
                mRvMaterialList.getAdapter().notifyDataSetChanged();
        }
        mEtName.setText(mDishBean.name);
    }

    /**
     * Splits materials by computeLeft. Those not at zero come first, grouped by the position of
     * their category in the template_sort array; those at zero follow. A material whose helper is
     * null lands in neither list and disappears when mMaterials is rebuilt.
     */
    private void orderMaterials() {
        List<MaterialBean> unused = new ArrayList<>();
        List<MaterialBean> used = new ArrayList<>();
        mSorts.clear();
        for (MaterialBean bean : mMaterials) {
            if (mDishHelper != null) {
                if (mDishHelper.computeLeft(bean, mDishBean) != 0) {
                    //未用完
                    String sort = Accountant.codeMatchSort(Global.getInstance(), bean.code);
                    List<String> sorts = Arrays.asList(Global.getInstance().getResources().getStringArray(R.array.template_sort));
                    int indexOfSort = sorts.indexOf(sort);
                    // A material in the last category of the array is appended. Any other material
                    // is inserted after the run of leading entries whose category position is not
                    // greater than its own. Example: for positions [0, 2, 5] and a new position 2,
                    // index ends at 2 and the list becomes [0, 2, 2, 5]. A category missing from
                    // the array has position -1, so it goes first. mSorts gets the same inserts,
                    // so its indices keep matching.
                    if (indexOfSort == sorts.size() - 1) {
                        unused.add(bean);
                        mSorts.add(sort);
                    } else {
                        int index = 0;
                        for (int i = 0; i < unused.size(); i++) {
                            String sortTmp = Accountant.codeMatchSort(Global.getInstance(), unused.get(i).code);
                            int indexOfSortTmp = sorts.indexOf(sortTmp);
                            if (indexOfSort >= indexOfSortTmp) {
                                index = i + 1;
                            } else {
                                break;
                            }
                        }
                        unused.add(index, bean);
                        mSorts.add(index, sort);
                    }
                } else {
                    //用完了
                    used.add(bean);
                }
            }
        }
        mMaterials.clear();
        mMaterials.addAll(unused);
        mMaterials.addAll(used);
        for (MaterialBean material : used) {
            mSorts.add("已用完");
        }
        // Blanks a label that repeats its neighbour above, so only the first row of each group
        // shows a header; for example, [A, A, B] becomes [A, "", B]. All used-up rows therefore
        // share one header.
        String sortTmp = "last";
        for (int i = 0; i < mSorts.size(); i++) {
            if (mSorts.get(i).equals(sortTmp)) {
                mSorts.set(i, "");
            } else {
                sortTmp = mSorts.get(i);
            }
        }
        // Shows the count of materials not used up over the total count.
        String numberStr = unused.size() + " / " + mMaterials.size();
        mTvDishMaterial.setText("菜肴原料 ( " + numberStr + " )");
    }

    /**
     * Implemented by the caller. computeLeft gives the remaining amount of a material for a dish.
     * onFinish receives the dish, date, selected meal tab, trimmed name and either a runnable or
     * null. onDismiss gets the changed flag.
     */
    public interface DishHelper {
        int computeLeft(MaterialBean bean, DishBean dishBean);

        void onFinish(DishBean dishBean, int date, int mealType, String name, Runnable runnable);

        void onDismiss(boolean hasChanges);
    }
}

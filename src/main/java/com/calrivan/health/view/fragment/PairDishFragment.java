/*
 * Shows one day of a meal plan as meal tabs over a list of dishes, each dish with a nested list of
 * material weights. The day index comes from the arguments, and the PairBean for that day comes
 * from the host PairDishActivity. Deletes and weight edits change that shared bean in place and
 * then call savePairNative. Setup runs in order: onCreateView binds the views, and onViewCreated
 * calls initView, which calls initMealTab, configType and setRvMeal. mealType is the state shared
 * by all of these: it is both the index of the selected tab in mTabs and the key into
 * mPairBean.meals. The activity can call addDish, refreshCount and refreshDishList from outside.
 */
package com.calrivan.health.view.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MealBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.VerifyUtil;
import com.calrivan.health.view.activity.PairDishActivity;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.MaterialDialog;
import com.calrivan.health.widget.dialog.MaterialDialog2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PairDishFragment extends Fragment {
    /**
     * Set by the ButterKnife binder in onCreateView and set to null again in onDestroyView.
     */
    TextView mTvMealBreakfast;
    TextView mTvMealLunch;
    TextView mTvMealDinner;
    TextView mTvMealExtra;
    TextView mTvOther;
    TextView mTvDishCount;

    /**
     * Separate copy of the selected meal's dishes that backs the adapter. Adds and removes must be
     * applied both here and to the model list.
     */
    private List<DishBean> mDishes = new ArrayList<>();
    /**
     * The order is breakfast, lunch, dinner, extra, so a tab's index equals the meal key it shows.
     */
    private List<TextView> mTabs = new ArrayList<>();

    private CommonAdapter<DishBean> mAdapter;
    private PairBean mPairBean;
    /**
     * Key of the displayed meal: 0 to 3, matching positions in mTabs.
     */
    public int mealType = 0;
    private RecyclerView mRvMeal;
    /**
     * Holds the argument stored under "MEAL_TYPE". It is used as the index into the activity's
     * PairBeans and into the per-day material lists.
     */
    private int mDay;

    public PairDishFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pairdish, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // getArguments() must not be null here; the value defaults to 0 when the key is missing.
        mDay = getArguments().getInt("MEAL_TYPE", 0);
        // The host must be a PairDishActivity, otherwise this cast throws.
        mPairBean = ((PairDishActivity) getActivity()).getPairBean(mDay);

        // Tabs need their click listener and list order before configType selects one.
        initMealTab();

        PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);
        int pairType = saveBean.pairType;

        configType(pairType);

        // Sums weights by code prefix for the label: codes starting "19-" go to the oil total and
        // "20-7-10" to the salt total. For example, weights 10 and 5 under "19-…" codes plus 6
        // under "20-7-10" give 15 g oil and 6 g salt.
        int oilTotal = 0, saltTotal = 0;
        List<MaterialBean> materials = saveBean.pairMaterialBean.materials.get(mDay);
        for (MaterialBean materialBean : materials) {

            if (materialBean.code.startsWith("19-")) {
                oilTotal += materialBean.weight;
            }

            if (materialBean.code.startsWith("20-7-10")) {
                saltTotal += materialBean.weight;
            }
        }
        mTvOther.setText("全日  油： " + oilTotal + " g   盐：  " + saltTotal + " g");
    }


    /**
     * 设置餐次按钮隐藏显示
     */
    private void configType(int pairType) {
        // pairType 1 to 3 keeps a single main meal: the other two main-meal tabs are hidden, their
        // dishes are cleared from the shared PairBean, and mealType becomes pairType - 1 (for
        // example, 2 selects lunch, index 1). pairType 0 keeps all tabs and starts on breakfast.
        // Any other value leaves mealType at its current value with no tab selected. The extra tab
        // is never hidden here.
        switch (pairType) {
            case 1:
                mTvMealLunch.setVisibility(View.GONE);
                mTvMealDinner.setVisibility(View.GONE);
                mealType = pairType - 1;
                mTvMealBreakfast.setSelected(true);
                mPairBean.meals.get(1).dishes.clear();
                mPairBean.meals.get(2).dishes.clear();
                saveCheckType();
                break;
            case 2:
                mTvMealBreakfast.setVisibility(View.GONE);
                mTvMealDinner.setVisibility(View.GONE);
                mealType = pairType - 1;
                mTvMealLunch.setSelected(true);
                mPairBean.meals.get(0).dishes.clear();
                mPairBean.meals.get(2).dishes.clear();
                saveCheckType();
                break;
            case 3:
                mTvMealBreakfast.setVisibility(View.GONE);
                mTvMealLunch.setVisibility(View.GONE);
                mealType = pairType - 1;
                mTvMealDinner.setSelected(true);
                mPairBean.meals.get(0).dishes.clear();
                mPairBean.meals.get(1).dishes.clear();
                saveCheckType();
                break;
            case 0:
                mealType = pairType;
                mTvMealBreakfast.setSelected(true);
                break;
        }
        // Runs for every pairType value, so the list always reflects the current mealType.
        setRvMeal();
    }

    /**
     * The counter lives on the activity and is shared by every fragment it hosts. Persisting
     * happens only on the call that brings it to 7, for example going from 6 to 7, after which it
     * is reset to 0.
     */
    private void saveCheckType() {
        ((PairDishActivity) getActivity()).pairSave++;
        if (((PairDishActivity) getActivity()).pairSave >= 7) {
            ((PairDishActivity) getActivity()).pairSave = 0;
            Global.getDataManager().savePairNative();
        }
    }

    private void initMealTab() {
        mTabs.clear();
        mTabs.add(mTvMealBreakfast);
        mTabs.add(mTvMealLunch);
        mTabs.add(mTvMealDinner);
        mTabs.add(mTvMealExtra);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking the tab that is already selected does nothing, so the list is not
                // reloaded. For this reason addDish sets mealType itself before calling
                // performClick.
                if (v.isSelected()) {
                    return;
                }
                for (int i = 0; i < mTabs.size(); i++) {
                    TextView tv = mTabs.get(i);
                    if (v.equals(tv)) {
                        tv.setSelected(true);
                        // The tab's position becomes the meal key used by setRvMeal.
                        mealType = i;
                        setRvMeal();
                    } else {
                        tv.setSelected(false);
                    }
                }
            }
        };
        for (TextView tv : mTabs) {
            tv.setOnClickListener(listener);
        }
    }

    private void setRvMeal() {
        // The RecyclerView is looked up and configured only on the first call. getView() must
        // already exist, which holds from onViewCreated onward.
        if (mRvMeal == null) {
            mRvMeal = getView().findViewById(R.id.rv_dish);
            mRvMeal.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvMeal.setItemAnimator(new DefaultItemAnimator());
        }

        // The list is refilled in place because the adapter keeps a reference to mDishes;
        // replacing the list object would detach the adapter from it.
        mDishes.clear();
        mDishes.addAll(mPairBean.meals.get(mealType).dishes);
        // The adapter is created once; later tab switches only call notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<DishBean>(getContext(), R.layout.item_dish_pair, mDishes) {
                @Override
                protected void convert(ViewHolder holder, final DishBean dishBean, int position) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                    // Only the first row gets the top gap. The margin is reset to 0 otherwise,
                    // because recycled rows keep their old layout params.
                    lp.topMargin = (position == 0 ? (int) getResources().getDimension(R.dimen.design_gap_14pt) : 0);
                    TextView tvName = holder.getView(R.id.tv_dish_name);
                    tvName.setText(dishBean.name);

                    //删除
                    holder.setOnClickListener(R.id.tv_dish_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting passes through VerifyUtil.verifyNativeVip and then a
                            // warning dialog. The removal itself runs only in the dialog's confirm
                            // callback.
                            VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                @Override
                                public void run() {

                                    String msg = "确定删除  " + dishBean.name + "  吗？";
                                    DialogUtil.showWarnDialog(getContext(), msg, new Runnable() {
                                        @Override
                                        public void run() {
                                            // The adapter position is read when the user confirms,
                                            // not when the row was bound, so it points at the
                                            // row's current place in mDishes. The same object is
                                            // then removed from the model list.
                                            DishBean bean = mAdapter.getDatas().remove(holder.getAdapterPosition());
                                            mPairBean.meals.get(mealType).dishes.remove(bean);
                                            Global.getDataManager().savePairNative();
                                            mAdapter.notifyItemRemoved(holder.getAdapterPosition());
                                            refreshCount();
                                        }
                                    });
                                }
                            });

                        }
                    });

                    RecyclerView rvMaterial = holder.getView(R.id.rv_materials);
                    //进入修改
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    ((PairDishActivity) getContext()).openDishDialog(dishBean, mDay, mealType);
                                }
                            });
                        }
                    });

                    // Fills the nested list of materials for this dish.
                    setMaterial(rvMaterial, dishBean);
                }
            };
            mRvMeal.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Keeps the count label in step after every reload.
        refreshCount();
    }

    //改名
    private void setChangeName(TextView tvName, DishBean dishBean) {
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditDialog editDialog = new EditDialog();
                editDialog.setTitle("编辑菜肴名称").setListener(new BaseDialog.Listener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, String text) {
                        dishBean.name = text;
                        tvName.setText(text);
                        dialog.dismiss();
                    }
                });
                editDialog.show(getFragmentManager(), "change");
            }
        });
    }

    /**
     * Puts a dish into the meal at index, or moves it there, and switches to that tab. If the
     * target meal already holds the dish, only its row is refreshed and after runs at once. If
     * another meal holds it, it is removed from that meal first. The dish is then appended after a
     * delay.
     */
    public void addDish(final DishBean dishBean, String dishName, int index, final Runnable after) {
        dishBean.name = dishName;
        //切换Tab
        mealType = index;
        // mealType is assigned before the click because the click handler returns early when this
        // tab is already selected.
        mTabs.get(index).performClick();

        // The target meal's model list is captured now and appended to later in the posted task.
        final List<DishBean> dishes = mPairBean.meals.get(index).dishes;

        //在哪个Tab
        for (Integer indexKey : mPairBean.meals.keySet()) {
            if (mPairBean.meals.get(indexKey).dishes.contains(dishBean)) {
                // indexKey is unboxed to int for this comparison.
                if (indexKey == mealType) {
                    // The position in the model list is used as the adapter position; it matches
                    // because mDishes was copied from that list.
                    mAdapter.notifyItemChanged(dishes.indexOf(dishBean));
                    if (after != null) {
                        after.run();
                    }
                    return;
                } else {
                    mPairBean.meals.get(indexKey).dishes.remove(dishBean);
                }
            }
        }

        // Reloads mDishes from the model, which does not yet contain the new dish.
        setRvMeal();
        // The wait is 200 ms when there is no after callback, and 0 when there is one.
        int delayTime = (after == null ? 200 : 0);
        mRvMeal.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Appended to both lists because mDishes is a separate copy of the model list.
                dishes.add(dishBean);
                mDishes.add(dishBean);
                mAdapter.notifyItemInserted(mDishes.indexOf(dishBean));
                if (dishes.size() > 0) {
                    // dishes.size() - 1 is the new last row; the size check keeps the position
                    // from going negative.
                    mRvMeal.smoothScrollToPosition(dishes.size() - 1);
                }
                if (after != null) {
                    after.run();
                }
                refreshCount();
            }
        }, delayTime);

    }

    /**
     * 统计菜数量
     */
    public void refreshCount() {
        // "总计:" is 3 characters long, so the span from 3 to 3 + info.length() covers exactly the
        // space-padded number. For example, 3 dishes give info " 3 " and a span from 3 to 6; 12
        // dishes give " 12 " and a span from 3 to 7.
        String info = " " + mDishes.size() + " ";
        String texts = "总计:" + info + "个菜";
        SpannableString msp = new SpannableString(texts);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Codes.getColor(R.color.blue));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
        msp.setSpan(redSpan, 3, info.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(sizeSpan, 3, info.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvDishCount.setText(msp);
    }

    private void setMaterial(RecyclerView rvMaterial, DishBean dishBean) {
        // The layout manager is set only once per RecyclerView because rows are recycled. Vertical
        // scrolling is turned off so the nested list does not scroll on its own inside the outer
        // list.
        if (rvMaterial.getLayoutManager() == null) {
            rvMaterial.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
        // A new adapter is set on every bind, backed directly by dishBean.materials, so removals
        // from that list show up after a notify.
        rvMaterial.setAdapter(new CommonAdapter<MaterialBean>(getContext(), R.layout.item_material, dishBean.materials) {
            @Override
            protected void convert(ViewHolder holder, final MaterialBean materialBean, int position) {

                holder.setText(R.id.tv_material_name, materialBean.name);
                holder.setText(R.id.tv_material_weight, materialBean.weight + " g");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                showWeightEditDialog(materialBean, new Runnable() {
                                    @Override
                                    public void run() {
                                        //保存
                                        Global.getDataManager().savePairNative();
                                        // The weight edit is saved first, then the nested list is
                                        // redrawn.
                                        rvMaterial.getAdapter().notifyDataSetChanged();
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteMaterial(dishBean, materialBean, rvMaterial.getAdapter());
                                    }
                                });
                            }
                        });

                    }
                });
            }
        });

    }

    private void deleteMaterial(DishBean dishBean, MaterialBean materialBean, RecyclerView.Adapter adapter) {
        // Removes the material from the dish's own list, which is the list the nested adapter
        // shows, then saves and redraws.
        dishBean.materials.remove(materialBean);
        Global.getDataManager().savePairNative();
        adapter.notifyDataSetChanged();
    }

    public void showWeightEditDialog(final MaterialBean material, final Runnable afterEdit, final Runnable afterDelete) {
        final MaterialDialog2 dialog = new MaterialDialog2();
        dialog.setMaterial(material)
                .hideSwitch()
                .setListener(new MaterialDialog.onConfirmListener() {
                    @Override
                    public void onConfirm(int weight) {
                        // A weight of 0 is ignored and the dialog stays open. Any other weight is
                        // written into the bean before afterEdit runs.
                        if (weight == 0) {
                            return;
                        }
                        material.weight = weight;
                        afterEdit.run();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDelete(MaterialBean material) {
                        afterDelete.run();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSwitch(MaterialBean material) {
                    }
                });
        // The dialog's maximum is the weight still unallocated for this material's code on this
        // day.
        dialog.setMax(getLeft(material));
        DialogUtil.show(dialog, getFragmentManager());
    }

    /**
     * Finds this day's planned material with the same code and starts from its weight. It then
     * subtracts the weight of every other material with that code in any dish of any meal,
     * skipping the entry equal to materialHost. For example, a plan of 100 g with 30 g used
     * elsewhere gives 70 while editing a 20 g entry. If the code is not in the plan, the result is
     * 999.
     */
    private int getLeft(MaterialBean materialHost) {
        List<MaterialBean> materials = Global.getDataManager().getData(PairMaterialBean.class).materials.get(mDay);
        for (MaterialBean bean : materials) {
            if (bean.code.equals(materialHost.code)) {
                int left = bean.weight;

                for (MealBean mealBean : mPairBean.meals.values()) {
                    for (DishBean dishBean : mealBean.dishes) {
                        for (MaterialBean child : dishBean.materials) {
                            if (materialHost.equals(child)) {
                                continue;
                            }
                            if (child.code.equals(bean.code)) {
                                left -= child.weight;
                            }
                        }
                    }
                }
                return left;
            }
        }
        return 999;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound TextViews back to null; mRvMeal and mAdapter are left as they are.
        ButterKnife.unbind(this);
    }

    public void refreshDishList() {
        // Does nothing until setRvMeal has attached an adapter. It redraws mDishes without copying
        // it again from the model.
        if (mRvMeal != null && mRvMeal.getAdapter() != null) {
            mRvMeal.getAdapter().notifyDataSetChanged();
        }
    }
}

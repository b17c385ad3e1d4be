/*
 * Shows one day's list of paired materials, chosen by the DAY_TYPE argument, in a RecyclerView
 * with category headers, placeholder "add" rows and, per row, the amount of the element selected
 * in the header. onViewCreated loads the list from the data manager and installs the adapter.
 * refreshElement computes each element's total and percentage on a background thread into
 * mElements, then hands off to refreshData, which redraws the rows and header labels on the UI
 * thread. Deleting, reweighing or exchanging a material changes mMaterials, then calls
 * savePairNative and refreshElement. The host must be a PairMaterialActivity, because its context
 * is cast to that type for template weights, the template flag and element targets.
 */
package com.calrivan.health.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.ElementPerBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FoodMatchUtil;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.VerifyUtil;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.widget.FoodView;
import com.calrivan.health.widget.TruePopup;
import com.calrivan.health.widget.dialog.MaterialDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 搭配食材的 Fragment
 */
public class PairMaterialFragment extends GroundFragment {


    /**
     * Index into the PairMaterialBean materials, read once in onCreate from the DAY_TYPE argument.
     */
    private int dayType;
    private RecyclerView mRvMaterials;
    /**
     * One entry per material_fields name, built on the first refreshElement and recomputed in
     * place afterwards; entry 0 never gets a total or percent.
     */
    private List<ElementPerBean> mElements = new ArrayList<>();
    /**
     * Reused list backing the popup adapter, so refilling it and notifying the adapter updates an
     * already created popup.
     */
    private List<ElementPerBean> mElementFilters = new ArrayList<>();
    /**
     * Header views assigned by the generated ViewBinder; mTvName's text is the selected element
     * and drives the row values and the header totals.
     */
    TextView mTvName;
    TextView mTvPer;
    TextView mTvTotal;
    private TruePopup mPopupWindow;
    /**
     * The list held inside the data manager's PairMaterialBean, not a copy, so removals and
     * additions here change the bean that savePairNative is called after.
     */
    private List<MaterialBean> mMaterials;
    private PopupWindow mEditPop;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, or getDayType throws.
        dayType = getDayType();
    }

    @Override
    protected void initView(View view) {
        mRvMaterials = view.findViewById(R.id.rv_meal);
        mRvMaterials.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pairmaterial;
    }

    private List<MaterialBean> getMaterials(int type) {
        PairMaterialBean pairMaterialBean = Global.getDataManager().getData(PairMaterialBean.class);
        // get(type) returns the stored list object itself, which is why edits to mMaterials reach
        // the bean.
        return pairMaterialBean.materials.get(type);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs the adapter setup on the UI thread; mMaterials stays null until this runnable has
        // run.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mMaterials = getMaterials(dayType);
                mRvMaterials.setAdapter(new CommonAdapter<MaterialBean>(getContext(), R.layout.item_material_pair, mMaterials) {
                    @Override
                    protected void convert(ViewHolder holder, final MaterialBean materialBean, int position) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                        // Only the last row (position >= size - 1) gets the bottom gap; every
                        // other row's margin is reset to 0 because holders are recycled.
                        lp.bottomMargin = position >= mMaterials.size() - 1? (int) getResources().getDimension(R.dimen.design_gap_10pt):0;

                        TextView tvMatName = holder.getView(R.id.tv_material_name);
                        TextView tvMatWeight = holder.getView(R.id.tv_material_weight);
                        TextView tvMatSpinner = holder.getView(R.id.tv_material_spinner);
                        LinearLayout llMatAdd = holder.getView(R.id.ll_material_add);
                        TextView tvMatAdd = holder.getView(R.id.tv_material_add);

                        tvMatName.setText(materialBean.name);
                        tvMatWeight.setText(materialBean.weight + " g");    //食材重量

                        matchSpinnerText(tvMatSpinner, materialBean);

                        LinearLayout llSort = holder.getView(R.id.ll_material_sort);

                        LinearLayout llItem = holder.getView(R.id.ll_material_item);
                        final String sortText = Accountant.codeMatchSort(getContext(), materialBean.code);
                        // A header is shown at position 0 and wherever the category differs from
                        // the previous row's, so rows must be grouped by category. For example,
                        // categories [A, A, B] give headers at rows 0 and 2. template() keeps this
                        // grouping by sorting the list.
                        if (position == 0){
                            llSort.setVisibility(View.VISIBLE);
                        }else {
                            MaterialBean lastMaterial = mMaterials.get(position - 1);
                            if (sortText.equals(Accountant.codeMatchSort(getContext(), lastMaterial.code))) {
                                llSort.setVisibility(View.GONE);
                            } else {
                                llSort.setVisibility(View.VISIBLE);
                            }
                        }
                        if (llSort.getVisibility() == View.VISIBLE){
                            holder.setText(R.id.tv_material_sort, sortText);
                            llSort.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // The exchange action is passed as a Runnable to
                                    // VerifyUtil.verifyNativeVip rather than called directly.
                                    VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                        @Override
                                        public void run() {
                                            showExchangeDialog(sortText);
                                        }
                                    });
                                }
                            });
                            // Each visible header gets its image from its position in
                            // template_sort.
                            holder.setImageResource(R.id.iv_material_sort, getSortImage(sortText));
                            if (sortText.equals("其他")){
                                holder.setVisible(R.id.tv_material_sort_weight, false);
                            }else {
                                holder.setVisible(R.id.tv_material_sort_weight, true);
                                //模板重量
                                int temWeight = ((PairMaterialActivity) getContext()).getTemplateWeight(sortText);
                                String weightText = temWeight + "";
                                //精盐数据特殊
                                if (sortText.equals("精盐")) {
                                    PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
                                    switch (pairSaveBean.pairType) {
                                        case 1:
                                            weightText = (temWeight * 0.3f) + "";
                                            break;
                                        case 2:
                                            weightText = (temWeight * 0.4f) + "";
                                            break;
                                        case 3:
                                            weightText = (temWeight * 0.3f) + "";
                                            break;
                                    }
                                }

                                //补空
                                while (weightText.length() < 3){
                                    weightText = getString(R.string.void0) + weightText;
                                }

                                // The recommended weight appears only while the activity's
                                // template flag is set; otherwise the label is blanked.
                                holder.setText(R.id.tv_material_sort_weight,
                                        ((PairMaterialActivity)getContext()).template?"推荐" + "   " + weightText + " g":"");
                            }
                        }

                        // Codes ending in "999" are drawn as an add row instead of a material row.
                        // Tapping it asks the activity to open the food picker for this row's
                        // category.
                        if (materialBean.code.endsWith("999")) {
                            llMatAdd.setVisibility(View.VISIBLE);
                            llItem.setVisibility(View.GONE);
                            tvMatAdd.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                        @Override
                                        public void run() {
                                            ((PairMaterialActivity) getActivity())
                                                    .openFoodDialog(PairMaterialFragment.this, sortText);
                                        }
                                    });
                                }
                            });
                        } else {
                            llMatAdd.setVisibility(View.GONE);
                            llItem.setVisibility(View.VISIBLE);
                            //长按对话框删除
                            llItem.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                        @Override
                                        public void run() {
                                            String title = "确定删除  " + materialBean.name +"  吗？";
                                            DialogUtil.showWarnDialog(getContext(),
                                                    title,
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mMaterials.remove(materialBean);
                                                            Global.getDataManager().savePairNative();
                                                            refreshElement();
                                                        }
                                                    });
                                        }
                                    });
                                    return true;
                                }
                            });

                            //点击食材更改重量
                            llItem.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    VerifyUtil.verifyNativeVip(getContext(), new Runnable() {
                                        @Override
                                        public void run() {
                                            showWeightEditDialog(materialBean, new Runnable() {
                                                @Override
                                                public void run() {
                                                    Global.getDataManager().savePairNative();
                                                    refreshElement();
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }

                });

                //元素选择弹窗
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showElementPopup();
                    }
                });

                //刷新元素 和 百分比
                mRvMaterials.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshElement();
                    }
                });
            }
        });
    }

    /**
     * Safe to call from refreshElement's background thread, because all view work is moved to the
     * UI thread. After the rows are redrawn, the header total and percent come from the mElements
     * entry whose name equals mTvName's text; with no match the labels stay as they are.
     */
    public void refreshData(){
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mRvMaterials.getAdapter().notifyDataSetChanged();
                mRvMaterials.post(new Runnable() {
                    @Override
                    public void run() {
                        String currElement = mTvName.getText().toString();
                        for (ElementPerBean element : mElements) {
                            if (element.element.equals(currElement)){
                                mTvTotal.setText(element.total);
                                mTvPer.setText(element.percent);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The lookup table holds ten drawables, and its last two entries are the same image.
     */
    private int getSortImage(String sortText) {
        int index = Arrays.asList(getContext().getResources().getStringArray(R.array.template_sort)).indexOf(sortText);
        int[] imgs = new int[]{R.mipmap.sort1,R.mipmap.sort2,R.mipmap.sort3,R.mipmap.sort4,
                R.mipmap.sort5,R.mipmap.sort6,R.mipmap.sort7,R.mipmap.sort8, R.mipmap.sort9, R.mipmap.sort9};
        return imgs[index];
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fills in template placeholders whenever the page becomes visible while the activity is
        // in template mode.
        if (isVisibleToUser && getActivity() != null
                && ((PairMaterialActivity) getActivity()).template) {
            template();
        }
    }


    //显示模板食材
    public void template() {
        Context globalContext = Global.getInstance();
        String[] templates = globalContext.getResources().getStringArray(R.array.template_sort);
        ArrayList<String> voids = new ArrayList<>();
        //不要其他
        for (int i = 0; i < templates.length - 1; i++){
            voids.add(templates[i]);
        }

        //看看哪些数据已经有了
        for (MaterialBean m : mMaterials){
            String sortText = Accountant.codeMatchSort(globalContext, m.code);
            if (m.code.endsWith("999")) {
                voids.remove(sortText);
            }
            if (m.code.startsWith("20-7-10")) {
                voids.remove(sortText);
            }
        }

        //添加空食物
        for (String sort : voids){
            String code = Accountant.createVoidMaterialCode(globalContext, sort);
            if (sort.equals("精盐")) {
                mMaterials.add(new MaterialBean(code, "", ((PairMaterialActivity) getContext()).getTemplateWeight(sort)));
            }else {
                mMaterials.add(new MaterialBean(code));
            }
        }
        Collections.sort(mMaterials);

        if (mRvMaterials != null) {
            mRvMaterials.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Placeholder codes containing "-999" leave the text untouched. When the header names a data
     * element, shows this material's computed amount of it. Otherwise shows a rank label taken
     * from the code's first two dash-separated parts.
     */
    private void matchSpinnerText(TextView tvSpinner, MaterialBean materialBean) {
        if (materialBean.code.contains("-999")){
            return;
        }
        String elementName = mTvName.getText().toString();
        String[] elements = getResources().getStringArray(R.array.material_fields);
        List<String> elementList = Arrays.asList(elements);
        // Minus one because the first material_fields entry has no column in the query data. The
        // first entry, or a name that is not found, yields index < 0 and falls through to the rank
        // label.
        int index = elementList.indexOf(elementName.toString()) - 1;
        if (index >= 0){
            List datas = FoodMatchUtil.foodQueryToList(materialBean.getQueryData());
            String currentElementValue = MathUtil.formatFloatString(
                    Accountant.computeElement(materialBean, (Float) datas.get(index)));
            tvSpinner.setText(currentElementValue);
        }else {
            String[] spiltCode = materialBean.code.split("-");
            int spinnerId = FoodMatchUtil.matchRank2String(spiltCode[0]);
            if (spinnerId == -1){
                tvSpinner.setText("其他");
                return;
            }
            // The second code part is 1-based and is clamped to the last label. For example, part
            // "5" with a four-label array gives rang 4, so the fourth label is shown.
            String[] rangs = getResources().getStringArray(spinnerId);
            int rang = Integer.parseInt(spiltCode[1]) - 1;
            if (rang < rangs.length){
                tvSpinner.setText(rangs[rang]);
            }else {
                tvSpinner.setText(rangs[rangs.length - 1]);
            }
        }
    }

    /**
     * Sums the element over every non-placeholder material and stores the formatted total. The
     * percent is the total relative to the activity's target for this element, rounded to an
     * integer. For example, a total of 45 with a target of 60 gives round(75.0), stored as "75%".
     * Names with index < 0 are left unchanged.
     */
    private void computePercent(ElementPerBean element) {
        String elementName = element.element;
        int index = Arrays.asList(getResources().getStringArray(R.array.material_fields)).indexOf(elementName) - 1;
        if (index >= 0){
            float totalElement = 0;
            for (int i = 0; i < mMaterials.size(); i++) {
                MaterialBean material = mMaterials.get(i);
                if (!material.code.contains("-999")) {
                    List datas = FoodMatchUtil.foodQueryToList(material.getQueryData());
                    totalElement += Float.valueOf(Accountant.computeElement(material, (Float) datas.get(index)));
                }
            }
            element.total = MathUtil.formatFloatString(totalElement);
            float elementDest = ((PairMaterialActivity)getContext()).mQuery.getElementDest(index).floatValue();
            int per = Math.round(totalElement * 100 / elementDest);
            element.percent = per + "%";
        }
    }

    //刷新当前元素数据
    public void refreshElement() {
        // Runs off the UI thread. The first call creates one bean per material_fields name,
        // computing every one except entry 0. Later calls recompute entries 1 onward in place, so
        // mElements keeps the same order and objects that the popup adapter is bound to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mElements.size() == 0) {
                    String[] elements = getResources().getStringArray(R.array.material_fields);
                    List<String> elementList = Arrays.asList(elements);
                    for (int i = 0; i < elementList.size(); i++){
                        ElementPerBean pb = new ElementPerBean();
                        pb.element = elementList.get(i);
                        if (i > 0){
                            computePercent(pb);
                        }
                        mElements.add(pb);
                    }
                }else {
                    for (int i = 1; i < mElements.size(); i++) {
                        computePercent(mElements.get(i));
                    }
                }
                refreshData();
            }
        }).start();
    }

    private void showElementPopup() {
        // The popup lists every element except the one currently shown in mTvName.
        mElementFilters.clear();
        for (ElementPerBean e : mElements){
            if (!e.element.equals(mTvName.getText().toString())){
                mElementFilters.add(e);
            }
        }
        // The popup and its adapter are built only once. Its width matches mTvName, and its height
        // is the material list's height minus 12. On later calls the refilled mElementFilters only
        // needs a notify.
        if (mPopupWindow == null) {
            View view = View.inflate(getContext(), R.layout.popup_material_per2, null);
            mPopupWindow = new TruePopup(view, mTvName.getWidth(), mRvMaterials.getHeight() - 12, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            RecyclerView rvPer = mPopupWindow.getContentView().findViewById(R.id.rv_per);
            rvPer.setLayoutManager(new LinearLayoutManager(getContext()));
            //显示弹窗
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            rvPer.setAdapter(new CommonAdapter<ElementPerBean>(getContext(), R.layout.item_material_element, mElementFilters) {

                @Override
                protected void convert(ViewHolder holder, final ElementPerBean perBean, int position) {
                    holder.setText(R.id.tv_element_name, perBean.element);
                    holder.setText(R.id.tv_element_per, perBean.percent);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking an element changes mTvName and then redraws. refreshData
                            // makes each row's value and the header labels follow the new element
                            // without recomputing totals.
                            mTvName.setText(perBean.element);
                            refreshData();
                            mPopupWindow.dismiss();
                        }
                    });
                }
            });
        }else {
            RecyclerView rvPer = mPopupWindow.getContentView().findViewById(R.id.rv_per);
            if (rvPer != null && rvPer.getAdapter() != null){
                rvPer.getAdapter().notifyDataSetChanged();
            }
        }
        mPopupWindow.showAsDropDownMarginBottom(mTvName, 0,6, DensityUtil.dp2px(getContext(), 53));
    }

    private void showExchangeDialog(String sort) {
        ExchangeFragment fragment = new ExchangeFragment();
        // The category is passed as its position in template_sort.
        fragment.sortIndex = Arrays.asList(getResources().getStringArray(R.array.template_sort)).indexOf(sort);
        // The listener receives the shared list and RecyclerView. When the exchange view closes,
        // the change is saved and the totals are recomputed.
        fragment.setListener(new FoodView.AddMaterialListener(mMaterials, mRvMaterials) {
            @Override
            public void onClose() {
                Global.getDataManager().savePairNative();
                refreshElement();
            }
        });
        fragment.open(getActivity());
    }

    //显示编辑的弹窗 微调重量
    public void showWeightEditDialog(final MaterialBean materialBean, final Runnable runnable) {
        final MaterialDialog dialog = new MaterialDialog().hideSwitch();
        dialog.setMaterial(materialBean).setListener(new MaterialDialog.onConfirmListener() {
            @Override
            public void onConfirm(int weight) {
                // A weight of 0 is ignored and the dialog stays open.
                if (weight != 0) {
                    materialBean.weight = weight;
                    runnable.run();
                    dialog.dismiss();
                }
            }

            @Override
            public void onDelete(MaterialBean material) {
                // Removes the MaterialBean the dialog was opened for, not the callback argument,
                // then runs the caller's save-and-refresh step.
                mMaterials.remove(materialBean);
                runnable.run();
                dialog.dismiss();
            }

            @Override
            public void onSwitch(MaterialBean material) {
                dialog.dismiss();
            }
        });
        DialogUtil.show(dialog, getFragmentManager());
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Triggers the ViewBinder's unbind, which sets the three header TextViews to null.
        ButterKnife.unbind(this);
    }

    public int getDayType() {
        // Falls back to day type 0 when the key is missing.
        return getArguments().getInt("DAY_TYPE", 0);
    }

    public List<MaterialBean> getMaterials(){
        return mMaterials;
    }

    public RecyclerView getRvMaterials() {
        return mRvMaterials;
    }

}

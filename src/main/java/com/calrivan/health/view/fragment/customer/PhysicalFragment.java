/*
 * Shows a customer's physical evaluation: a life stage from age, a body index with its category,
 * advice text and colour, and recommended daily energy, protein, fat share, vitamins and minerals
 * read from a local database. Views are bound in onCreateView and cleared in onDestroyView.
 * initView wires the custom-energy toggle and then calls refreshData, which fills every view from
 * the cached CustomerBean held by Global's data manager. The toggle sends a changed copy of that
 * bean to the server and writes the cached bean only after a successful reply, so the screen and
 * the cache change together.
 */
package com.calrivan.health.view.fragment.customer;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.ElementsdBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.compute.Index;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.GroundFragment;
import com.calrivan.health.widget.SmoothCheckBox;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhysicalFragment extends GroundFragment {
    TextView mTvEnergy;
    TextView mTvProtein;
    TextView mTvFatsPercent;
    ImageView mIvCustom;

    TextView mTvVitaminA;
    TextView mTvVitaminD;
    TextView mTvVitaminE;
    TextView mTvVitaminB1;
    TextView mTvVitaminB2;
    TextView mTvVitaminB6;
    TextView mTvVitaminB12;
    TextView mTvVitaminC;
    TextView mTvFolicAcid;

    TextView mTvElementCa;
    TextView mTvElementP;
    TextView mTvElementK;
    TextView mTvElementNa;
    TextView mTvElementMg;
    TextView mTvElementFe;
    TextView mTvElementI;
    TextView mTvElementZn;
    TextView mTvElementSe;

    TextView mTvIndex;
    TextView mTvIndexName;
    TextView mTvFigure;
    TextView mTvBmr;
    TextView mTvStage;
    TextView mTvAdvice;

    RecyclerView mRvTemplate;

    private List<String> templates = new ArrayList<>();
    private SmoothCheckBox.OnCheckedChangeListener mCheckedChangeListener;
    private boolean custom = false;

    /**
     * Reads the cached CustomerBean once to set the toggle's starting state. It then installs a
     * click handler that either asks for a custom energy value or clears it, depending on whether
     * the toggle is currently selected.
     */
    @Override
    protected void initView(View view) {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);

        // A custom_energy of zero or more means a custom value is in force. The reset path writes
        // -1, so selected means custom.
        mIvCustom.setSelected(customerBean.custom_energy >= 0);
        mIvCustom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!mIvCustom.isSelected()) {
                    final EditDialog editDialog = new EditDialog();
                    editDialog.setInputType(InputType.TYPE_CLASS_NUMBER)
                            .setPreData(mTvEnergy.getText().toString())
                            .setTitle("建议膳食能量（kcal）");
                    editDialog.setListener(new BaseDialog.SimpleListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, final String content) {
                            // An empty entry is rejected and the dialog stays open, because the
                            // return skips the dismiss call below.
                            if (TextUtils.isEmpty(content)) {
                                ToastUtil.show("不能为空");
                                return;
                            }
                            final CustomerBean data = Global.getDataManager().getData(CustomerBean.class);
                            final int saveEnergy;
                            // The number input type still accepts digit strings beyond int range,
                            // such as 9999999999, which parseInt rejects; the dialog then stays
                            // open as above.
                            try {
                                saveEnergy = Integer.parseInt(content);
                            } catch (NumberFormatException e) {
                                ToastUtil.show("输入无效");
                                return;
                            }
                            // The request carries a modified copy, so the cached bean keeps its
                            // old value if the call fails or is refused.
                            CustomerBean cb = data.copyData(new CustomerBean());
                            cb.custom_energy = saveEnergy;
                            Global.getDataManager().updateCustomer(getContext(), new NovateCallback<ResultBean>() {
                                @Override
                                public void onNext(ResultBean resultBean) {
                                    if (resultBean.result) {
                                        data.custom_energy = saveEnergy;
                                        // The view may have been unbound by onDestroyView before
                                        // the reply arrives, hence the null checks here and in the
                                        // delayed runnable.
                                        if (mTvEnergy != null) {
                                            mTvEnergy.setText(content);
                                        }
                                        // The selected state and the success dialog are applied
                                        // 300 ms after the reply, on the UI thread.
                                        ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mIvCustom != null) {
                                                    mIvCustom.setSelected(true);
                                                }
                                                DialogUtil.showNetSuccessDialog(getContext(), "设置成功");
                                            }
                                        }, 300);
                                    } else {
                                        ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showNetErrorDialog(getContext(), "设置失败", false);
                                            }
                                        }, 300);
                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.showNetErrorDialog(getContext(), "设置失败", true);
                                        }
                                    }, 300);
                                }
                            }, cb);
                            // The dialog closes as soon as the request is sent, without waiting
                            // for its result.
                            dialog.dismiss();
                        }
                    });
                    DialogUtil.show(editDialog, getFragmentManager());
                } else {//重置自定义
                    // Reset sends a copy with -1. On success it also sets the cached value to -1,
                    // so showEnergy falls back to the database value.
                    final CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
                    CustomerBean cb = customerBean.copyData(new CustomerBean());
                    cb.custom_energy = -1;
                    Global.getDataManager().updateCustomer(getContext(), new NovateCallback<ResultBean>() {
                        @Override
                        public void onNext(ResultBean resultBean) {
                            if (resultBean.result) {
                                // Nothing is shown or changed when the cached value is already -1.
                                // For example, if two reset taps are sent before the first reply
                                // arrives, the second reply shows nothing.
                                if(customerBean.custom_energy!=-1){
                                    DialogUtil.showNetSuccessDialog(getContext(), "重置成功");
                                    customerBean.custom_energy = -1;
                                    // queryEnergy rereads the cached bean, which is now -1, so the
                                    // energy text reverts to the database row's value.
                                    if (mTvEnergy != null) queryEnergy();
                                    if (mIvCustom!=null) mIvCustom.setSelected(false);
                                }
                            } else {
                                if(customerBean.custom_energy!=-1){
                                    DialogUtil.showNetErrorDialog(getContext(), "重置失败", false);
                                }
                            }
                        }

                        @Override
                        public void onError(com.tamic.novate.Throwable e) {
                            if(customerBean.custom_energy!=-1){
                                DialogUtil.showNetErrorDialog(getContext(), "重置失败", true);
                            }
                        }
                    }, cb);
                }
            }
        });

        refreshData();
    }

    /**
     * Derives the stage and the body index from the cached bean, then refreshes the energy and
     * element values. The age thresholds give stageId 0 to 5, so the stage array needs six
     * entries. Example: age 8 falls in [6,12), so stageId is 2 and the Rohrer branch runs.
     */
    public void refreshData() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        String[] stages = getResources().getStringArray(R.array.stage);
        int stageId = range(customerBean.getAge(), 3f, 6f, 12f, 18f, 60f);
        mTvStage.setText(stages[stageId]);
        float figure = 0;
        String[] figures;
        int index;
        String figureName;
        int adviceId = -1;
        String indexName = "";
        // Stages 0 and 1 use Kaup, 2 and 3 use Rohrer, the rest use BMI. Each branch leaves the
        // figure at 0 when weight or height is missing.
        if (stageId == 0 || stageId == 1) {
            if (customerBean.weight != null && !"".equals(customerBean.weight) && customerBean.height != null && !"".equals(customerBean.height)) {
                figure = Index.getKaup(Float.parseFloat(customerBean.weight), Float.parseFloat(customerBean.height));
            }
            figures = getResources().getStringArray(R.array.figure_kaup);
            // With thresholds 10, 13, 15, 19 and 22, index runs from 0 to 5. After the override
            // below, 3 and 4 give adviceId 0, 5 gives 1, and 0 to 2 leave it at -1. Missing weight
            // or height leaves figure at 0, which range maps to index 0.
            index = range(figure, 10f, 13f, 15f, 19f, 22f);
            if (index > 3) {
                adviceId = 1;
            } else if (index >= 3) {
                adviceId = 0;
            }
            if (index == 4) {
                adviceId = 0;
            }
            indexName = "Kaup";
        } else if (stageId == 2 || stageId == 3) {
            if (customerBean.weight != null && !"".equals(customerBean.weight) && customerBean.height != null && !"".equals(customerBean.height)) {
                figure = Index.getRohrer(Float.parseFloat(customerBean.weight), Float.parseFloat(customerBean.height));
            }
            figures = getResources().getStringArray(R.array.figure_rohrer);
            // Four thresholds give index 0 to 4: index 2 gives adviceId 0, indexes 3 and 4 give 1,
            // and lower indexes leave -1.
            index = range(figure, 92f, 109f, 140f, 156f);
            if (index > 2) {
                adviceId = 1;
            } else if (index >= 2) {
                adviceId = 0;
            }
            indexName = "Rohrer";
        } else {
            if (customerBean.weight != null && !"".equals(customerBean.weight) && customerBean.height != null && !"".equals(customerBean.height)) {
                figure = Index.getBMI(Float.parseFloat(customerBean.weight), Float.parseFloat(customerBean.height));
            }
            figures = getResources().getStringArray(R.array.figure_bmi);
            // Example: a BMI of 22 falls in [18.5,24), giving index 3 and adviceId 0. A BMI of 26
            // gives index 4 and adviceId 1.
            index = range(figure, 16f, 17f, 18.5f, 24f, 28f);
            if (index > 3) {
                adviceId = 1;
            } else if (index >= 3) {
                adviceId = 0;
            }
            indexName = "BMI";
        }
        // Each figure array needs one entry per interval, six for Kaup and BMI and five for
        // Rohrer, or this lookup throws.
        figureName = figures[index];
        mTvFigure.setText(figureName);
        mTvIndex.setText(MathUtil.formatFloatString(figure));
        mTvIndexName.setText("您的" + indexName + "指数是");
        // Entry 0 of the advice array is used only for adviceId 0; both -1 and 1 take entry 1.
        mTvAdvice.setText("体型" + figureName + getResources().getStringArray(R.array.figure_advice)[adviceId == 0 ? 0 : 1]);
        changePhycialTextColor(adviceId);
        refreshElement();
    }

    /**
     * Shifts adviceId -1, 0 and 1 onto the three colours: -1 gives design_blue, 0 gives
     * color_primary_green and 1 gives red_design. Any other value indexes outside the array.
     */
    private void changePhycialTextColor(int index) {
        int[] colors = new int[]{R.color.design_blue, R.color.color_primary_green, R.color.red_design};
        int color = Codes.getColor(colors[index + 1]);
        mTvFigure.setTextColor(color);
        mTvIndex.setTextColor(color);
    }

    /**
     * Energy comes first, then elements; each lookup rereads the cached bean on its own.
     */
    private void refreshElement() {
        queryEnergy();
        queryElements();
    }

    private void queryEnergy() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        // The energy row is chosen by age, sex, pal and crowType. The element row below uses age,
        // crowType and sex, passed in that order.
        EnergyRequiredBean.Query query = SystemDBHelper.getInstance(getContext()).queryEnergyRequire(customerBean.getAge(), customerBean.sex, customerBean.pal, customerBean.crowType);
        showEnergy(query);
    }

    private void queryElements() {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        ElementsdBean.Query query = SystemDBHelper.getInstance(getContext()).queryElements(customerBean.getAge(), customerBean.crowType, customerBean.sex);
        showElements(query);
    }

    private void showElements(ElementsdBean.Query query) {
        mTvElementCa.setText(query.Ca);
        mTvElementP.setText(query.P);
        mTvElementK.setText(query.K);
        mTvElementNa.setText(query.Na);
        mTvElementMg.setText(query.Mg);
        mTvElementFe.setText(query.Fe_0);
        mTvElementI.setText(query.I);
        mTvElementZn.setText(query.Zn_0);
        mTvElementSe.setText(query.Se);

        mTvVitaminA.setText(query.VitaminA_0);
        mTvVitaminD.setText(query.VitaminD);
        mTvVitaminE.setText(query.VitaminE);
        mTvVitaminB1.setText(query.VitaminB1_0);
        mTvVitaminB2.setText(query.VitaminB2_0);
        mTvVitaminB6.setText(query.VitaminB6);
        mTvVitaminB12.setText(query.VitaminB12);
        mTvVitaminC.setText(query.VitaminC);
        mTvFolicAcid.setText(query.Folic_Acid);
    }

    /**
     * A negative custom_energy shows the table's EnergyKcal; otherwise the custom number replaces
     * it. Protein and fat share always come from the table.
     */
    private void showEnergy(EnergyRequiredBean.Query query) {
         final CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        mTvEnergy.setText(customerBean.custom_energy < 0 ? query.EnergyKcal : customerBean.custom_energy + "");
        mTvProtein.setText(query.Proteins);
        // Fat share is shown as its lower and upper bounds joined by a tilde.
        mTvFatsPercent.setText(query.FatsPercentumDown + "~" + query.FatsPercentumTop);
    }

    /**
     * @param value
     * @param scope 区间集合
     * @return 区间的index
     */
    private int range(float value, Float... scope) {
        // Arrays.asList is backed by the scope array, so sorting the list also reorders the
        // caller's varargs array. The callers here already pass ascending values.
        List<Float> list = Arrays.asList(scope);
        Collections.sort(list);
        // Runs size plus one times, so the last pass covers the open interval above the largest
        // threshold, with Float.MAX_VALUE as its right edge. Each interval is [left,right).
        for (int i = 0; i <= list.size(); i++) {
            // Float.MIN_VALUE is the smallest positive float, so zero and negative values match no
            // interval and reach the fallback below, which also returns 0.
            float left = i == 0 ? Float.MIN_VALUE : list.get(i - 1);
            float right = i == scope.length ? Float.MAX_VALUE : list.get(i);
            if (value >= left && value < right) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unbinding nulls every bound view, so pending network callbacks from initView depend on their
     * null checks once this has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Binds the view returned by the superclass, filling the fields through the generated binder
     * before the view is handed back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * This layout must contain every id the binder requires, or binding fails in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_physical_evaluation2;
    }
}

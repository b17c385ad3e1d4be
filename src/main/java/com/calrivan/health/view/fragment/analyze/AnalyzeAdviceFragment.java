/*
 * Sorts the activity's nutrient bars into four advice groups by how each value compares with its
 * target, and shows each non-empty group in its own list. initView and refreshData run the same
 * rebuild. Each bar is wrapped in an AdviceBean and given a display name by position from a string
 * array, then put into the list whose index equals its state. Empty sections are hidden, and each
 * filled one gets an adapter that shows a colored dot and, for lacking items, an intake
 * suggestion. The view fields come from the ButterKnife binding in onCreateView and are nulled in
 * onDestroyView.
 */
package com.calrivan.health.view.fragment.analyze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.activity.AnalyzeActivity;
import com.calrivan.health.view.fragment.GroundFragment;
import com.calrivan.health.widget.ElementBarChart;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyzeAdviceFragment extends GroundFragment {

    RecyclerView mRvAdvice0;
    RecyclerView mRvAdvice1;
    RecyclerView mRvAdvice2;
    RecyclerView mRvAdvice3;
    LinearLayout mLlAdvice0;
    LinearLayout mLlAdvice1;
    LinearLayout mLlAdvice2;
    LinearLayout mLlAdvice3;
    RecyclerView mRvAdviceLack;

    /**
     * Classifies one bar by its share per. Below 0.6 is state 1 (red, lacking), and 0.6 up to but
     * not including 0.9 is state 2 (orange, lacking). Anything else is state 3 (green), unless the
     * key is 能量 with per above 1.1, which gives state 0 (blue). Example: 0.9 exactly lands in
     * state 3, and a different key at 1.5 also lands in state 3. Only states 1 and 2 set lack.
     */
    public static class AdviceBean implements Comparable<AdviceBean> {
        public String name;
        public int bgColor;
        public int dotRes;
        public float per;//百分比
        public boolean lack;
        public int state;//物质状态   0:过重  1:过轻  2:轻  3:正常

        /**
         * The name is not set here; callers assign it right after construction, and order needs it
         * non-null.
         */
        public AdviceBean(ElementBarChart.BarData bean) {
            per = bean.per;
            bgColor = R.color.element_blue;
            if (bean.per < 0.6) {//过轻
                state = 1;
                lack = true;
                bgColor = R.color.element_red;
                dotRes = R.drawable.dot_red;
            } else if (bean.per >= 0.6 && bean.per < 0.9) {//轻
                state = 2;
                lack = true;
                bgColor = R.color.element_orange;
                dotRes = R.drawable.dot_orange;
            } else {
                // key must be non-null; since the test is strictly greater than 1.1F, a per of
                // exactly 1.1F stays in the normal state.
                if (bean.key.equals("能量") && bean.per > 1.1F) {//过重
                    state = 0;
                    bgColor = R.color.element_blue;
                    dotRes = R.drawable.dot_blue;
                } else {//正常
                    state = 3;
                    bgColor = R.color.element_green;
                    dotRes = R.drawable.dot_green;
                }
            }
        }

        /**
         * Returns the difference of two ranks in 0..3, so ascending order places rank 0 first,
         * then too-low, low and normal entries.
         */
        @Override
        public int compareTo(AdviceBean o) {
            int order1 = order(this);
            int order2 = order(o);
            return order1 - order2;
        }

        private int order(AdviceBean bean) {
            // Rank 0 is chosen by the name field with the value 膳食能量, not by key as in the
            // constructor, and is compared against the double 1.1.
            if (bean.name.equals("膳食能量") && bean.per > 1.1) {
                return 0;
            }
            if (bean.per < 0.6) {//过轻
                return 1;
            } else if (bean.per >= 0.6 && bean.per < 0.9) {//轻
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * One list per state, indexed 0..3; they are cleared and refilled on each rebuild, and the
     * adapters built below hold these same lists.
     */
    private List<AdviceBean> adviceList0 = new ArrayList<>();
    private List<AdviceBean> adviceList1 = new ArrayList<>();
    private List<AdviceBean> adviceList2 = new ArrayList<>();
    private List<AdviceBean> adviceList3 = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analyze_advice;
    }

    @Override
    protected void initView(View view) {
        RecyclerView[] rvs = new RecyclerView[]{mRvAdvice0, mRvAdvice1, mRvAdvice2, mRvAdvice3};
        LinearLayout[] lls = new LinearLayout[]{mLlAdvice0, mLlAdvice1, mLlAdvice2, mLlAdvice3};
        List<AdviceBean>[] dataList = new List[]{adviceList0, adviceList1, adviceList2, adviceList3};
        // element_advice is read by nutrient position, so it needs at least as many entries as
        // there are bars or the loop throws; lack_advice is read at the same positions.
        String[] element_advice = getResources().getStringArray(R.array.analyze_element_advice);
        String[] lack_advice = getResources().getStringArray(R.array.analyze_lack_advice);
        // The host context must be an AnalyzeActivity or this cast throws.
        List<ElementBarChart.BarData> nutrients = ((AnalyzeActivity) getContext()).getElementData();
        List<AdviceBean> list = new ArrayList<>();
        for (int i = 0; i < nutrients.size(); i++) {
            ElementBarChart.BarData nutrientBean = nutrients.get(i);
            AdviceBean bean = new AdviceBean(nutrientBean);
            bean.name = element_advice[i];
            list.add(bean);
        }

        //清空数据
        for (int i = 0; i < 4; i++) {
            // Clearing first keeps beans from an earlier build out of the groups; each list also
            // gets a fresh layout manager on every build.
            rvs[i].setLayoutManager(new LinearLayoutManager(getContext()));
            dataList[i].clear();
        }

        for (AdviceBean bean : list) {
            // The constructor only produces states 0..3, so state indexes the groups directly.
            dataList[bean.state].add(bean);
        }

        for (int i = 0; i < 4; i++) {
            if (dataList[i].size() == 0) {
                lls[i].setVisibility(View.GONE);
            } else {
                lls[i].setVisibility(View.VISIBLE);
                rvs[i].setHasFixedSize(true);
                rvs[i].setNestedScrollingEnabled(false);
                rvs[i].setAdapter(
                        new CommonAdapter<AdviceBean>(getContext(), R.layout.item_element_advice, dataList[i]) {
                            @Override
                            protected void convert(ViewHolder holder, AdviceBean bean, int position) {
                                holder.setText(R.id.tv_element_name, bean.name);
                                holder.setBackgroundRes(R.id.iv_dot, bean.dotRes);

                                holder.setVisible(R.id.tv_element_advice, bean.lack);
                                // Maps the bean's display name back to its position in
                                // element_advice to fetch the matching lack_advice text. This runs
                                // for every bean, and with duplicate names indexOf returns the
                                // first match.
                                String name = lack_advice[Arrays.asList(element_advice).indexOf(bean.name)];
                                // Beans that are not lacking get an empty, hidden advice line.
                                holder.setText(R.id.tv_element_advice, bean.lack ? "建议：适当增加" + name + "的摄入量" : "");
                            }
                        }
                );
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, so a rebuild needs the view to be created and bound
        // again.
        ButterKnife.unbind(this);
    }

    /**
     * Repeats the initView rebuild with the activity's current data, returning early while the
     * fragment has no context, for example before it is attached.
     */
    public void refreshData() {
        if (getContext() == null)
            return;

        RecyclerView[] rvs = new RecyclerView[]{mRvAdvice0, mRvAdvice1, mRvAdvice2, mRvAdvice3};
        LinearLayout[] lls = new LinearLayout[]{mLlAdvice0, mLlAdvice1, mLlAdvice2, mLlAdvice3};
        List<AdviceBean>[] dataList = new List[]{adviceList0, adviceList1, adviceList2, adviceList3};
        String[] element_advice = getResources().getStringArray(R.array.analyze_element_advice);
        String[] lack_advice = getResources().getStringArray(R.array.analyze_lack_advice);
        List<ElementBarChart.BarData> nutrients = ((AnalyzeActivity) getContext()).getElementData();
        List<AdviceBean> list = new ArrayList<>();
        for (int i = 0; i < nutrients.size(); i++) {
            ElementBarChart.BarData nutrientBean = nutrients.get(i);
            AdviceBean bean = new AdviceBean(nutrientBean);
            bean.name = element_advice[i];
            list.add(bean);
        }

        //清空数据
        for (int i = 0; i < 4; i++) {
            rvs[i].setLayoutManager(new LinearLayoutManager(getContext()));
            dataList[i].clear();
        }

        for (AdviceBean bean : list) {
            dataList[bean.state].add(bean);
        }

        for (int i = 0; i < 4; i++) {
            if (dataList[i].size() == 0) {
                lls[i].setVisibility(View.GONE);
            } else {
                lls[i].setVisibility(View.VISIBLE);
                rvs[i].setHasFixedSize(true);
                rvs[i].setNestedScrollingEnabled(false);
                rvs[i].setAdapter(
                        new CommonAdapter<AdviceBean>(getContext(), R.layout.item_element_advice, dataList[i]) {
                            @Override
                            protected void convert(ViewHolder holder, AdviceBean bean, int position) {
                                holder.setText(R.id.tv_element_name, bean.name);
                                holder.setBackgroundRes(R.id.iv_dot, bean.dotRes);

                                holder.setVisible(R.id.tv_element_advice, bean.lack);
                                String name = lack_advice[Arrays.asList(element_advice).indexOf(bean.name)];
                                holder.setText(R.id.tv_element_advice, bean.lack ? "建议：适当增加" + name + "的摄入量" : "");
                            }
                        }
                );
            }
        }
    }
}

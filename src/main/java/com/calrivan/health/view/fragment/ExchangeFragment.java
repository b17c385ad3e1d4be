/*
 * Shows a food-exchange panel for one food category, chosen by sortIndex. It loads that category's
 * exchange table from inline JSON, shows the category's rule text with clickable food names, and
 * reads a weight from a three-column on-screen keypad. Tapping a name in the rule either picks the
 * matching table entry or opens a MaterialFragment picker with a fixed coefficient, and both paths
 * set mExchangeBean. Each keypad press updates weight through computeNum and recomputes mResult as
 * coefficient times weight. Confirm hands the chosen food code and mResult to the
 * FoodView.AddMaterialListener, then the fragment removes itself from its container.
 */
package com.calrivan.health.view.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.bean.ExchangeBean;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.widget.DragBackContainer;
import com.calrivan.health.widget.FoodView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 食物互换界面
 */

public class ExchangeFragment extends GroundFragment {

    /**
     * 主副食互换当前类型
     */
    public int sortIndex = 0;

    /**
     * Filled once in initView from getExchangeList. It stays empty for categories 5, 6 and 7, so
     * rule taps there only work through the special cases that open the picker.
     */
    private List<ExchangeBean> mExchangeBeanList = new ArrayList<>();

    RecyclerView mRvNumInput;

    protected TextView mTvMaterialWeight;

    /**
     * The value -1 means no digit has been entered yet. changeResult then falls back to
     * defaultWeight, and computeNum treats it like 0, so the first digit pressed replaces it.
     */
    private int weight = -1;//记录原料数量
    /**
     * getExchangeList overwrites this per category with 25, 50, 100 or 5; categories 5 and 6 keep
     * whatever value it already holds.
     */
    private int defaultWeight = 25;//默认原料数量
    /**
     * Keypad labels in grid order. The adapter maps positions 0-8 to digits 1-9, position 9 ("00")
     * to 100, position 10 ("0") to 10 and the last position to -1 for backspace, which is the
     * encoding computeNum expects.
     */
    protected String[] inputContents = {"1", "2", "3", "4", "5", "6", "7",
            "8", "9", "00", "0", "-1"};

    TextView mTvMaterialResult;//互换结果
    /**
     * Last computed exchange amount in whole grams. Confirm passes this value on, and it stays 0
     * until a food is chosen.
     */
    private int mResult = 0;

    TextView mTvRule;//规则
    TextView mTvSort;
    TextView mTvName;//互换的食物名称
    /**
     * Currently selected food together with its coefficient; it stays null until a name in the
     * rule text is tapped.
     */
    private ExchangeBean mExchangeBean;

    @Override
    protected void initView(View view) {
        // Releasing a drag on the root container dismisses the panel the same way cancel does.
        if (view instanceof DragBackContainer) {
            ((DragBackContainer) view).setOnReleaseListener(new DragBackContainer.OnReleaseListener() {
                @Override
                public void onRelease() {
                    close();
                }
            });
        }

        // Three columns over twelve keys give a four-row keypad.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRvNumInput.setLayoutManager(manager);

        CommonAdapter adapter = new CommonAdapter<String>(getContext(), R.layout.item_num_input, Arrays.asList(inputContents)) {

            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                // 最后一个按键为退格键
                boolean isDigit = position != inputContents.length - 1;
                holder.setText(R.id.tv_approved, s).setVisible(R.id.tv_approved, isDigit)
                        .setVisible(R.id.iv_back, !isDigit)
                        .getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Key presses are refused until a food is chosen, because changeResult
                        // reads mExchangeBean.coefficient.
                        if (mExchangeBean == null) {
                            ToastUtil.show("请先选择互换的食物");
                        } else {
                            if (position < 9) {
                                changeNum(position + 1);
                            } else if (position == 9) {
                                changeNum(100);
                            } else if (position == 10) {
                                changeNum(10);
                            } else {
                                changeNum(-1);
                            }
                        }
                    }
                });
            }
        };
        mRvNumInput.setAdapter(adapter);

        // Order matters here. getExchangeList also sets defaultWeight for the current sortIndex,
        // so it must run before the weight text is set below. sortIndex itself must be set before
        // the view is created, because it selects the table and indexes both string arrays.
        mExchangeBeanList.addAll(getExchangeList());
        setExchangeRule();
        mTvSort.setText(getResources().getStringArray(R.array.template_sort)[sortIndex]);
        mTvMaterialWeight.setText(defaultWeight + " g");
    }

    /**
     * Applies one key press: it updates weight, shows it and recomputes the result. Example:
     * starting from -1, pressing 2 then 5 gives 2 and then 25; pressing "00" next gives 2500,
     * which is capped to 999.
     */
    private void changeNum(int newNum) {
        weight = computeNum(weight, newNum);
        mTvMaterialWeight.setText(weight + " g");
        changeResult();
    }

    private void changeResult() {
        // Example: 米饭（蒸） has coefficient 3.0, so with no input yet the 25 g default gives 75 g. A
        // weight of 0 is not negative, so it gives 0 rather than the default.
        mResult = Math.round(mExchangeBean.coefficient * (weight < 0 ? defaultWeight : weight));
        mTvMaterialResult.setText(mResult + " g");
    }

    /**
     * 按键输入后的数量：负数为退格，10 与 100 为追加 0 与 00，上限 999
     */
    protected int computeNum(int num, int changeNum) {
        int result = num;
        // A weight of 0, or the -1 sentinel, has no digits yet. Backspace leaves it at 0, a digit
        // starts the number, and the zero keys (10 and 100) keep it at 0 instead of producing
        // leading zeros.
        if (num <= 0) {
            if (changeNum < 0) {
                result = 0;
            } else if (changeNum < 10) {
                result = changeNum;
            } else if (changeNum >= 10) {
                result = 0;
            }
        } else {
            if (changeNum < 0) {
                // Backspace drops the last digit by integer division, e.g. 123 becomes 12 and 7
                // becomes 0.
                result = num / 10;
            } else if (changeNum < 10) {
                // Appends a digit, e.g. 12 followed by 5 gives 125.
                result = num * 10 + changeNum;
            } else if (changeNum >= 10) {
                // The zero keys append one or two zeros by multiplying, e.g. 12 with 100 gives
                // 1200 before the cap.
                result = num * changeNum;
            }
        }
        // Caps the weight at 999. Because every input has already passed through this cap, the
        // multiplications above stay small.
        return result >= 999 ? 999 : result;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in bind, so the fragment does not keep them after its view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange;
    }


    /**
     * Shared handler that the ViewBinder attaches to the cancel, confirm and need-answer views;
     * the switch dispatches on view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                close();
                break;
            case R.id.tv_confirm:
                // mResult can exceed 999 even though weight is capped there, e.g. 999 g with
                // coefficient 3.0 gives 2997, and that case triggers this toast.
                if (mResult > 999) {
                    ToastUtil.show("原料使用量过多，将会自动下调");
                }
                // Nothing is reported when no listener is set or no food was chosen, but the panel
                // still closes.
                if (mListener != null && mExchangeBean != null) {
                    mListener.onExchangeMaterialBySort(mExchangeBean.code, mResult);
                }
                close();
                break;
        }
    }

    /**
     * 开启
     */
    public void open(FragmentActivity activity) {
        // The isAdded check stops a second open from replacing the container while the panel is
        // already showing. A null activity is ignored.
        if (activity != null && !isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fl_exchange_container, this).commit();
        }

    }

    /**
     * 关闭
     */
    public void close() {
        // Removing only while attached avoids committing a transaction for a fragment the manager
        // does not hold.
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(this).commit();
        }
    }

    private FoodView.AddMaterialListener mListener;

    /**
     * 将需要添加至记录的食物信息通过接口传递给上级页面
     */
    public ExchangeFragment setListener(FoodView.AddMaterialListener listener) {
        // Returns this so the call can be chained with open.
        mListener = listener;
        return this;
    }

    private void setExchangeRule() {
        String[] rules = getResources().getStringArray(R.array.template_sort_exchange);
        // LinkMovementMethod is what lets the ClickableSpans in the rule text receive taps.
        mTvRule.setText(getClickableSpan(rules[sortIndex]));
        mTvRule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 去掉规则文本中的花括号，并把括号内的文字设为可点击
     */
    private SpannableString getClickableSpan(String s) {
        // Spans are placed on the brace-free text, so each start offset must be shifted left by
        // the braces already removed.
        String realString = s.replace("{", "").replace("}", "");
        SpannableString spannableString = new SpannableString(realString);

        char[] chars = s.toCharArray();
        // Counts the brace pairs seen before the current '{'. It starts at -1 so that the first
        // pair gives 0.
        int limit = -1;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '{') {
                limit++;
                int end = i + 1;
                StringBuffer clickString = new StringBuffer();
                // Collects the characters up to the next '}' as the clickable name. The rule
                // strings therefore need each '{' to be closed by a '}'.
                while (chars[end] != '}') {
                    clickString.append(chars[end]);
                    end++;
                }
                FoodClickableSpan span = new FoodClickableSpan(clickString.toString()) {
                    @Override
                    public void onClick(View view, String content) {
                        // The pair of sortIndex and tapped name chooses the picker's title, sort,
                        // index and coefficient, and the food picked there then carries that
                        // coefficient.
                        if (sortIndex == 1 && content.equals("鱼")) {//用鱼换肉比例
                            showExchangeFoodView("肉类", 2, 0, 1.6f);
                        } else if (sortIndex == 1 && content.equals("虾")) {//用虾换肉比例
                            showExchangeFoodView("肉类", 2, 1, 1.6f);
                        } else if (sortIndex == 5 && content.equals("蔬菜")) {//用蔬菜互换
                            showExchangeFoodView("蔬菜类", 0, -1, 1.0f);
                        } else if (sortIndex == 5 && content.equals("菌藻")) {//用菌藻互换
                            showExchangeFoodView("蔬菜类", 1, -1, 1.0f);
                        } else if (sortIndex == 6 && content.equals("水果")) {//水果互换
                            showExchangeFoodView("水果类", 0, -1, 1.0f);
                        } else if (sortIndex == 7 && content.equals("坚果")) {//用坚果换脂肪
                            showExchangeFoodView("油脂坚果类", 1, -1, 2.0f);
                        } else if (sortIndex == 7 && content.equals("油脂")) {//用脂肪换坚果
                            showExchangeFoodView("油脂坚果类", 0, -1, 1.0f);
                        } else {
                            // Any other name is matched against this category's table by exact
                            // name. If several entries match, the last one wins; if none match,
                            // the selection stays unchanged.
                            for (final ExchangeBean bean : mExchangeBeanList) {
                                if (bean.name.equals(content)) {
                                    mExchangeBean = bean;
                                    MaterialBean materialBean = new MaterialBean(bean.code);
                                    mTvName.setText(materialBean.name);
                                    changeResult();
                                }
                            }
                        }
                    }
                };
                // Each earlier brace pair removed two characters. Example: for "a{b}c{d}" the text
                // becomes "abcd". The second '{' is at index 5 with limit 1, so start = 5 - 2 = 3,
                // which is the position of d.
                int start = i - limit * 2;
                spannableString.setSpan(span, start, start + clickString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 开启互换肉类选择
     */
    private void showExchangeFoodView(String title, int sort, int index, final float coefficient) {
        // The chosen food becomes mExchangeBean with the coefficient passed in here rather than
        // one from the table. Example: tapping 坚果 in category 7 uses 2.0, so the 5 g default gives
        // 10 g.
        final MaterialFragment foodView = new MaterialFragment();
        foodView.setFoodViewListener(new FoodView.ExchangeMaterialListener(title, sort, index) {
            @Override
            public void onAddMaterial(FoodSortBean bean) {
                mExchangeBean = new ExchangeBean();
                mExchangeBean.name = bean.name;
                mExchangeBean.code = bean.code;
                mExchangeBean.coefficient = coefficient;
                changeResult();
                mTvName.setText(bean.name);
                // The picker is closed through the host only when the host is a
                // PairMaterialActivity.
                if (getActivity() != null && getActivity() instanceof PairMaterialActivity) {
                    ((PairMaterialActivity) getActivity()).closeFoodDialog(foodView);
                }
            }
        });
        foodView.open(getActivity());
    }

    /**
     * 主副食互换里的蔬菜、水果、油脂坚果均没有固定的互换列表
     */
    private List<ExchangeBean> getExchangeList() {
        // An empty json value means the category has no fixed table, and such categories get an
        // empty list.
        String json = "";
        // Each case also sets defaultWeight, which initView shows and changeResult falls back on;
        // cases 5 and 6 leave it unchanged.
        switch (sortIndex) {
            case 0:
                defaultWeight = 25;
                json = "[{\"name\":\"稻米\",\"code\":\"01-2-001\",\"coefficient\":1.0}," +
                        "{\"name\":\"粳米\",\"code\":\"01-2-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"小麦粉\",\"code\":\"01-1-202\",\"coefficient\":1.0}," +
                        "{\"name\":\"挂面\",\"code\":\"01-1-301\",\"coefficient\":1.0}," +
                        "{\"name\":\"黑米\",\"code\":\"01-2-212\",\"coefficient\":1.0}," +
                        "{\"name\":\"小米\",\"code\":\"01-5-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"莜麦面（燕麦）\",\"code\":\"01-9-007\",\"coefficient\":1.0}," +
                        "{\"name\":\"荞麦\",\"code\":\"01-9-005\",\"coefficient\":1.0}," +
                        "{\"name\":\"薏仁米\",\"code\":\"01-9-008\",\"coefficient\":1.0}," +
                        "{\"name\":\"玉米面\",\"code\":\"01-3-104\",\"coefficient\":1.0}," +
                        "{\"name\":\"米粉（干）\",\"code\":\"01-2-406\",\"coefficient\":1.0}," +
                        "{\"name\":\"蛋糕\",\"code\":\"14-2-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"面条（切面）\",\"code\":\"01-1-305\",\"coefficient\":1.2}," +
                        "{\"name\":\"面包\",\"code\":\"15-2-301\",\"coefficient\":1.2}," +
                        "{\"name\":\"米饭（蒸）\",\"code\":\"01-2-401\",\"coefficient\":3.0}," +
                        "{\"name\":\"面条（煮）\",\"code\":\"01-1-309\",\"coefficient\":3.0}," +
                        "{\"name\":\"馒头\",\"code\":\"01-1-404\",\"coefficient\":1.6}," +
                        "{\"name\":\"包子\",\"code\":\"15-2-513\",\"coefficient\":1.6}," +
                        "{\"name\":\"花卷\",\"code\":\"01-1-401\",\"coefficient\":1.6}," +
                        "{\"name\":\"烧饼\",\"code\":\"01-1-407\",\"coefficient\":1.2}," +
                        "{\"name\":\"烙饼\",\"code\":\"01-1-403\",\"coefficient\":1.4}," +
                        "{\"name\":\"红薯\",\"code\":\"02-1-202\",\"coefficient\":4.0}," +
                        "{\"name\":\"土豆\",\"code\":\"02-1-101\",\"coefficient\":5.0}," +
                        "{\"name\":\"山药\",\"code\":\"04-7-104\",\"coefficient\":5.0}," +
                        "{\"name\":\"芋头\",\"code\":\"04-7-201\",\"coefficient\":5.0}," +
                        "{\"name\":\"玉米（鲜）\",\"code\":\"01-3-101\",\"coefficient\":7.0}," +
                        "{\"name\":\"粉丝（干）\",\"code\":\"02-2-201\",\"coefficient\":0.8}," +
                        "{\"name\":\"饼干\",\"code\":\"15-2-401\",\"coefficient\":0.8}," +
                        "{\"name\":\"油条\",\"code\":\"01-1-409\",\"coefficient\":0.8}," +
                        "{\"name\":\"油饼\",\"code\":\"01-1-408\",\"coefficient\":0.8}," +
                        "{\"name\":\"凉粉\",\"code\":\"14-1-013\",\"coefficient\":8.0}]";
                break;
            case 1:
                defaultWeight = 25;
                json = "[{\"name\":\"猪肉（里脊）\",\"code\":\"08-1-106\",\"coefficient\":1.0}," +
                        "{\"name\":\"猪肉（瘦）\",\"code\":\"08-1-110\",\"coefficient\":1.0}," +
                        "{\"name\":\"牛肉（肥瘦）\",\"code\":\"08-2-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"羊肉（瘦）\",\"code\":\"08-3-108\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸡胸脯肉\",\"code\":\"09-1-108\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸭胸脯肉\",\"code\":\"09-2-104\",\"coefficient\":1.0}," +
                        "{\"name\":\"猪肝\",\"code\":\"08-1-204\",\"coefficient\":1.0}," +
                        "{\"name\":\"猪肾（腰子）\",\"code\":\"08-1-208\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸡肝\",\"code\":\"09-1-201\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸭肝\",\"code\":\"09-2-202\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸭肫\",\"code\":\"09-2-211\",\"coefficient\":1.0}," +
                        "{\"name\":\"猪肉（清蒸）\",\"code\":\"08-1-311\",\"coefficient\":0.8}," +
                        "{\"name\":\"火腿肠\",\"code\":\"08-1-425\",\"coefficient\":0.8}," +
                        "{\"name\":\"叉烧肉\",\"code\":\"08-1-301\",\"coefficient\":0.8}," +
                        "{\"name\":\"午餐肉\",\"code\":\"08-1-307\",\"coefficient\":0.8}," +
                        "{\"name\":\"酱牛肉\",\"code\":\"08-2-301\",\"coefficient\":0.8}," +
                        "{\"name\":\"卤煮鸡\",\"code\":\"09-1-304\",\"coefficient\":0.8}," +
                        "{\"name\":\"猪大排\",\"code\":\"08-1-114\",\"coefficient\":1.6}," +
                        "{\"name\":\"猪小排（排骨）\",\"code\":\"08-1-119\",\"coefficient\":1.6}," +
                        "{\"name\":\"鸡\",\"code\":\"09-1-101\",\"coefficient\":1.6}," +
                        "{\"name\":\"鸭\",\"code\":\"09-2-101\",\"coefficient\":1.6}," +
                        "{\"name\":\"鸡腿\",\"code\":\"09-1-110\",\"coefficient\":1.6}," +
                        "{\"name\":\"鸡翅\",\"code\":\"09-1-109\",\"coefficient\":1.6}," +
                        "{\"name\":\"鸭血\",\"code\":\"09-2-207\",\"coefficient\":3.0}]";
                break;
            case 2:
                defaultWeight = 50;
                json = "[{\"name\":\"鸡蛋\",\"code\":\"11-1-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"鸭蛋\",\"code\":\"11-2-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"鹌鹑蛋\",\"code\":\"11-4-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"鹅蛋\",\"code\":\"11-3-101\",\"coefficient\":1.0}]";
                break;
            case 3:
                defaultWeight = 100;
                json = "[{\"name\":\"牛乳（牛奶）\",\"code\":\"10-1-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"酸奶\",\"code\":\"10-3-001\",\"coefficient\":1.0}," +
                        "{\"name\":\"奶粉\",\"code\":\"10-2-103\",\"coefficient\":0.15}," +
                        "{\"name\":\"奶酪\",\"code\":\"10-4-001\",\"coefficient\":0.1}]";
                break;
            case 4:
                defaultWeight = 25;
                json = "[{\"name\":\"黄豆\",\"code\":\"03-1-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"黑豆\",\"code\":\"03-1-102\",\"coefficient\":1.0}," +
                        "{\"name\":\"红豆\",\"code\":\"03-3-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"绿豆\",\"code\":\"03-2-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"花豆\",\"code\":\"03-4-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"芸豆\",\"code\":\"03-4-104\",\"coefficient\":1.0}," +
                        "{\"name\":\"蚕豆\",\"code\":\"03-5-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"扁豆\",\"code\":\"03-9-101\",\"coefficient\":1.0}," +
                        "{\"name\":\"豌豆\",\"code\":\"03-9-301\",\"coefficient\":1.0}," +
                        "{\"name\":\"豆腐（北）\",\"code\":\"03-1-302\",\"coefficient\":3.0}," +
                        "{\"name\":\"豆腐（南）\",\"code\":\"03-1-303\",\"coefficient\":6.0}," +
                        "{\"name\":\"豆腐干\",\"code\":\"03-1-510\",\"coefficient\":2.0}," +
                        "{\"name\":\"素鸡\",\"code\":\"03-1-522\",\"coefficient\":2.0}," +
                        "{\"name\":\"千张（百叶）\",\"code\":\"03-1-509\",\"coefficient\":2.0}," +
                        "{\"name\":\"豆腐丝（干）\",\"code\":\"03-1-502\",\"coefficient\":0.8}," +
                        "{\"name\":\"腐竹\",\"code\":\"03-1-507\",\"coefficient\":0.8}," +
                        "{\"name\":\"豆腐皮\",\"code\":\"03-1-505\",\"coefficient\":0.8}," +
                        "{\"name\":\"豆腐丝\",\"code\":\"03-1-501\",\"coefficient\":2.0}," +
                        "{\"name\":\"豆浆\",\"code\":\"03-1-401\",\"coefficient\":14.0}]";
                break;
            case 5://蔬菜、菌藻类
                break;
            case 6://水果类
                break;
            case 7://油脂坚果类
                defaultWeight = 5;
                break;
            case 8://盐
                defaultWeight = 5;
                json = "[{\"name\":\"精盐\",\"code\":\"20-7-102\",\"coefficient\":1.0}]";
                break;

        }
        if (!TextUtils.isEmpty(json)) {
            // GsonUtil.parseList turns the JSON array into ExchangeBean entries carrying name,
            // code and coefficient.
            return GsonUtil.parseList(json, ExchangeBean.class);
        }
        return new ArrayList<>();
    }


    /**
     * ClickableSpan that keeps the name it covers and passes it to the two-argument onClick, so
     * one anonymous subclass can branch on the tapped name.
     */
    abstract static class FoodClickableSpan extends ClickableSpan {
        private String mClickString;
        /**
         * Color shared by all instances, where -1 marks it as not yet loaded. It is resolved from
         * the primary green resource on first draw.
         */
        private static int sColor = -1;

        public abstract void onClick(View view, String content);

        public FoodClickableSpan(String clickString) {
            mClickString = clickString;
        }

        @Override
        public void onClick(View widget) {
            onClick(widget, mClickString);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (sColor == -1) {
                sColor = Codes.getColor(R.color.color_primary_green);
            }
            ds.setColor(sColor);
            // Turns off the default link underline so the names are marked only by color.
            ds.setUnderlineText(false);
        }
    }


}

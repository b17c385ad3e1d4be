/*
 * Bottom-anchored dialog that converts a weight of one food into the equivalent weight of another
 * food in the same group. initView builds a three-column keypad, loads the group's exchange table
 * chosen by sortIndex, and renders the group's rule text with clickable food names. Tapping a name
 * selects an ExchangeBean, either from the loaded table or through a FoodDialog picker. Keypad
 * presses then edit the typed weight through computeNum, and changeResult multiplies that weight
 * by the bean's coefficient. Confirm hands the selected code and the rounded result to the
 * listener.
 */
package com.calrivan.health.widget.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.bean.ExchangeBean;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.FoodView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 食物交换量
 */
public class ExchangeDialog extends DialogFragment {

    RecyclerView mRvNumInput;//选择食物的重量
    protected TextView mTvMaterialWeight;//食物重量
    TextView mTvMaterialResult;//交换后的食物互换量
    TextView mTvRule;//互换描述
    TextView mTvSort;//食物类型
    TextView mTvName;//食物名称
    /**
     * Must be set before the view is created, because initView reads it to pick the table, the
     * default weight and the rule text; it indexes the template_sort and template_sort_exchange
     * arrays, so it must lie within their bounds.
     */
    public int sortIndex = 0;   //食物类型索引
    private List<ExchangeBean> mExchangeBeanList = new ArrayList<>();
    /**
     * Stays -1 until the first keypad press; computeNum never returns a negative value, so after
     * any press it is between 0 and 999.
     */
    private int weight = -1;//食物重量
    /**
     * Overwritten per group by getExchangeList, and used in place of weight while weight is still
     * negative.
     */
    private int defaultWeight = 25;//默认食物重量
    /**
     * Keypad labels in grid order; the last entry is never shown as text, because its cell shows
     * the back icon instead.
     */
    protected String[] inputContents = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "-1"};
    /**
     * Last computed exchange weight, sent to the listener on confirm; it stays 0 until a food has
     * been selected.
     */
    private int mResult = 0;//结果
    /**
     * Null until a food is chosen from the rule text; while it is null the keypad refuses input
     * and confirm reports nothing.
     */
    private ExchangeBean mExchangeBean;
    private FoodView.AddMaterialListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange, container, false) ;
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; requesting a window feature after content has been added throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Transparent background, docked at the bottom, full screen width, with the input-method
        // slide animation.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_InputMethod;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Must run after ButterKnife.bind, since every step here uses the bound views.
     */
    protected void initView() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRvNumInput.setLayoutManager(manager);
        mRvNumInput.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_num_input, Arrays.asList(inputContents)) {
            @Override
            protected void convert(ViewHolder holder, final String s, final int position) {
                // Position 11 is the back key: its cell hides the text and shows the back icon.
                boolean isWeight = position != 11;
                holder.setText(R.id.tv_approved, s)
                        .setVisible(R.id.tv_approved, isWeight)
                        .setVisible(R.id.iv_back, !isWeight)
                        .getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Weight input is ignored until a food is chosen, because changeResult
                        // reads the selected bean's coefficient.
                        if (mExchangeBean == null) {
                            ToastUtil.show("请先选择互换的食物");
                            return;
                        }
                        // Maps the cell to a computeNum code: positions 0-8 are the digits 1-9,
                        // position 9 ("00") passes multiplier 100, position 10 ("0") passes 10,
                        // and the back key passes -1.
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
                });
            }
        });
        // getExchangeList also sets defaultWeight for the group, so it must run before the default
        // weight is displayed.
        mExchangeBeanList.addAll(getExchangeList());
        setExchangeRule();
        mTvSort.setText(getResources().getStringArray(R.array.template_sort)[sortIndex]);
        mTvMaterialWeight.setText(defaultWeight + " g");
    }

    /**
     * Stores the new weight, shows it and recomputes the result; it is reached only once a food is
     * selected.
     */
    private void changeNum(int num) {
        weight = computeNum(weight, num);
        mTvMaterialWeight.setText(weight + " g");
        changeResult();
    }

    /**
     * 计算交换结果
     */
    private void changeResult() {
        // Example: a coefficient of 1.6 with the default 25 g gives Math.round(40.0) = 40, shown
        // as "40 g".
        float coefficient = mExchangeBean.coefficient;
        // The default stands in only before the first key press, because weight is negative only
        // then.
        int weight = this.weight < 0 ? defaultWeight : this.weight;
        mResult = Math.round(coefficient * weight);
        mTvMaterialResult.setText(mResult + " g");
    }

    /**
     * 计算重量
     */
    protected int computeNum(int originNum, int num) {
        // Digits append, multipliers append zeros and -1 drops the last digit: from 12, pressing 3
        // gives 123, "0" gives 120, back gives 1, and "00" gives 1200, which the cap lowers to
        // 999.
        int result;
        // With no positive weight yet, back leaves 0, a digit starts the number, and a multiplier
        // gives num / 10, so "00" gives 10 and "0" gives 1.
        if (originNum <= 0) {
            if (num < 0) {
                result = 0;
            } else if (num < 10) {
                result = num;
            } else if(num >= 10) {
                result = num / 10;
            } else {
                result = originNum;
            }
        } else if (num < 0) {
            result = originNum / 10;
        } else if (num < 10) {
            result = originNum * 10 + num;
        } else if(num >= 10) {
            result = originNum * num;
        } else {
            result = originNum;
        }
        // The cap keeps originNum at 999 or less, so the next multiplication stays far below int
        // overflow.
        if (result >= 999) {
            result = 999;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone.
        ButterKnife.unbind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Reports only when both a listener and a selection exist; the dialog is dismissed
                // either way.
                if (mListener != null && mExchangeBean != null) {
                    mListener.onExchangeMaterialBySort(mExchangeBean.code, mResult);
                }
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ExchangeDialog setListener(FoodView.AddMaterialListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * 设置食物互换规则
     */
    private void setExchangeRule() {
        // The rule string is picked by sortIndex, and the food names written inside braces in it
        // become clickable.
        String[] ruleArray = getResources().getStringArray(R.array.template_sort_exchange);
        mTvRule.setText(getClickableSpan(ruleArray[sortIndex]));
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        mTvRule.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the text with all braces removed and a FoodClickableSpan over each braced word; for
     * example, "a{b}c{d}" becomes "abcd" with spans on "b" and "d".
     */
    private SpannableString getClickableSpan(String str) {
        String newStr = str.replace("{", "").replace("}", "");
        SpannableString spanableInfo = new SpannableString(newStr);
        char[] chars = str.toCharArray();
        // Counts the braced words seen so far, reaching 0 at the first one.
        int index = -1;
        for (int i = 0; i < chars.length; i++) {
            char charA = chars[i];
            if (charA != '{') {
                continue;
            }
            index++;
            StringBuffer sb = new StringBuffer();
            //从 { 的下一个开始截取字符串
            for (int j = i + 1; chars[j] != '}';j++) {
                sb.append(chars[j]);
            }
            FoodClickableSpan span = new FoodClickableSpan(sb.toString()) {
                @Override
                public void onClick(View widget, String clickString) {
                    // Certain words under sortIndex 1, 5, 6 and 7 open a FoodDialog picker with a
                    // fixed title, type, pid and coefficient instead of doing a table lookup.
                    if (sortIndex == 1 && clickString.equals("鱼")) {
                        showExchangeFoodView("肉类", 2, 0, 1.6f);
                    } else if (sortIndex == 1 && clickString.equals("虾")) {
                        showExchangeFoodView("肉类", 2, 1, 1.6f);
                    } else if (sortIndex == 5 && clickString.equals("蔬菜") ) {
                        showExchangeFoodView("蔬菜类", 0, -1, 1);
                    } else if (sortIndex == 5 && clickString.equals("菌藻")) {
                        showExchangeFoodView("蔬菜类", 1, -1, 1);
                    } else if (sortIndex == 6 && clickString.equals("水果")) {
                        showExchangeFoodView("水果类", 0, -1, 1);
                    } else if (sortIndex == 7 && clickString.equals("坚果")) {
                        showExchangeFoodView("油脂坚果类", 1, -1, 2);
                    } else if (sortIndex == 7 && clickString.equals("油脂")) {
                        showExchangeFoodView("油脂坚果类", 0, -1, 1);
                    } else{
                        // Every other word is matched by name against the loaded table. With no
                        // break, the last match wins, and no match leaves the selection unchanged.
                        // The shown name comes from a MaterialBean built from the code, not from
                        // the table entry.
                        for (ExchangeBean exchangeBean : mExchangeBeanList) {
                            if (exchangeBean.name.equals(clickString)) {
                                mExchangeBean = exchangeBean;
                                MaterialBean materialBean = new MaterialBean(exchangeBean.code);
                                mTvName.setText(materialBean.name);
                                changeResult();
                            }
                        }
                    }
                }
            };

            //transition 用于转化 char 到相应的 String 位置
            int transition = i - index * 2;
            // Each earlier braced word lost two brace characters, and the current '{' is also
            // gone, so the word starts at i - index * 2 in the stripped text: in "a{b}c{d}" the
            // second '{' is at 5 with index 1, giving 3, which is the position of "d" in "abcd".
            spanableInfo.setSpan(span, transition, transition + sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanableInfo;
    }

    /**
     * Opens a FoodDialog picker. The picked food becomes a new selection carrying the coefficient
     * passed here rather than one from the table, and the picker is closed once the result has
     * been updated.
     */
    private void showExchangeFoodView(final String title, final int type, final int pid, final float coefficient) {
        final FoodDialog fragment = new FoodDialog();
        fragment.setFoodViewListener(new FoodView.ExchangeMaterialListener(title, type, pid) {
            @Override
            public void onAddMaterial(FoodSortBean addMaterial) {
                // A new ExchangeBean replaces any earlier selection, so the keypad weight carries
                // over and the result is recomputed at once.
                mExchangeBean = new ExchangeBean();
                mExchangeBean.name = addMaterial.name;
                mExchangeBean.code = addMaterial.code;
                mExchangeBean.coefficient = coefficient;
                changeResult();
                mTvName.setText(addMaterial.name);
                fragment.dismiss();
            }
        });
        DialogUtil.show(fragment, getFragmentManager());
    }

    /**
     * Remembers the word it covers and passes it to the two-argument onClick, so one subclass can
     * handle every word in the rule text.
     */
    abstract static class FoodClickableSpan extends ClickableSpan {
        private String mClickString;

        public abstract void onClick(View widget, String clickString);

        public FoodClickableSpan(String clickString) {
            this.mClickString = clickString;
        }

        @Override
        public void onClick(View widget) {
            onClick(widget, mClickString);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the word in the link color without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);//去除超链接的下划线
        }
    }

    /**
     * 食物互换量参考表
     */
    private List<ExchangeBean> getExchangeList() {
        // Besides returning the group's table parsed from inline JSON, this sets defaultWeight as
        // a side effect: 25, 50, 100 or 5 depending on the group.
        String json = "";
        switch (sortIndex) {
            case 0://谷薯类
                defaultWeight = 25;
                json = "[{\"name\":\"稻米\",\"code\":\"01-2-001\",\"coefficient\":1.0},{\"name\":\"粳米\",\"code\":\"01-2-101\",\"coefficient\":1.0},{\"name\":\"小麦粉\",\"code\":\"01-1-202\",\"coefficient\":1.0},{\"name\":\"挂面\",\"code\":\"01-1-301\",\"coefficient\":1.0},{\"name\":\"黑米\",\"code\":\"01-2-212\",\"coefficient\":1.0},{\"name\":\"小米\",\"code\":\"01-5-101\",\"coefficient\":1.0},{\"name\":\"莜麦面（燕麦）\",\"code\":\"01-9-007\",\"coefficient\":1.0},{\"name\":\"荞麦\",\"code\":\"01-9-005\",\"coefficient\":1.0},{\"name\":\"薏仁米\",\"code\":\"01-9-008\",\"coefficient\":1.0},{\"name\":\"玉米面\",\"code\":\"01-3-104\",\"coefficient\":1.0},{\"name\":\"米粉（干）\",\"code\":\"01-2-406\",\"coefficient\":1.0},{\"name\":\"蛋糕\",\"code\":\"14-2-101\",\"coefficient\":1.0},{\"name\":\"面条（切面）\",\"code\":\"01-1-305\",\"coefficient\":1.2},{\"name\":\"面包\",\"code\":\"15-2-301\",\"coefficient\":1.2},{\"name\":\"米饭（蒸）\",\"code\":\"01-2-401\",\"coefficient\":3},{\"name\":\"面条（煮）\",\"code\":\"01-1-309\",\"coefficient\":3},{\"name\":\"馒头\",\"code\":\"01-1-404\",\"coefficient\":1.6},{\"name\":\"包子\",\"code\":\"15-2-513\",\"coefficient\":1.6},{\"name\":\"花卷\",\"code\":\"01-1-401\",\"coefficient\":1.6},{\"name\":\"烧饼\",\"code\":\"01-1-407\",\"coefficient\":1.2},{\"name\":\"烙饼\",\"code\":\"01-1-403\",\"coefficient\":1.4},{\"name\":\"红薯\",\"code\":\"02-1-202\",\"coefficient\":4},{\"name\":\"土豆\",\"code\":\"02-1-101\",\"coefficient\":5},{\"name\":\"山药\",\"code\":\"04-7-104\",\"coefficient\":5},{\"name\":\"芋头\",\"code\":\"04-7-201\",\"coefficient\":5},{\"name\":\"玉米（鲜）\",\"code\":\"01-3-101\",\"coefficient\":7},{\"name\":\"粉丝（干）\",\"code\":\"02-2-201\",\"coefficient\":0.8},{\"name\":\"饼干\",\"code\":\"15-2-401\",\"coefficient\":0.8},{\"name\":\"油条\",\"code\":\"01-1-409\",\"coefficient\":0.8},{\"name\":\"油饼\",\"code\":\"01-1-408\",\"coefficient\":0.8},{\"name\":\"凉粉\",\"code\":\"14-1-013\",\"coefficient\":8}]";
                break;
            case 1://肉类
                defaultWeight = 25;
                json = "[{\"name\":\"猪肉（里脊）\",\"code\":\"08-1-106\",\"coefficient\":1},{\"name\":\"猪肉（瘦）\",\"code\":\"08-1-110\",\"coefficient\":1},{\"name\":\"牛肉（肥瘦）\",\"code\":\"08-2-101\",\"coefficient\":1},{\"name\":\"羊肉（瘦）\",\"code\":\"08-3-108\",\"coefficient\":1},{\"name\":\"鸡胸脯肉\",\"code\":\"09-1-108\",\"coefficient\":1},{\"name\":\"鸭胸脯肉\",\"code\":\"09-2-104\",\"coefficient\":1},{\"name\":\"猪肝\",\"code\":\"08-1-204\",\"coefficient\":1},{\"name\":\"猪肾（腰子）\",\"code\":\"08-1-208\",\"coefficient\":1},{\"name\":\"鸡肝\",\"code\":\"09-1-201\",\"coefficient\":1},{\"name\":\"鸭肝\",\"code\":\"09-2-202\",\"coefficient\":1},{\"name\":\"鸭肫\",\"code\":\"09-2-211\",\"coefficient\":1},{\"name\":\"猪肉（清蒸）\",\"code\":\"08-1-311\",\"coefficient\":0.8},{\"name\":\"火腿肠\",\"code\":\"08-1-425\",\"coefficient\":0.8},{\"name\":\"叉烧肉\",\"code\":\"08-1-301\",\"coefficient\":0.8},{\"name\":\"午餐肉\",\"code\":\"08-1-307\",\"coefficient\":0.8},{\"name\":\"酱牛肉\",\"code\":\"08-2-301\",\"coefficient\":0.8},{\"name\":\"卤煮鸡\",\"code\":\"09-1-304\",\"coefficient\":0.8},{\"name\":\"猪大排\",\"code\":\"08-1-114\",\"coefficient\":1.6},{\"name\":\"猪小排（排骨）\",\"code\":\"08-1-119\",\"coefficient\":1.6},{\"name\":\"鸡\",\"code\":\"09-1-101\",\"coefficient\":1.6},{\"name\":\"鸭\",\"code\":\"09-2-101\",\"coefficient\":1.6},{\"name\":\"鸡腿\",\"code\":\"09-1-110\",\"coefficient\":1.6},{\"name\":\"鸡翅\",\"code\":\"09-1-109\",\"coefficient\":1.6},{\"name\":\"鸭血\",\"code\":\"09-2-207\",\"coefficient\":3}]";
                break;
            case 2://禽蛋类
                defaultWeight = 50;
                json = "[{\"name\":\"鸡蛋\",\"code\":\"11-1-101\",\"coefficient\":1},{\"name\":\"鸭蛋\",\"code\":\"11-2-101\",\"coefficient\":1},{\"name\":\"鹌鹑蛋\",\"code\":\"11-4-101\",\"coefficient\":1},{\"name\":\"鹅蛋\",\"code\":\"11-3-101\",\"coefficient\":1}]";
                break;
            case 3://奶制品
                defaultWeight = 100;
                json = "[{\"name\":\"牛乳（牛奶）\",\"code\":\"10-1-101\",\"coefficient\":1},{\"name\":\"酸奶\",\"code\":\"10-3-001\",\"coefficient\":1},{\"name\":\"奶粉\",\"code\":\"10-2-103\",\"coefficient\":0.15},{\"name\":\"奶酪\",\"code\":\"10-4-001\",\"coefficient\":0.1}]";
                break;
            case 4://大豆类及其制品
                defaultWeight = 25;
                json = "[{\"name\":\"黄豆\",\"code\":\"03-1-101\",\"coefficient\":1},{\"name\":\"黑豆\",\"code\":\"03-1-102\",\"coefficient\":1},{\"name\":\"红豆\",\"code\":\"03-3-101\",\"coefficient\":1},{\"name\":\"绿豆\",\"code\":\"03-2-101\",\"coefficient\":1},{\"name\":\"花豆\",\"code\":\"03-4-101\",\"coefficient\":1},{\"name\":\"芸豆\",\"code\":\"03-4-104\",\"coefficient\":1},{\"name\":\"蚕豆\",\"code\":\"03-5-101\",\"coefficient\":1},{\"name\":\"扁豆\",\"code\":\"03-9-101\",\"coefficient\":1},{\"name\":\"豌豆\",\"code\":\"03-9-301\",\"coefficient\":1},{\"name\":\"豆腐（北）\",\"code\":\"03-1-302\",\"coefficient\":3},{\"name\":\"豆腐（南）\",\"code\":\"03-1-303\",\"coefficient\":6},{\"name\":\"豆腐干\",\"code\":\"03-1-510\",\"coefficient\":2},{\"name\":\"素鸡\",\"code\":\"03-1-522\",\"coefficient\":2},{\"name\":\"千张（百叶）\",\"code\":\"03-1-509\",\"coefficient\":2},{\"name\":\"豆腐丝（干）\",\"code\":\"03-1-502\",\"coefficient\":2},{\"name\":\"腐竹\",\"code\":\"03-1-507\",\"coefficient\":0.8},{\"name\":\"豆腐皮\",\"code\":\"03-1-505\",\"coefficient\":0.8},{\"name\":\"豆腐丝\",\"code\":\"03-1-501\",\"coefficient\":0.8},{\"name\":\"豆浆\",\"code\":\"03-1-401\",\"coefficient\":14}]";
                break;
            case 7://油脂坚果类
            // Groups 7 and 8 only set the default weight. They, and any group without a case,
            // return an empty table, so a food can then be selected only through the picker
            // branches.
            case 8:
                defaultWeight = 5;
                break;
            default:
                break;
        }

        // An empty string means the group has no table, and a new empty list is returned instead
        // of parsing.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.parseList(json, ExchangeBean.class);
        }
        return new ArrayList<>();
    }
}

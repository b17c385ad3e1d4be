/*
 * Shows a bottom-anchored dialog with a material's name and weight and a three-column keypad for
 * typing a new weight in grams. setMaterial and hideSwitch must be called before the view is
 * created, since initView reads both. Each key press runs changeNum, which passes the key's code
 * through computeNum and redraws the weight. onClick, wired by the view binder, reports the typed
 * weight, a switch request or a delete to the listener.
 */
package com.calrivan.health.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.utils.DialogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;

public class MaterialDialog extends DragDialog {

    public MaterialDialog setListener(onConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public interface onConfirmListener {
        void onDelete(MaterialBean materialBean);

        void onConfirm(int weight);

        void onSwitch(MaterialBean materialBean);
    }

    private boolean mHideSwitch;
    private onConfirmListener mListener;
    protected MaterialBean mMaterialBean;
    RecyclerView mRvNumInput;
    TextView mTvMaterialName;
    protected TextView mTvMaterialWeight;
    TextView mTvMaterialSwitch;
    /**
     * -1 means no key has been pressed yet; on confirm the material's own weight is used in that
     * case.
     */
    private int weight = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_material, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));// 让dialog背景透明
        getDialog().getWindow().setGravity(Gravity.BOTTOM);// dialog从底部弹出
        getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_InputMethod;// 使用输入法弹出动画
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 宽度铺满
    }

    /**
     * Keypad labels in grid order, and the last slot shows a back icon instead of its text.
     * Because this is an instance field, a subclass can relabel a key for its own dialog only.
     */
    protected String[] inputContents = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", "-1"};

    protected void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvNumInput.setLayoutManager(gridLayoutManager);
        mRvNumInput.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_num_input, Arrays.asList(inputContents)) {
            @Override
            protected void convert(ViewHolder holder, String data1, final int position) {
                boolean visible = position != 11;
                holder.setText(R.id.tv_approved, data1)
                        .setVisible(R.id.tv_approved, visible)
                        .setVisible(R.id.iv_back, !visible)
                        .getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the slot to a key code: slots 0 to 8 give digits 1 to 9, slot 9
                        // gives 100, slot 10 gives 10 and slot 11 gives -1 for backspace.
                        if (position < 9)
                            changeNum(position + 1);
                        else if (position == 9)
                            changeNum(100);
                        else if (position == 10)
                            changeNum(10);
                        else
                            changeNum(-1);
                    }
                });
            }
        });
        if (mHideSwitch)
            mTvMaterialSwitch.setVisibility(View.GONE);
        mTvMaterialName.setText(mMaterialBean.name);
        mTvMaterialWeight.setText(mMaterialBean.weight + " g");
    }

    private void changeNum(int input) {
        weight = computeNum(weight, input);
        mTvMaterialWeight.setText(weight + " g");
    }

    /**
     * With nothing or zero entered, a digit starts the number, backspace gives 0 and a multiplier
     * key gives input / 10. Otherwise a digit is appended, backspace drops the last digit and 10
     * or 100 multiplies. Example: from -1, key 5 gives 5, then 3 gives 53, then 100 gives 5300,
     * capped to 999; backspace on 53 gives 5.
     */
    protected int computeNum(int current, int input) {
        if (current <= 0) {
            if (input < 0)
                current = 0;
            else if (input < 10)
                current = input;
            else if (input >= 10)
                current = input / 10;
        } else {
            if (input < 0)
                current /= 10;
            else if (input < 10)
                current = current * 10 + input;
            else if (input >= 10)
                current = current * input;
        }
        // Capping after every step keeps the value at most 999 before the next multiplication, so
        // it cannot overflow.
        return current >= 999 ? 999 : current;
    }

    public MaterialDialog setMaterial(MaterialBean materialBean) {
        mMaterialBean = materialBean;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Dialog 点击事件
     *
     * @param view 调用事件view
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Confirm only reports the weight; the dialog is not dismissed here.
            case R.id.tv_confirm:
                if (mListener != null)
                    mListener.onConfirm(weight < 0 ? mMaterialBean.weight : weight);
                break;
            case R.id.tv_material_switch:
                if (mListener != null)
                    mListener.onSwitch(mMaterialBean);
                break;
            case R.id.tv_material_del:
                // Deletion asks for confirmation first, and onDelete is called from the runnable
                // handed to the warning dialog.
                String content = "确定删除  " + mMaterialBean.name + "  吗？";
                DialogUtil.showWarnDialog(getContext(), content, new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onDelete(mMaterialBean);

                    }
                });
                break;
            default:
                break;
        }
    }

    public MaterialDialog hideSwitch() {
        mHideSwitch = true;
        return this;
    }
}

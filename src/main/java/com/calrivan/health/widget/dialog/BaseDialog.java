/*
 * Dialog shell that subclasses fill in, shown at the bottom of the screen. onCreateView inflates a
 * shared layout with title, cancel, confirm and a content frame, binds those views through
 * ButterKnife, places the subclass's insertContentView into the frame and then runs initView.
 * Title, cancel text and listener may be set before the view exists, in which case they are held
 * in fields and applied in onCreateView. Confirm hands getConfirmContent to the listener, and show
 * refuses to add a second dialog under the same tag.
 */
package com.calrivan.health.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * 基于dragdialog的封装，使用的时候必须实现 insertContentView
 * 和initView，前者插入的内容放在dialog的content布局，后者用于初始化view
 *
 * 如果需要隐藏菜单，可以在子类中重写hideMenu()返回true（默认是不隐藏）
 */

public abstract class BaseDialog extends DragDialog {

    FrameLayout mFlContainer;
    TextView mTvCancel;
    TextView mTvConfirm;
    TextView mTvTitle;

    protected Listener mListener;
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is added to the window, so it
        // comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.dialog_base, container, false);

        ButterKnife.bind(this, inflate);

        // This runs after binding because mFlContainer is null until ButterKnife.bind fills it.
        mFlContainer.addView(insertContentView());

        if (!TextUtils.isEmpty(mTitle)){
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(cancelText)){
            mTvCancel.setText(cancelText);
        }

        initView(inflate);
        // 失败也没有关系, 只是监听在子类那边传
        distributeListener();
        hideMenu(hideMenu(),inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Window settings go here, once the dialog window exists: a transparent background, bottom
        // gravity, the input-method animation, full width, and a height that wraps the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = android.R.style.Animation_InputMethod;

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 插入的view放入到content布局
     */
    protected abstract View insertContentView();

    /**
     * @param inflate 依照实际情况对该view进行初始化
     */
    protected abstract void initView(View inflate);

    public BaseDialog setListener(Listener listener){
        mListener = listener;

        // Before onCreateView the buttons are not bound yet, so the listener is wired there
        // instead.
        if (isAdded() && mTvConfirm != null) {
            distributeListener();
        }

        return  this;
    }

    private void distributeListener(){

        // With no listener, no click handlers are set here.
        if (mListener == null) return;

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel(BaseDialog.this);
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirm(BaseDialog.this, getConfirmContent());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views, so later setTitle calls fall back to storing mTitle.
        ButterKnife.unbind(this);
    }


    protected abstract String getConfirmContent();

    public BaseDialog setTitle(String title){
        if (mTvTitle == null){
            mTitle = title;
        }else {
            mTvTitle.setText(title);
        }

        return  this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If a fragment with this tag is already registered, the call does nothing and no second
        // dialog is stacked.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        super.show(manager, tag);
    }


    /**
     * @param hide 是否隐藏菜单
     * @param view 当前view
     */
    private void hideMenu(boolean hide, View view){
        if (hide){
            view.findViewById(R.id.fl_menu) .setVisibility(View.GONE);
        }
    }

    protected boolean hideMenu() {
        return false;
    }

    protected TextView getTvTitle(){
        return mTvTitle;
    }

    /**
     * The text is only stored. It is applied in onCreateView, so setting it after the view exists
     * has no effect.
     */
    public void setTvCancel(String tvCancel) {
        cancelText = tvCancel;
    }

    private String cancelText;


    // 两个基于内部监听器的简单实现
    public interface Listener{
        void onCancel(BaseDialog dialog);
        void onConfirm(BaseDialog dialog, String selectContent);
    }

    /**
     * Cancel simply dismisses, so subclasses supply only onConfirm.
     */
    public abstract static class SimpleListener implements Listener{
        @Override
        public void onCancel(BaseDialog dialog) {
            dialog.dismiss();
        }
    }

    public abstract static class ComplexListener implements Listener{

        protected abstract void onDismiss();
    }

}

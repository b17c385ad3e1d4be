/*
 * A settings-style row with a key label, a value label, an optional "next" arrow and top and
 * bottom divider lines. The constructor reads the styled attributes first. init then inflates
 * widget_itemview, binds the ViewHolder and runs configParams, which applies the divider type,
 * left inset, arrow visibility and initial texts before the row is added as the only child. Every
 * later setter and changeType works through mHolder, which the constructor always sets.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * 业务itemView
 */
public class ItemView extends FrameLayout {

    private String mKey;
    private String mValue;
    /**
     * When false, type -1 also hides the top divider and type 1 also hides the bottom one;
     * defaults to true.
     */
    private Boolean mLimit;
    private Boolean mShowNext;
    /**
     * Selects the divider layout in changeType: -1, 0 or 1; any other value leaves both dividers
     * as the layout defines them.
     */
    private int mType;
    /**
     * Pixel inset used both as the main part's left padding and as the top divider's left margin
     * for types 0 and 1.
     */
    private int mLeftSpace;

    private ViewHolder mHolder;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性值（按 R.styleable.ItemView 中的下标读取）
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        // Defaults when an attribute is absent: type 0, no inset, limit on, arrow shown;
        // getDimension yields float pixels, truncated by the cast.
        mType = arr.getInteger(4, 0);
        mLeftSpace = (int) arr.getDimension(1, 0);
        mKey = arr.getString(0);
        mValue = arr.getString(5);
        mLimit = arr.getBoolean(2, true);
        mShowNext = arr.getBoolean(3, true);
        arr.recycle();
        //初始化ItemView 根布局
        init(context);
    }

    private void init(Context context) {
        // With a null parent the root's own layout_ attributes are dropped, and addView later
        // gives it FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_itemview, null);
        mHolder = new ViewHolder(rootView);

        // Must come after the holder is bound, since every step writes to the held views.
        configParams();

        addView(rootView);
    }

    private void configParams() {
        //各种类型初始化
        changeType(mType);
        //初始化间隔距离
        mHolder.mLlMainPart.setPadding(mLeftSpace, 0, mHolder.mLlMainPart.getPaddingRight(), 0);
        //是否显示下一页箭头
        mHolder.mIvNext.setVisibility(mShowNext ? View.VISIBLE : View.GONE);
        //初始化KEY VALUE
        if (!TextUtils.isEmpty(mKey)) {
            mHolder.mTvKey.setText(mKey);
        }
        // An absent or empty attribute leaves the layout's own text in place rather than blanking
        // the label.
        if (!TextUtils.isEmpty(mValue)) {
            mHolder.mTvValue.setText(mValue);
        }
    }

    /**
     * 设置key
     *
     * @param value key值
     */
    public void setKeyString(String value) {
        mHolder.mTvKey.setText(value);
    }

    /**
     * 设置value字段
     *
     * @param value 字段值
     */
    public void setValueString(String value) {
        // A null value clears the label instead of keeping the old text.
        if (value == null)
            mHolder.mTvValue.setText("");
        else
            mHolder.mTvValue.setText(value);
    }

    /**
     * 获取value字段
     */
    public String getValueString() {
        // Returns whatever the label shows, including text from the XML value attribute, and an
        // empty string after setExtraView.
        return mHolder.mTvValue.getText().toString();
    }

    /**
     * 向itemView填入自定义view
     *
     * @param view   自定义View
     * @param params 对应的布局参数
     */
    @SuppressWarnings("unused")
    public void setExtraView(View view, LinearLayout.LayoutParams params) {
        mHolder.mTvValue.setText("");
        mHolder.mIvNext.setVisibility(GONE);
        // The view becomes the main part's third child; ViewGroup.addView throws when the index
        // exceeds the current child count, so the layout must already hold at least two children.
        mHolder.mLlMainPart.addView(view, 2, params);
    }

    /**
     * 改变视图类型
     */
    @SuppressWarnings("ConstantConditions")
    public void changeType(int type) {
        // Both casts assume the dividers sit directly in a LinearLayout; the params are edited in
        // place and set back at the end so margin changes are applied.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mHolder.mIvDividerTop.getLayoutParams();
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) mHolder.mIvDividerBottom.getLayoutParams();

        switch (type) {
            // Bottom divider always hidden; the top one is hidden too only when mLimit is false,
            // e.g. type -1 with limit off shows no divider at all.
            case -1:
                if (!mLimit)
                    mHolder.mIvDividerTop.setVisibility(GONE);
                mHolder.mIvDividerBottom.setVisibility(GONE);
                break;
            // Top divider inset by mLeftSpace; bottom divider hidden whatever mLimit is.
            case 0:
                topParams.leftMargin = mLeftSpace;
                mHolder.mIvDividerBottom.setVisibility(GONE);
                break;
            // Top divider inset; the bottom divider stays at its layout width unless mLimit is
            // false.
            case 1:
                if (!mLimit)
                    mHolder.mIvDividerBottom.setVisibility(GONE);
                topParams.leftMargin = mLeftSpace;
                break;
        }
        // No branch sets a divider VISIBLE again or resets leftMargin, so a divider hidden by an
        // earlier type stays hidden after a later changeType.
        mHolder.mIvDividerTop.setLayoutParams(topParams);
        mHolder.mIvDividerBottom.setLayoutParams(bottomParams);
    }

    /**
     * Holds the row's child views; ButterKnife fills its fields in the constructor from the given
     * root.
     */
    static class ViewHolder {
        ImageView mIvDividerTop;
        ImageView mIvDividerBottom;
        LinearLayout mLlMainPart;
        TextView mTvKey;
        TextView mTvValue;
        ImageView mIvNext;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

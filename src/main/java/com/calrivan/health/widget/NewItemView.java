/*
 * Builds a settings-style row that shows a key text, a value text, an optional next arrow, and top
 * and bottom dividers. The constructor reads XML attributes into fields and inflates the row
 * layout, which ButterKnife binds into a ViewHolder. It then runs configParams and changeType to
 * apply margins and divider visibility before the row is added as the only child. The public
 * setters then change the texts through the same holder.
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

public class NewItemView extends FrameLayout {


    /**
     * Divider placement code. 0 hides both dividers, 1 hides the bottom one, 2 hides the top one,
     * and any other value keeps both.
     */
    private int mSpiltLoc;
    /**
     * Selects which divider margins get mSpiltMar: 1 sets the left, 2 sets the right, 3 sets both,
     * and other values leave the margins as they are.
     */
    private int mSpiltMode;
    private int mSpiltMar;
    /**
     * Left and right margin of the main part, in pixels.
     */
    private int mContentMar;
    private String mKey;
    private String mValue;
    private Boolean mShowNext;
    private ViewHolder mHolder;

    public NewItemView(Context context) {
        this(context, null);
    }

    public NewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in R.styleable.NewItemView, so each index must
        // match the order of that styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewItemView);
        mSpiltLoc = ta.getInteger(3, 0);
        mSpiltMode = ta.getInteger(5, 0);
        mSpiltMar = (int) ta.getDimension(4, 0f);
        // getDimension returns the default unchanged, so an unset margin is 10 pixels, not 10 dp.
        // The casts to int drop the fraction.
        mContentMar = (int) ta.getDimension(0, 10f);
        mKey = ta.getString(1);
        mValue = ta.getString(6);
        mShowNext = ta.getBoolean(2, false);

        // The TypedArray is recycled once every value has been copied into fields, because it must
        // not be read after recycle.
        ta.recycle();

        init(context);

    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so margins are only applied later through the
        // LayoutParams that changeType edits.
        View view = inflater.inflate(R.layout.widget_new_itemview, null);
        mHolder = new ViewHolder(view);

        // Runs before addView, so the first layout pass already sees the configured margins,
        // visibility and texts.
        configParams();

        addView(view);

    }

    private void configParams() {

        changeType();

        mHolder.mIvNext.setVisibility(mShowNext? VISIBLE: GONE);
        // Empty or missing key and value attributes leave the texts the layout already has.
        if (!TextUtils.isEmpty(mKey)) mHolder.mTvKey.setText(mKey);
        if (!TextUtils.isEmpty(mValue)) mHolder.mTvValue.setText(mValue);
    }


    public void setKeyString(String key) {
        mHolder.mTvKey.setText(key);
    }

    /**
     * A null value is shown as an empty string.
     */
    public void setValueString(String value) {
        if (value == null) {
            mHolder.mTvValue.setText("");
        }else{
            mHolder.mTvValue.setText(value);
        }
    }

    public String getValueString() {
        return mHolder.mTvValue.getText().toString();
    }

    /**
     * Replaces the value area with a caller's view: it clears the value text, hides the arrow and
     * inserts the view at child index 2 of the main part. The main part must already have at least
     * two children, or addView throws.
     */
    public void setExtraView(View v, LinearLayout.LayoutParams params) {
        mHolder.mTvValue.setText("");
        mHolder.mIvNext.setVisibility(GONE);
        mHolder.mLlMainPart.addView(v, 2, params);
    }

    /**
     * Can be called again, but it only adds margins and hides dividers; it never makes a divider
     * visible again.
     */
    public void changeType()
    {
        LinearLayout.LayoutParams mainPartParams = (LinearLayout.LayoutParams) mHolder.mLlMainPart.getLayoutParams();
        LinearLayout.LayoutParams dividerTopParams = (LinearLayout.LayoutParams) mHolder.mIvDividerTop.getLayoutParams();
        LinearLayout.LayoutParams dividerBottomParams = (LinearLayout.LayoutParams) mHolder.mIvDividerBottom.getLayoutParams();

        mainPartParams.leftMargin = mContentMar;
        mainPartParams.rightMargin = mContentMar;

        switch (mSpiltMode)
        {
            case 1:
                dividerTopParams.leftMargin = mSpiltMar;
                dividerBottomParams.leftMargin = mSpiltMar;
                break;
            case 2:
                dividerTopParams.rightMargin = mSpiltMar;
                dividerBottomParams.rightMargin = mSpiltMar;
                break;
            case 3:
                dividerTopParams.leftMargin = mSpiltMar;
                dividerBottomParams.leftMargin = mSpiltMar;
                dividerTopParams.rightMargin = mSpiltMar;
                dividerBottomParams.rightMargin = mSpiltMar;
                break;
            default:
                break;
        }

        switch (mSpiltLoc)
        {
            case 0:
                mHolder.mIvDividerTop.setVisibility(GONE);
                mHolder.mIvDividerBottom.setVisibility(GONE);
                break;
            case 1:
                mHolder.mIvDividerBottom.setVisibility(GONE);
                break;
            case 2:
                mHolder.mIvDividerTop.setVisibility(GONE);
                break;
        }

        // The edited params are set back on each view so that a new layout is requested.
        mHolder.mLlMainPart.setLayoutParams(mainPartParams);
        mHolder.mIvDividerTop.setLayoutParams(dividerTopParams);
        mHolder.mIvDividerBottom.setLayoutParams(dividerBottomParams);
    }

    //View绑定
    static class ViewHolder {
        ImageView mIvDividerTop;

        ImageView mIvDividerBottom;

        LinearLayout mLlMainPart;

        TextView mTvKey;

        TextView mTvValue;

        ImageView mIvNext;

        /**
         * The holder binds itself through the generated binder, so the fields are ready as soon as
         * the constructor returns.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}

// Stand-in for com.cazaea:sweetalert's SweetAlertDialog: a dialog built in code with a type icon (or spinner / custom image),
// title, content and confirm/cancel buttons (ids confirm_button / cancel_button of the app) that call their listeners.
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int mType;
    private String mTitle, mContent, mConfirmText = "确定", mCancelText;
    private int mCustomImage;
    private OnSweetClickListener mConfirmListener, mCancelListener;
    private TextView mTitleView, mContentView;
    private Button mConfirmButton, mCancelButton;
    private ImageView mCustomView;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        int p = dp(20);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(p, p, p, p);
        root.setMinimumWidth(dp(280));
        root.setBackground(round(Color.WHITE, 8));
        // The type mark is a coloured glyph in a ring, with a plain spinner for progress. The
        // library animates its error cross, its success tick and the dialog's showing and closing,
        // none of which happen here.
        if (mType == PROGRESS_TYPE) {
            root.addView(new ProgressBar(c), dp(56), dp(56));
        } else if (mType == CUSTOM_IMAGE_TYPE) {
            mCustomView = new ImageView(c);
            root.addView(mCustomView, dp(64), dp(64));
        } else if (mType != NORMAL_TYPE) {
            int color = mType == ERROR_TYPE ? 0xFFF27474 : mType == SUCCESS_TYPE ? 0xFFA5DC86 : 0xFFF8BB86;
            TextView icon = new TextView(c);
            icon.setText(mType == ERROR_TYPE ? "✕" : mType == SUCCESS_TYPE ? "✓" : "!");
            icon.setTextColor(color);
            icon.setTextSize(30);
            icon.setGravity(Gravity.CENTER);
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(dp(3), color);
            icon.setBackground(ring);
            root.addView(icon, dp(64), dp(64));
        }
        mTitleView = text(root, 19, 0xFF575757);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mContentView = text(root, 14, 0xFF797979);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(16), 0, 0);
        buttons.setVisibility(mType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        mCancelButton = button(buttons, "cancel_button", 0xFFD0D0D0);
        mConfirmButton = button(buttons, "confirm_button", 0xFF8CD4F5);
        root.addView(buttons);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, either button dismisses at once. The library's dialog calls
                // dismissWithAnimation in this case instead.
                if (mConfirmListener != null) mConfirmListener.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) mCancelListener.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refresh();
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable round(int color, int radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(radiusDp));
        return d;
    }

    private TextView text(LinearLayout parent, float size, int color) {
        TextView t = new TextView(getContext());
        t.setTextSize(size);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(10), 0, 0);
        parent.addView(t);
        return t;
    }

    private Button button(LinearLayout parent, String idName, int color) {
        Button b = new Button(getContext());
        int id = getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
        b.setId(id != 0 ? id : View.generateViewId());
        b.setTextColor(Color.WHITE);
        b.setBackground(round(color, 5));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44));
        lp.setMargins(dp(8), 0, dp(8), 0);
        parent.addView(b, lp);
        return b;
    }

    private void refresh() {
        if (mTitleView == null) return;
        mTitleView.setText(mTitle);
        mTitleView.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        mContentView.setText(mContent);
        mContentView.setVisibility(mContent == null ? View.GONE : View.VISIBLE);
        mConfirmButton.setText(mConfirmText);
        mCancelButton.setText(mCancelText);
        mCancelButton.setVisibility(mCancelText == null ? View.GONE : View.VISIBLE);
        if (mCustomView != null && mCustomImage != 0) mCustomView.setImageResource(mCustomImage);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setCustomImage(int resId) {
        mCustomImage = resId;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }
}

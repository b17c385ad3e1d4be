/*
 * Verification-code dialog: it shows an image produced by Code, and confirm compares the typed
 * text with the code without regard to case. A match asks the hosting LoginActivity to send the
 * SMS and closes the dialog. A mismatch draws a new image and clears the input, and the change
 * control redraws on request. realCode is replaced each time showCode draws a new image.
 */
package com.calrivan.health.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calrivan.health.R;
import com.calrivan.health.view.activity.LoginActivity;

public class CodeDialog extends DialogFragment {
    TextView mTvConfirm;
    TextView mTvCancel;
    EditText mEditText;
    TextView mTvChangeCode;
    ImageView mIvCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the Dialog is created, hence onCreate rather than
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_code, container, false);
        initView(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private String realCode;

    // 在此处设置宽高, 宽度为屏幕宽度的3/4
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a screen 1080 px wide gives a dialog 810 px wide, and the height
            // follows the content.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void initView(View view) {

        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mEditText = (EditText) view.findViewById(R.id.et_code);
        mTvChangeCode = (TextView) view.findViewById(R.id.tv_change);
        mIvCode = (ImageView) view.findViewById(R.id.iv_code);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are lowercased, so typing "Ab3" matches the code "aB3".
                String userCode = mEditText.getText().toString().toLowerCase();
                boolean equals = userCode.equals(realCode);
                if (equals) {
                    onCodeCorrect();
                } else {
                    onCodeError();
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvChangeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCode();
            }
        });

        // The code is drawn once during setup, so realCode is set before the first confirm tap.
        showCode();
    }

    private void showCode() {
        Code mCode = Code.getInstance();
        Bitmap bitmap = mCode.createBitmap();
        mIvCode.setImageBitmap(bitmap);
        realCode = mCode.getCode().toLowerCase();
    }

    private void onCodeCorrect() {
        Context context = getContext();
        // Outside LoginActivity, a correct code only dismisses the dialog.
        if (context instanceof LoginActivity) {
            ((LoginActivity) context).sendSms();
        }
        dismiss();
    }

    private void onCodeError() {
        showCode();
        // The input is cleared after the redraw, so the user types again against the new image.
        mEditText.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released so the fragment keeps no reference to a destroyed view hierarchy.
        mTvConfirm = null;
        mTvCancel = null;
        mEditText = null;
        mTvChangeCode = null;
        mIvCode = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If this tag is already in the manager the call is ignored, so only one instance is
        // shown.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        super.show(manager, tag);
    }
}

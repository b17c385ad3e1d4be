/*
 * Single text-entry dialog whose confirm content is the current trimmed text. The builder-style
 * setters must be called before insertContentView. That method reads them once to set lines,
 * length cap, gravity and input type, prefills the text and opens the keyboard; onStop closes the
 * keyboard again.
 */
package com.calrivan.health.widget.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.utils.SoftKeyBoardUtil;

public class EditDialog extends BaseDialog {
    private EditText mEt;
    private String mEditString, extra;
    /**
     * TYPE_NULL keeps the input type from the layout.
     */
    private int inputType = InputType.TYPE_NULL;
    private boolean adviceMode = false;
    /**
     * -1 means unset; only positive values are applied.
     */
    private int lines = -1, length = -1;

    @Override
    protected String getConfirmContent() {
        return mEditString;
    }

    @Override
    protected View insertContentView() {
        final View view = View.inflate(getContext(), R.layout.include_edit_text, null);
        mEt = view.findViewById(R.id.edit_text);
        final TextView tvExtra = view.findViewById(R.id.tv_extra);
        // Opens the keyboard 250 ms later instead of at once.
        mEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyBoardUtil.open(getContext(),mEt);
            }
        },250);
        if (!TextUtils.isEmpty(extra)){
            tvExtra.setVisibility(View.VISIBLE);
            tvExtra.setText(extra);
        }
        // Advice mode fixes the field at 4 lines; otherwise it takes 1 to 3 lines. A positive
        // lines value then overrides both.
        mEt.setMinLines(adviceMode ? 4 : 1);
        mEt.setMaxLines(adviceMode ? 4 : 3);
        if (lines > 0) {
            mEt.setMinLines(lines);
            mEt.setMaxLines(lines);
        }
        if (length > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(length);
            mEt.setFilters(filters);
        }
        if (adviceMode || lines > 0) {
            mEt.setGravity(Gravity.LEFT);
        }
        if (inputType != InputType.TYPE_NULL) {
            mEt.setInputType(inputType);
        }
        // Empty text and the "未填写" placeholder are not prefilled. Otherwise the cursor is placed
        // at the end of the text.
        if (!(TextUtils.isEmpty(mEditString) || mEditString.equals("未填写"))) {
            mEt.setText(mEditString);
            mEt.setSelection(mEditString.length());
        }
        mEt.requestFocus();

        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Updated only on edits. If the user never types, getConfirmContent returns the
                // setPreData value unchanged, placeholder included.
                mEditString = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        return view;
    }

    @Override
    protected void initView(View view) {

    }

    public EditDialog setPreData(String data) {
        mEditString = data;
        return this;
    }

    public EditDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public EditDialog adviceMode() {
        adviceMode = true;
        return this;
    }

    public EditDialog setLines(int lines) {
        this.lines = lines;
        return this;
    }

    public EditDialog setMaxLength(int length) {
        this.length = length;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a ComplexListener is told about the dismiss.
        if (mListener != null && mListener instanceof ComplexListener) {
            ((ComplexListener) mListener).onDismiss();
        }
    }

    @Override
    public void onStop() {
        SoftKeyBoardUtil.close(getContext(),mEt);
        super.onStop();
    }

    /**
     * Returns false, which switches off the drag-to-close behaviour controlled by canDragClose for
     * this dialog.
     */
    @Override
    protected boolean canDragClose() {
        return false;
    }
}

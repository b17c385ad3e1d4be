/*
 * Shows a single text field for the user to edit and returns the trimmed text to the caller under
 * EDIT_RESULT with RESULT_OK. The starting text, an EditMode and an optional length limit come
 * from the launching intent. The mode and the limit decide which validators are added in onCreate.
 * Tapping the outer layout or pressing back closes the screen without setting a result, and the
 * exit has no transition animation. Pressing the confirm button or the keyboard's done action runs
 * confirm, which closes the screen only when the input passes its checks.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.StatusBarCompat;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.io.Serializable;

/**
 * 编辑页
 */

public class EditActivity extends AppCompatActivity {
    /**
     * These three view fields are filled by ButterKnife.bind, which has to follow setContentView
     * so that the ids can be found.
     */
    LinearLayout mLlOut;
    MaterialEditText mEditText;
    TextView mTvEditConfirm;
    private EditMode mMode;
    /**
     * A value of -1 or any other value of 0 or less means no length limit, because only a positive
     * value adds a validator.
     */
    private int mMaxLength = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, Codes.getColor(R.color.status_bar));
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        String hint = getIntent().getStringExtra(Constants.EDIT_REQUEST);
        mMode = (EditMode) getIntent().getSerializableExtra(Constants.EDIT_MODE);
        mMaxLength = getIntent().getIntExtra(Constants.EDIT_LIMIT, -1);
        if (mMode == null)
            mMode = EditMode.NO_NULL;
        // The literal placeholder text is not copied into the field, so a field that was never
        // filled in opens empty.
        if (!TextUtils.isEmpty(hint) && !hint.equals("未填写"))
            mEditText.setText(hint);
        // Places the cursor after any prefilled text.
        mEditText.setSelection(mEditText.getText().length());
        mLlOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                quit();
                // Returns false, so the touch is not consumed even though quit has already been
                // called.
                return false;
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, including ones other than done. Those other
                // actions are also treated as handled.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    confirm();
                return true;
            }
        });

        // Vertically center the confirm button text against the edit field
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                // The post delays this step until the views have been laid out and have real
                // heights. For example, with a 120 px field and a 40 px button, the padding is 40
                // px at the top and 40 px at the bottom. Any earlier top and bottom padding on the
                // button is replaced.
                int padding = (mEditText.getHeight() - mTvEditConfirm.getHeight()) / 2;
                mTvEditConfirm.setPadding(mTvEditConfirm.getPaddingLeft(), padding,
                        mTvEditConfirm.getPaddingRight(), padding);
            }
        });


        // ALL and NO_NULL add nothing at this point; the empty check for NO_NULL happens in
        // confirm. ONLY_INTEGER switches to a phone keypad, and its pattern \d* accepts only
        // digits. It also accepts an empty field.
        switch (mMode) {
            case ALL:
                break;
            case NO_NULL:
                break;
            case ONLY_INTEGER:
                mEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                mEditText.addValidator(new RegexpValidator("请输入纯数字", "\\d*"));
                break;
        }
        if (mMaxLength > 0)
            mEditText.addValidator(new RegexpValidator("不超过" + mMaxLength + "个字符", "^(.|\\n){0," + mMaxLength + "}$"));
    }

    private void quit() {
        finish();
        // Passing 0 and 0 turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. quit then finishes the activity again without the exit
        // animation.
        quit();
    }

    private void confirm() {
        // Trimming makes text that is all spaces count as empty. The validators still check the
        // field's text as it was typed, so a length limit counts any leading or trailing spaces.
        String result = mEditText.getText().toString().trim();
        // The NO_NULL check comes before the validators, so empty text shows only this error and
        // the screen stays open.
        if (mMode == EditMode.NO_NULL && TextUtils.isEmpty(result)) {
            mEditText.setError("不能为空");
            return;
        }
        // If a validator fails, validate shows that validator's message and the activity stays
        // open with no result set.
        if (mEditText.validate()) {
            setResult(RESULT_OK, new Intent().putExtra(Constants.EDIT_RESULT, result));
            quit();
        }
    }

    /**
     * The view binder calls this when the confirm button is clicked.
     */
    public void onClick() {
        confirm();
    }


    /**
     * The caller passes an EditMode as a serializable extra under EDIT_MODE. When it is missing,
     * onCreate falls back to NO_NULL. ALL accepts any text, including an empty field.
     */
    public enum EditMode implements Serializable {
        ONLY_INTEGER,
        NO_NULL,
        ALL,
    }
}

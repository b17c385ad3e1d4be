/*
 * Shows a full-screen dialog that hosts a FoodView for choosing food materials, with a search box
 * whose text changes go to FoodView.queryFoodByName. insertContentView looks up the views and
 * binds a new MaterialFragment to the FoodView, and initView then uses those views, so it depends
 * on running after insertContentView. setFoodViewListener has to be called before initView,
 * because the canSearch flag it sets decides whether the search box starts visible. toggleSearch
 * swaps the label and click action of the search text view, and the isSearch flag lets it clear
 * the box without firing a query.
 */
package com.calrivan.health.widget.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.StatusBarCompat;
import com.calrivan.health.view.fragment.MaterialFragment;
import com.calrivan.health.widget.FoodView;

public class FoodDialog extends BaseDialog {

    private FoodView mFoodView;
    public FoodView.MaterialListener mListener;
    public String mAssignSort;
    private EditText mEtSearch;
    private TextView mTvSearch;
    /**
     * Cleared only while toggleSearch empties the box, so that the programmatic change does not
     * query the empty string.
     */
    private boolean isSearch = true;
    private ImageView mIvSearch;
    /**
     * False once an ExchangeMaterialListener is set, in which case the search box starts
     * invisible.
     */
    private boolean canSearch = true;

    /**
     * On Lollipop and later the content is laid out behind a transparent status bar; on KitKat the
     * translucent-status flag is used instead; older versions are left unchanged.
     */
    private void setTranslucentStatus(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void initView(View conentView) {
        conentView.findViewById(R.id.fl_title).setVisibility(View.GONE);
        mEtSearch.setVisibility(canSearch ? View.VISIBLE : View.INVISIBLE);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only for an Enter key event, which consumes it; any other editor action
            // falls through to the default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may deliver no key event
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change queries FoodView with the whole current text, unless toggleSearch is
                // clearing the box.
                if (isSearch)
                    mFoodView.queryFoodByName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible box is hidden and the icon goes back to search; a hidden box is shown
                // with the close icon.
                boolean visible = mEtSearch.getVisibility() == View.VISIBLE;
                mEtSearch.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                mIvSearch.setImageResource(visible ? R.mipmap.search : R.mipmap.close);
            }
        });
    }

    public FoodDialog setFoodViewListener(FoodView.MaterialListener listener) {
        mListener = listener;
        if (listener instanceof FoodView.ExchangeMaterialListener)
            canSearch = false;
        return this;
    }

    public FoodDialog setAssignSort(String assignSort) {
        mAssignSort = assignSort;
        return this;
    }

    @Override
    protected View insertContentView() {
        View view = View.inflate(getContext(), R.layout.include_foodview, null);
        mFoodView = (FoodView) view.findViewById(R.id.fv);
        mTvSearch = (TextView) view.findViewById(R.id.tv_search);
        mEtSearch = (EditText) view.findViewById(R.id.et_query_content);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_query_food);
        mFoodView.bindDialog(new MaterialFragment());
        return view;
    }

    @Override
    protected boolean hideMenu() {
        return true;
    }

    @Override
    protected String getConfirmContent() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            StatusBarCompat.setLightMode(window);
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void toggleSearch(boolean searching) {
        mTvSearch.setText(searching ? "搜索结束" : "选择原料");
        // While searching, a click clears the box quietly, sends FoodView back to the first-rank
        // category named here if it is still in search mode, and closes the keyboard; when not
        // searching, the click listener is removed.
        mTvSearch.setOnClickListener(searching ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = false;
                mEtSearch.setText("");
                isSearch = true;
                if (mFoodView != null && mFoodView.isSearch()) {
                    mFoodView.assignRank1("谷类");
                }
                SoftKeyBoardUtil.close(getContext(), mEtSearch);
            }
        } : null);
    }

}

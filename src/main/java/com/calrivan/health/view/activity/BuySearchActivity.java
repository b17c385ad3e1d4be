/*
 * Implements a local search over the shop item list loaded from the data manager, showing matches
 * in a two-column grid. The screen toggles between an edit mode, where the text field is focused
 * with the keyboard open, and a result mode, where the query shows as a tappable label. A search
 * filters items on a background pool thread, then returns to the UI thread to switch modes and,
 * 500 ms later, swap the filtered items into the list the grid adapter reads. The adapter is only
 * created after the grid is laid out, because item height depends on the measured width.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ShopItemBean;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BuySearchActivity extends GroundActivity {

    EditText mEt;
    TextView mTv;
    RecyclerView mRv;
    FrameLayout mFlMessageSearch;
    /**
     * Last submitted query; starts empty so the first edit mode shows an empty field.
     */
    private String query = "";
    /**
     * allData holds every shop item and is read by the search thread; searchData is the list the
     * adapter shows and is only changed on the UI thread.
     */
    private List<ShopItemBean> allData = new ArrayList<>(), searchData = new ArrayList<>();
    private int gap_7, ItemHeight;

    @Override
    protected void prepareData() {
        super.prepareData();
        List<ShopItemBean> shopItemBeans = Global.getDataManager().getListData(ShopItemBean.class);
        if (shopItemBeans != null) {
            allData.addAll(shopItemBeans);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_search;
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        super.configImmersionBar(immersionBar);
        immersionBar.keyboardEnable(true, 51);
    }

    @Override
    protected void initView(boolean restored) {
        mNetStateModule.setLoadAnimNum(false);
        mEt.setHint("搜索商场物品");
        prepareSearch();
        // Submitting from the keyboard's search action runs the search; other editor actions are
        // left to the default handling.
        mEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchShop();
                return true;
            }
            return false;
        });
        // Tapping the query label returns to edit mode with the last query filled in.
        mTv.setOnClickListener(v -> prepareSearch());

        mRv.setLayoutManager(new GridLayoutManager(this, 2));
        // Posted so the grid has a measured width when the item height is computed.
        mRv.post(new Runnable() {
            @Override
            public void run() {
                gap_7 = DensityUtil.dp2px(BuySearchActivity.this, 7);
                // Each of two columns gets half the width left after two 7 dp gaps, and the height
                // is three quarters of that. For example, width 1080 px with a 21 px gap gives
                // (1080 − 42) / 2 × 3 / 4 = 389.
                ItemHeight = (int) ((mRv.getWidth() - 2 * gap_7) * 1.0f/*总宽度*/ / 2f/*一行2个*/ * 3f/*宽高比例*/ / 4f);
                mRv.setAdapter(new CommonAdapter<ShopItemBean>(BuySearchActivity.this, R.layout.item_buy_item, searchData) {
                    @Override
                    protected void convert(ViewHolder holder, ShopItemBean bean, int position) {
                        SceneUtil.bindShopItem(BuySearchActivity.this, holder, bean, position, ItemHeight, gap_7, true);
                    }
                });
            }
        });
    }

    private void prepareSearch() {
        // Puts the cursor after the restored query so typing continues from its end.
        mEt.setText(query);
        mEt.setSelection(query.length());
        mTv.setVisibility(View.GONE);
        // Focus and keyboard open are delayed 250 ms, letting the label hide and the layout settle
        // first.
        mEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEt.requestFocus();
                SoftKeyBoardUtil.open(BuySearchActivity.this, mEt);
            }
        }, 250);
    }

    private void onSearchStart() {
        // The label shows the query, or the search hint when the query is empty.
        mTv.setText(TextUtils.isEmpty(query) ? "搜索商场物品" : query);
        mTv.setVisibility(View.VISIBLE);
        mEt.clearFocus();
        SoftKeyBoardUtil.close(this, mEt);
    }

    private void onSearchFinish() {
        mRv.scrollToPosition(0);
        // Passes whether the search found nothing, so the screen state can reflect an empty
        // result.
        onNet(searchData.size() == 0);
        Codes.refreshRecyclerView(mRv);
    }

    private void searchShop() {
        // Trimmed input is used both for the check and for matching, so a query of only spaces
        // counts as empty and shows the toast.
        final String s = mEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        query = s;
        onNet(NetStateModule.StateCode.LOAD);
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Matching is a plain substring test on Name, case-sensitive, and items with an ID
                // already taken are skipped. For example, two items with ID 7 that both match give
                // one result.
                final List<ShopItemBean> result = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                for (ShopItemBean bean : allData) {
                    if (bean.Name.contains(s)) {
                        if (!ids.contains(bean.ID)) {
                            result.add(bean);
                            ids.add(bean.ID);
                        }
                    }
                }
                // Mode switch and result swap are posted back to the UI thread because they touch
                // views and the adapter's list.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onSearchStart();
                    }
                });
                // The 500 ms delay lets the load state show before the results replace the old
                // ones.
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        searchData.clear();
                        searchData.addAll(result);
                        onSearchFinish();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here fills the view fields; they must be set before initView and initToolbar use
        // them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("");
        // Posted so the toolbar's navigation button has been laid out and has a width.
        mFlMessageSearch.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the Toolbar's private navigation button by reflection; if the field is
                    // absent, null or not an ImageButton, the layout is left unchanged and errors
                    // are only printed.
                    Field fieldNavi = getToolbar().getClass().getDeclaredField("mNavButtonView");
                    fieldNavi.setAccessible(true);
                    Object o = fieldNavi.get(getToolbar());
                    if (o == null) return;
                    if (o instanceof ImageButton) {
                        ImageButton navi = (ImageButton) o;
                        View container = findViewById(R.id.ll_searchbar_container);
                        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                        // Shifts the search bar right by the button's width so the two do not
                        // overlap.
                        containerParams.leftMargin = navi.getWidth();
                        container.setLayoutParams(containerParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStop() {
        // Closes the keyboard before the screen stops, so it does not stay open over the next
        // screen.
        SoftKeyBoardUtil.close(this, mEt);
        super.onStop();
    }

    /**
     * Target of the bound fl_search click; runs the same search as the keyboard action.
     */
    public void onClick() {
        searchShop();
    }
}

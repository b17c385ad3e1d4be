/*
 * Course search screen that copies every class item into memory once, filters them by name on a
 * background pool and lists the matches in a RecyclerView. search() reads and trims the edit text,
 * stores it as query, shows the loading state, and filters with duplicates removed by ID. It then
 * posts onSearchStart right away and swaps the results into the adapter's list 500 ms later
 * through onSearchFinish. prepareSearch and onSearchStart switch between edit mode (field focused,
 * keyboard open, label hidden) and result mode (label shows the query, keyboard closed); tapping
 * the label goes back to edit mode.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ClassItemBean;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.main.ClassRecommendFragment;
import com.calrivan.health.widget.NetStateModule;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClassSearchActivity extends GroundActivity {

    /**
     * These four fields are filled by the generated binder when ButterKnife.bind runs in onCreate.
     */
    EditText mEt;
    TextView mTv;
    RecyclerView mRv;
    FrameLayout mFlMessageSearch;

    /**
     * Source list for every search, filled once in prepareData and read from the worker thread.
     */
    private List<ClassItemBean> allData = new ArrayList<>();

    /**
     * Backing list handed to the adapter itself, so it is cleared and refilled only on the UI
     * thread.
     */
    private List<ClassItemBean> searchData = new ArrayList<>();

    /**
     * Last submitted trimmed query; prepareSearch puts it back into the edit text.
     */
    private String query = "";

    public void onClick() {
        search();
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // A null or empty list from the data manager falls back to the recommend screen's holder.
        // If that is null too, allData stays empty and every search finds nothing.
        List<ClassItemBean> allData = Global.getDataManager().getListData(ClassItemBean.class);
        if (allData == null || allData.isEmpty()) allData = ClassRecommendFragment.sDataHolder.getAllData();
        if (allData != null)
            this.allData.addAll(allData);
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        super.configImmersionBar(immersionBar);
        immersionBar.keyboardEnable(true, 51);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(boolean restored) {
        mNetStateModule.setLoadAnimNum(false);
        mEt.setHint("搜索课程");
        prepareSearch();
        // The keyboard's search key runs search and consumes the event; any other action returns
        // false so default handling continues.
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareSearch();
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to searchData, so refilling that list and refreshing the
        // view updates the rows without a new adapter.
        mRv.setAdapter(new CommonAdapter<ClassItemBean>(this, R.layout.item_class_vertical, searchData) {
            @Override
            protected void convert(ViewHolder holder, ClassItemBean classItemBean, int position) {
                SceneUtil.bindClassItem(ClassSearchActivity.this, holder, classItemBean, position);
            }
        });
    }

    private void prepareSearch() {
        // The cursor is placed after the restored text so typing continues at the end of the old
        // query.
        mEt.setText(query);
        mEt.setSelection(query.length());
        mTv.setVisibility(View.GONE);
        mEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEt.requestFocus();
                SoftKeyBoardUtil.open(ClassSearchActivity.this, mEt);
            }
        }, 250);
    }

    private void onSearchStart() {
        String tag = query;
        if (TextUtils.isEmpty(tag)) tag = "搜索课程";
        mTv.setText(tag);
        mTv.setVisibility(View.VISIBLE);
        mEt.clearFocus();
        SoftKeyBoardUtil.close(this, mEt);
    }

    private void onSearchFinish() {
        mRv.scrollToPosition(0);
        // Passes true when nothing matched, and false when at least one item was found.
        onNet(searchData.size() == 0);
        Codes.refreshRecyclerView(mRv);
    }

    private void search() {
        // Trimming makes an input such as "  yoga " become "yoga", and whitespace-only input
        // becomes empty, which is rejected with a toast.
        final String q = mEt.getEditableText().toString().trim();
        if (TextUtils.isEmpty(q)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        // Stored before filtering so that going back to edit mode shows the query that produced
        // the current list.
        query = q;
        onNet(NetStateModule.StateCode.LOAD);
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                //search
                final List<ClassItemBean> result = new ArrayList<>();
                List<Integer> collect = new ArrayList<>();
                // Matching is a case-sensitive substring test. With items (ID 1 "Yoga basics"),
                // (ID 1 "Yoga basics"), (ID 2 "morning yoga") and q "Yoga", the first is kept, the
                // second is skipped because ID 1 is already collected, and the third does not
                // contain "Yoga".
                for (ClassItemBean data : allData) {
                    if (data.Name.contains(q) && !collect.contains(data.ID)) {
                        result.add(data);
                        collect.add(data.ID);
                    }
                }
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onSearchStart();
                    }
                });
                // The results land 500 ms after the label switch, so the loading state stays up
                // for at least that long, even when filtering is instant.
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        //clear
                        searchData.clear();
                        searchData.addAll(result);
                        onSearchFinish();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("");
        // Posting waits until after layout, so the navigation button has a measured width. For a
        // 56 px button, the search bar's left margin becomes 56 px and it starts just right of the
        // arrow.
        mFlMessageSearch.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the Toolbar's private mNavButtonView field by reflection. A missing
                    // field, a failed access or layout params that are not FrameLayout params are
                    // caught and printed, which leaves the margin unchanged.
                    Field mNavButtonView = getToolbar().getClass().getDeclaredField("mNavButtonView");
                    mNavButtonView.setAccessible(true);
                    Object o = mNavButtonView.get(getToolbar());
                    if (o == null) return;
                    if (o instanceof ImageButton) {
                        ImageButton mNavButtonView2 = (ImageButton) o;
                        View viewById = findViewById(R.id.ll_searchbar_container);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewById.getLayoutParams();
                        layoutParams.leftMargin = mNavButtonView2.getWidth();
                        viewById.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStop() {
        // Closes the keyboard before the screen stops, so it does not stay open over whatever
        // comes next.
        SoftKeyBoardUtil.close(this, mEt);
        super.onStop();
    }

}

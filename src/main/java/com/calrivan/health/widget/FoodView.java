/*
 * A LinearLayout that lets the user browse foods in three tiers. A spinner picks the top category
 * (rank0). A tab strip over a ViewPager shows the groups under it (rank1), and each page is a
 * FoodRankFragment listing third-tier entries. bindDialog is the entry point: it stores the host
 * MaterialFragment, whose child fragment manager and listener the pages use, then builds either a
 * single exchange page or the full browsing view. Refreshes empty and refill the adapter's own
 * fragment and title lists, so the pager sees changes through notifyDataSetChanged. Nested
 * listeners receive selections from the pages.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.RefreshViewPagerAdapter;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.FoodMatchUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.FoodRankFragment;
import com.calrivan.health.view.fragment.MaterialFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class FoodView extends LinearLayout {

    /**
     * Label used as the last spinner entry and as the search tab title; isSearch and
     * queryFoodByName find the search state by comparing against it.
     */
    public final static String SEARCH = "搜索";

    private NiceSpinner mSpinner0;
    private TextView mTvRank0;
    private ViewPager mVpRank;
    private SlidingTabLayout mStl1;
    /**
     * Spinner entries; positions match spinner indexes, so the selection listener and isSearch
     * look labels up by selected index.
     */
    private List<String> rank0 = new ArrayList<>();
    /**
     * Groups under the current rank0, rebuilt on each refresh; each code is the two-digit position
     * of the name in the food_rank1 array.
     */
    private List<FoodSortBean> rank1 = new ArrayList<>();
    /**
     * Handed to the search fragment through initSearch; queryFoodByName clears and refills this
     * same list object before calling refreshData, so it is never replaced.
     */
    private List<FoodSortBean> mQueryData = new ArrayList<>();

    /**
     * Host fragment; its child fragment manager is dereferenced when the adapter is first built,
     * so it must be bound before any refresh.
     */
    private MaterialFragment mDialog;
    private RefreshViewPagerAdapter mPagerAdapter;

    /**
     * Fragments taken out of the adapter by refreshRank1, handed out again by getFoodFragment
     * before any new fragment is created.
     */
    private List<Fragment> cachefragments = new ArrayList<>();

    public FoodView(Context context) {
        this(context, null);
    }

    public FoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view; a tap anywhere on the rank0 row opens the spinner's
     * dropdown.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.widget_food_view2, this);
        mTvRank0 = (TextView) view.findViewById(R.id.tv_rank0);
        mSpinner0 = (NiceSpinner) view.findViewById(R.id.spinner_rank0);
        mStl1 = (SlidingTabLayout) view.findViewById(R.id.ctl_rank1);
        mVpRank = (ViewPager) view.findViewById(R.id.vp_void);
        view.findViewById(R.id.ll_rank0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpinner0.showDropDown();
            }
        });
    }

    /**
     * Exchange mode: appends only the given label, so the spinner offers that one entry, then
     * builds a single page for the given rank1 index narrowed to rank2Select.
     */
    public void getExchangeData(String rank0Value, int rank1Select, int rank2Select) {
        this.rank0.add(rank0Value);
        mSpinner0.attachDataSource(rank0);
        mSpinner0.setSelectedIndex(0);
        mTvRank0.setText(rank0Value);

        refreshExcahngeRank1(rank0Value, rank1Select, rank2Select);
    }

    /**
     * Browsing mode: loads the food_rank0 array with SEARCH last. Each spinner selection rebuilds
     * the tabs for the chosen label.
     */
    public void getData() {
        String[] rank0String = getResources().getStringArray(R.array.food_rank0);
        rank0.addAll(Arrays.asList(rank0String));
        rank0.add(SEARCH);
        mSpinner0.attachDataSource(rank0);
        mSpinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String rank0 = FoodView.this.rank0.get(i);
                refreshRank1(rank0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The first tab build is queued on the spinner. If the host named a sort, it jumps to that
        // sort; otherwise it shows the first category.
        mSpinner0.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && !TextUtils.isEmpty(mDialog.mAssignSort)) {
                    String sort = mDialog.mAssignSort;
                    assignRank1(sort);
                } else {
                    refreshRank1(rank0String[0]);
                }
            }
        });

    }

    /**
     * Moves the spinner to SEARCH and rebuilds only when it is not already there, so repeated
     * queries keep the existing search page and just refresh its data.
     */
    private void startSearch(){
        int index = rank0.indexOf(SEARCH);
        if (mSpinner0.getSelectedIndex() != index) {
            mSpinner0.setSelectedIndex(index);
            refreshRank1(SEARCH);
        }
    }

    /**
     * Opens the rebuilt tabs on the first tab.
     */
    private void refreshRank1(String rank0) {
        refreshRank1(rank0, 0);
    }

    /**
     * The label is set first. Labels starting with "21" change nothing else, so the previous pages
     * stay.
     */
    private void refreshRank1(String rank0, int rank1Index) {
        this.mTvRank0.setText(rank0);

        if (!rank0.startsWith("21")) {
            rank1.clear();
            List<String> rank1StringList = Arrays.asList(getResources().getStringArray(R.array.food_rank1));
            for (String rank1 : Accountant.filterRank1(rank0)) {
                // One-based position, padded to two digits: the name at array index 4 gives "05"
                // and at index 11 gives "12". A name missing from the array gives indexOf -1 and
                // so "00".
                String rank1Sort = (rank1StringList.indexOf(rank1) + 1) + "";
                if(rank1Sort.length() == 1){
                    rank1Sort = 0 + rank1Sort;
                }
                this.rank1.add(new FoodSortBean(rank1Sort, rank1));
            }

            List<Fragment> _fragments = null;
            if (mPagerAdapter == null) {
                _fragments = new ArrayList<>();
            }else{
                // The adapter's lists are cleared in place rather than replaced, because the
                // adapter holds them. Old fragments are copied to the cache first so the pages
                // built below can reuse them.
                _fragments = mPagerAdapter.getFragmentList();
                cachefragments.clear();
                cachefragments.addAll(_fragments);
                _fragments.clear();
            }

            final List<Fragment> fragments = _fragments;

            List<String> _titles = null;
            if (mPagerAdapter == null) {
                _titles = new ArrayList<>();
            }else{
                _titles = mPagerAdapter.getTitles();
                _titles.clear();
            }

            final List<String> titles = _titles;

            // Search gets a new fragment bound to mQueryData. "其他" gets one page for the fixed
            // code "21". Any other label gets one page per group, each listing all its rank2
            // entries (-1).
            if (rank0.equals(SEARCH)) {
                FoodRankFragment foodFragment = new FoodRankFragment();
                foodFragment.initSearch(mQueryData, mDialog == null ? null : mDialog.mListener);
                fragments.add(foodFragment);
                titles.add(SEARCH);
            } else if(rank0.equals("其他")){
                FoodRankFragment foodRankFragment = filterFoodRank2("21", -1);
                fragments.add(foodRankFragment);
                titles.add("其他");
            }else{
                for (FoodSortBean rank1 : this.rank1) {
                    FoodRankFragment foodRankFragment = filterFoodRank2(rank1.code, -1);
                    fragments.add(foodRankFragment);
                    titles.add(rank1.name);
                }
            }

            // Only the first build creates the adapter from these lists; later builds rely on the
            // in-place edits above plus a change notification.
            if(mPagerAdapter == null) {
                String[] titleStrings = new String[rank1.size()];
                for (int i = 0; i < titles.size(); i++) {
                    titleStrings[i] = titles.get(i);
                }
                mPagerAdapter = new RefreshViewPagerAdapter(mDialog.getChildFragmentManager(), fragments, titleStrings);
                mVpRank.setAdapter(mPagerAdapter);
            }else{
                mPagerAdapter.notifyDataSetChanged();
            }

            mStl1.setViewPager(mVpRank);
            // A requested tab beyond the built titles falls back to the first tab.
            mStl1.setCurrentTab(rank1Index >= titles.size() ? 0 : rank1Index);
        }
    }

    /**
     * Mirrors refreshRank1 for exchange mode, but builds one page and neither fills the cache nor
     * selects a tab.
     */
    private void refreshExcahngeRank1(String rank0, int rank1Index, int rank2Index) {
        if (!rank0.startsWith("21")) {
            rank1.clear();
            List<String> rank1StringList = Arrays.asList(getResources().getStringArray(R.array.food_rank1));
            for (String rank1 : Accountant.filterRank1(rank0)) {
                String rank1Sort = (rank1StringList.indexOf(rank1) + 1) + "";
                if(rank1Sort.length() == 1){
                    rank1Sort = 0 + rank1Sort;
                }
                this.rank1.add(new FoodSortBean(rank1Sort, rank1));
            }

            List<Fragment> _fragments = null;
            if (mPagerAdapter == null) {
                _fragments = new ArrayList<>();
            }else{
                _fragments = mPagerAdapter.getFragmentList();
                _fragments.clear();
            }

            final List<Fragment> fragments = _fragments;

            List<String> _titles = null;
            if (mPagerAdapter == null) {
                _titles = new ArrayList<>();
            }else{
                _titles = mPagerAdapter.getTitles();
                _titles.clear();
            }

            final List<String> titles = _titles;

            if (rank0.equals(SEARCH)) {
                FoodRankFragment foodFragment = getFoodFragment();
                foodFragment.initSearch(mQueryData, mDialog == null ? null : mDialog.mListener);
                fragments.add(foodFragment);
                titles.add(SEARCH);
            } else if(rank0.equals("其他")){
                FoodRankFragment foodRankFragment = filterFoodRank2("21", -1);
                fragments.add(foodRankFragment);
                titles.add("其他");
            }else{
                // rank1Index must be a valid index into the rebuilt groups, or get throws.
                FoodSortBean rank1 = this.rank1.get(rank1Index);
                FoodRankFragment foodRankFragment = filterFoodRank2(rank1.code, rank2Index);
                fragments.add(foodRankFragment);
                titles.add(rank1.name);
            }

            if(mPagerAdapter == null) {
                String[] titleStrings = new String[rank1.size()];
                for (int i = 0; i < titles.size(); i++) {
                    titleStrings[i] = titles.get(i);
                }
                mPagerAdapter = new RefreshViewPagerAdapter(mDialog.getChildFragmentManager(), fragments, titleStrings);
                mVpRank.setAdapter(mPagerAdapter);
            }else{
                mPagerAdapter.notifyDataSetChanged();
            }

            mStl1.setViewPager(mVpRank);
        }
    }

    /**
     * Takes the first cached fragment and removes it so it is not handed out twice; with an empty
     * cache a new fragment is made.
     */
    private FoodRankFragment getFoodFragment() {
        FoodRankFragment foodRankFragment;
        if(cachefragments.size() > 0){
            foodRankFragment = (FoodRankFragment)cachefragments.get(0);
            cachefragments.remove(foodRankFragment);
        }else{
            foodRankFragment = new FoodRankFragment();
        }

        return foodRankFragment;
    }

    /**
     * Builds one page for a rank1 code. FoodMatchUtil gives the string array of rank2 names, or -1
     * when the group has none.
     */
    private FoodRankFragment filterFoodRank2(String rank1Sort, int rank2Select) {
        int rank2StringsId = FoodMatchUtil.matchRank2String(rank1Sort);
        List<FoodSortBean> sort = new ArrayList<>();
        FoodRankFragment foodFragment = getFoodFragment();

        if (rank2StringsId == -1) {
            // Without rank2 names, the page lists the database foods matched by the pattern of the
            // group code plus "-%".
            List<FoodSortBean> foods = SystemDBHelper.getInstance(getContext()).queryFood(rank1Sort + "-%");
            foodFragment.initOther(foods, mDialog == null ? null : mDialog.mListener);
        } else {
            String[] rank2Strings = getResources().getStringArray(rank2StringsId);
            // Codes are the group code, a dash and the one-based index. The last entry uses 9
            // instead when foods exist under "-9-". With three names under "05": "05-1", "05-2",
            // then "05-9" if "05-9-%" finds foods, else "05-3".
            for (int i = 1; i <= rank2Strings.length; i++) {
                String a = null;
                if (i == rank2Strings.length) {
                    // the last rank-2 entry uses code 9 when foods are stored under it
                    List<FoodSortBean> b = SystemDBHelper.getInstance(getContext()).queryFood(rank1Sort + "-9-%");
                    if (b.size() == 0) {
                        a = String.valueOf(i);
                    }else{
                        a = String.valueOf(9);
                    }
                } else {
                    a = String.valueOf(i);
                }
                sort.add(new FoodSortBean(rank1Sort + "-" + a, rank2Strings[i - 1]));
            }

            // A non-negative rank2Select keeps only that entry, and it must be below the number of
            // names.
            if (rank2Select > -1) {
                FoodSortBean foodSortBean = sort.get(rank2Select);
                sort.clear();
                sort.add(foodSortBean);
            }

            foodFragment.init(sort, mDialog == null ? null : mDialog.mListener);
        }

        return foodFragment;
    }

    public void queryFoodByName(String name){
        queryFoodByName(name, false);
    }

    /**
     * match is passed through to the database query. An empty or null name leaves the results
     * empty, which clears the search page. A non-empty name with no hits shows a toast.
     */
    public void queryFoodByName(String name, boolean match){
        startSearch();

        mQueryData.clear();
        if(!TextUtils.isEmpty(name)) {
            mQueryData.addAll(SystemDBHelper.getInstance(getContext()).queryFoodByName(name, match));
            if(mQueryData.size() == 0){
                ToastUtil.show("无查询结果");
            }
        }

        // Finds the search page by its title rather than by position. This relies on the adapter
        // having been built by an earlier refresh.
        List<Fragment> fragments = mPagerAdapter.getFragmentList();
        int i = mPagerAdapter.getTitles().indexOf(SEARCH);
        if (i >= 0) {
            ((FoodRankFragment)fragments.get(i)).refreshData();
        }
    }

    /**
     * Selects the rank0 label that Accountant maps the sort to, then rebuilds its tabs from the
     * first tab.
     */
    public void assignRank1(String sort) {
        String rank0Value = Accountant.sortMatchRank0(sort);
        mSpinner0.setSelectedIndex(rank0.indexOf(rank0Value));
        if (sort.equals("食用油")) {
            refreshRank1(rank0Value, 0);
        } else {
            refreshRank1(rank0Value);
        }
    }

    /**
     * Returns the index of the first group whose code starts with code[0], or -1 when none does.
     */
    private int locateRank1(String[] code) {
        for (int i = 0; i < rank1.size(); i++) {
            FoodSortBean bean = rank1.get(i);
            if (bean.code.startsWith(code[0])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears a static field on FoodSortBean, which holds across every view instance.
     */
    public void release() {
        FoodSortBean.selectRank3 = null;
    }

    /**
     * Acts only for a one-character code, rebuilding the tabs for the rank0 label that code maps
     * to.
     */
    private void filterFood(String code, int length) {
        if (length == 1) {
            String rank0 = Accountant.codeMatchRank0(code);
            rank1.clear();
            refreshRank1(rank0);
        }
    }

    /**
     * An ExchangeMaterialListener on the host selects exchange mode using its stored ranks; any
     * other listener, or none, selects full browsing.
     */
    public void bindDialog(MaterialFragment dialog) {
        this.mDialog = dialog;
        if(this.mDialog != null && this.mDialog.mListener != null && this.mDialog.mListener instanceof ExchangeMaterialListener){
            ExchangeMaterialListener listener = (ExchangeMaterialListener)this.mDialog.mListener;
            getExchangeData(listener.rank0, listener.rank1, listener.rank2);
        }else{
            getData();
        }
    }

    /**
     * True when the spinner's selected label is SEARCH; false before the spinner exists.
     */
    public boolean isSearch(){
        if(mSpinner0 != null){
            return this.rank0.get(mSpinner0.getSelectedIndex()).equals(SEARCH);
        }

        return false;
    }

    /**
     * Tab entry carrying only a title; both icon ids are 0.
     */
    public static class Tab implements CustomTabEntity {

        private String title;

        public Tab(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }

    }

    /**
     * Callbacks the pages use: add or toggle a food, ask whether a code is already chosen, and
     * close the host.
     */
    public interface MaterialListener {
        void onAddMaterial(FoodSortBean sort);

        boolean onCheck(String code);

        void onClose();
    }

    /**
     * Carries the rank0 label, rank1 index and rank2 index that bindDialog passes to
     * getExchangeData. onCheck is false for every code, and onClose does nothing.
     */
    public static abstract class ExchangeMaterialListener implements MaterialListener {

        public String rank0;
        public int rank1;
        public int rank2;

        public ExchangeMaterialListener(String rank0, int rank1, int rank2) {
            this.rank0 = rank0;
            this.rank1 = rank1;
            this.rank2 = rank2;
        }

        @Override
        public abstract void onAddMaterial(FoodSortBean sort);

        @Override
        public boolean onCheck(String code) {
            return false;
        }

        @Override
        public void onClose() {
        }
    }

    /**
     * Edits the caller's material list directly and refreshes the given RecyclerView after each
     * change.
     */
    public static abstract class AddMaterialListener implements MaterialListener {

        private List<MaterialBean> materials;

        private RecyclerView rvMaterial;

        public AddMaterialListener(List<MaterialBean> materials, RecyclerView rvMaterial) {
            this.materials = materials;
            this.rvMaterial = rvMaterial;
        }

        @Override
        public void onAddMaterial(FoodSortBean sort) {
            onAddMaterialBySort(sort);
        }

        /**
         * An existing code gets the weight added, capped at 999, so 950 plus 80 gives 999. Both
         * paths call onClose.
         */
        public void onExchangeMaterialBySort(String code, int exchangeWeight) {
            for (MaterialBean material : materials) {
                if (material.code.equals(code)) {
                    material.weight += exchangeWeight;
                    if (material.weight > 999) {
                        material.weight = 999;
                    }
                    if (rvMaterial.getAdapter() != null) {
                        rvMaterial.getAdapter().notifyDataSetChanged();
                    }
                    onClose();
                    return;
                }
            }
            // A new code is inserted before the first material whose sort comes later in
            // template_sort, or before a same-sort material ending in "-999". If the loop never
            // breaks, index2 reaches the size and the item is appended. A sort that is last in
            // template_sort is always appended.
            String selectMaterialSort = Accountant.codeMatchSort(Global.getInstance(), code);
            List<String> templateSortList = Arrays.asList(Global.getInstance().getResources().getStringArray(R.array.template_sort));
            int index2;
            if (templateSortList.indexOf(selectMaterialSort) != templateSortList.size() - 1) {
                index2 = 0;
                for (int i = 0; i < materials.size(); i++) {
                    MaterialBean material = materials.get(i);
                    String s = Accountant.codeMatchSort(Global.getInstance(), material.code);
                    if (templateSortList.indexOf(selectMaterialSort) < templateSortList.indexOf(s) ||
                            (templateSortList.indexOf(selectMaterialSort) == templateSortList.indexOf(s) && material.code.endsWith("-999"))) {
                        index2 = i;
                        break;
                    }
                    index2++;
                }
                materials.add(index2, new MaterialBean(code, "", exchangeWeight));
            } else {
                index2 = materials.size();
                materials.add(new MaterialBean(code, "", exchangeWeight));
            }
            if (rvMaterial.getAdapter() != null) {
                rvMaterial.getAdapter().notifyDataSetChanged();
                ((LinearLayoutManager) rvMaterial.getLayoutManager()).scrollToPosition(index2);
            }
            onClose();
        }

        /**
         * Toggles a selection. An existing code is removed without calling onClose. The return
         * right after the removal ends the loop before the iterator can throw.
         */
        public void onAddMaterialBySort(FoodSortBean selectFood) {
            for (MaterialBean material : materials) {
                if (material.code.equals(selectFood.code)) {
                    materials.remove(material);
                    if (rvMaterial.getAdapter() != null) {
                        rvMaterial.getAdapter().notifyDataSetChanged();
                    }
                    return;
                }
            }
            String selectMaterialSort = Accountant.codeMatchSort(Global.getInstance(), selectFood.code);
            List<String> templateSortList = Arrays.asList(Global.getInstance().getResources().getStringArray(R.array.template_sort));
            int index2;
            // Example with template order A, B, C and a list of sorts [A, B, C], adding a B. At
            // i=0, A is not later, so index2 becomes 1. At i=1, B is equal and not "-999", so
            // index2 becomes 2. At i=2, C is later, so the loop breaks and the new B lands at 2,
            // after the old B.
            if (templateSortList.indexOf(selectMaterialSort) != templateSortList.size() - 1) {
                index2 = 0;
                for (int i = 0; i < materials.size(); i++) {
                    MaterialBean material = materials.get(i);
                    String s = Accountant.codeMatchSort(Global.getInstance(), material.code);
                    if (templateSortList.indexOf(selectMaterialSort) < templateSortList.indexOf(s) ||
                            (templateSortList.indexOf(selectMaterialSort) == templateSortList.indexOf(s) && material.code.endsWith("-999"))) {
                        index2 = i;
                        break;
                    }
                    index2++;
                }
                materials.add(index2, new MaterialBean(selectFood.code, selectFood.name));
            } else {
                index2 = materials.size();
                materials.add(new MaterialBean(selectFood.code, selectFood.name));
            }
            if (rvMaterial.getAdapter() != null) {
                rvMaterial.getAdapter().notifyDataSetChanged();
                ((LinearLayoutManager) rvMaterial.getLayoutManager()).scrollToPosition(index2);
            }
            onClose();
        }

        /**
         * True when any material in the list already has this code.
         */
        @Override
        public boolean onCheck(String code) {
            for (MaterialBean material : materials) {
                if (material.code.equals(code)) {
                    return true;
                }
            }
            return false;
        }
    }
}

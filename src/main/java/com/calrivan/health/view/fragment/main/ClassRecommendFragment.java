/*
 * Shows a course screen made of a header with eight category entries followed by two sections: a
 * horizontal row of hot courses and a vertical list of featured courses, each showing at most six
 * items. Course lists come either from the static DataHolder, consumed once when its prepare flag
 * is set, or from a network request whose result is grouped on a pool thread and swapped into the
 * fragment on the UI thread. The grouped lists live in one SparseArray keyed by course
 * Classification, plus two negative keys for the hot and featured sections. Tapping a category or
 * a section's more link hands the matching list to the global DataManager and opens
 * MoreClassActivity with the title.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.ClassItemBean;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.activity.MoreClassActivity;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 课程 - 为你推荐 - 热门课程或精品课程
 */
public class ClassRecommendFragment extends NetFragment {

    //两种课程区域使用的key
    public static final int GOOD_INDEX = -2;
    /**
     * Negative keys keep the two section lists apart from the category keys 0 to 7 that the header
     * looks up in data.
     */
    public static final int HOT_INDEX = -1;

    /**
     * Both inner adapters return min(size, ITEM_MAX), so a section with 10 courses shows 6; the
     * full list still goes to the more screen.
     */
    private static final int ITEM_MAX = 6;

    RecyclerView mRv;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Section titles; convert and the more click branch on the exact featured title string, so
     * renaming one means changing those comparisons too.
     */
    private List<String> columns = new ArrayList<>();
    private List<ClassItemBean> allData = new ArrayList<>();
    /**
     * Only replaced on the UI thread, either in prepareData or in the getData callback.
     */
    private SparseArray<List<ClassItemBean>> data = new SparseArray<>();
    //适配完整屏幕
    private int ItemWidth;
    /**
     * Pixel values of 5dp and 14dp, computed in initView before the adapter is attached.
     */
    private int gap_5, gap_14;
    /**
     * Shared by every instance; whoever fills it sets prepare so the next prepareData uses it
     * instead of the network.
     */
    public static DataHolder sDataHolder = new DataHolder();

    @Override
    protected void prepareData() {
        super.prepareData();
        // Each list is copied into a new ArrayList before sDataHolder.clear() runs, because clear
        // empties the holder's lists in place and would otherwise empty the fragment's data too.
        if (sDataHolder.prepare) {
            sDataHolder.prepare = false;
            // Tells initView not to show the loading state, since success is reported right below
            // without a request.
            sDataHolder.skip_load = true;
            allData.clear();
            data.clear();
            for (int i = 0; i < sDataHolder.data.size(); i++) {
                data.put(sDataHolder.data.keyAt(i), new ArrayList<>(sDataHolder.data.get(sDataHolder.data.keyAt(i), new ArrayList<>())));
            }
            allData.addAll(sDataHolder.allData);
            sDataHolder.clear();

            Global.getDataManager().setListData(allData, ClassItemBean.class);
            onNet(NetStateModule.StateCode.SUCCESS);
        } else {
            getData();
        }
    }

    @Override
    protected void initView(View view) {
        // finishRefresh(400) closes the indicator after a delay whatever the request outcome; the
        // list itself updates when the callback arrives.
        mRefreshLayout.setOnRefreshListener(p -> {
            getData();
            mRefreshLayout.finishRefresh(400);
        });

        mNSM.setLoadColor(Color.WHITE);
        mNSM.setLoadAnimNum(false);
        // skip_load is consumed once, so later view creations show loading again.
        if (sDataHolder.skip_load) {
            sDataHolder.skip_load = false;
        } else {
            onNet(NetStateModule.StateCode.LOAD);
        }

        //适配完整屏幕
        gap_5 = DensityUtil.dp2px(view.getContext(), 5);
        gap_14 = DensityUtil.dp2px(view.getContext(), 14);
        //只显示热门和精品课程
        columns.clear();
        columns.add("热门课程");
        columns.add("精品课程");
        // Each of the two rows binds its inner list from data at bind time; before any data
        // arrives data.get returns null and the setters return early, leaving the inner list empty
        // until a rebind.
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_column_class, columns) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_column, item);

                if (item.equals("精品课程"))
                    setVerticalItem(helper.getView(R.id.rv_item), data.get(GOOD_INDEX));
                else
                    setHorizontalItem(helper.getView(R.id.rv_item), data.get(HOT_INDEX));

                //更多点击事件
                helper.getView(R.id.ll_item_more).setOnClickListener(v -> moreItem(data.get(item.equals("精品课程") ? GOOD_INDEX : HOT_INDEX), item));

            }
        };
        baseQuickAdapter.openLoadAnimation(1);
        baseQuickAdapter.addHeaderView(getCategories());

        //关闭列表条目动画
        mRv.getItemAnimator().setAddDuration(0);
        mRv.getItemAnimator().setChangeDuration(0);
        mRv.getItemAnimator().setMoveDuration(0);
        mRv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Posting waits until mRv is laid out so getWidth is measured; the adapter is set inside
        // the same block, so convert never sees ItemWidth as 0.
        mRv.post(() -> {
            // Fits about 2.3 cards across. Example: width 1080 with gap_14 42 and gap_5 15 gives
            // (1080 - 42 - 60) / 2.3 = 425.
            ItemWidth = (int) ((mRv.getWidth() - gap_14 - gap_5 * 4) * 1f / 2.3f);
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));
            mRv.setAdapter(baseQuickAdapter);
        });

    }

    /**
     * 横向课程
     */
    private void setHorizontalItem(RecyclerView viewById, List<ClassItemBean> data) {
        if (data == null)
            return;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewById.setLayoutManager(linearLayoutManager);
        viewById.setAdapter(new CommonAdapter<ClassItemBean>(getContext(), R.layout.item_buy_item, data) {
            @Override
            protected void convert(ViewHolder holder, ClassItemBean item, int position) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();

                //适配完整屏幕
                params.width = ItemWidth;
                // Height is two thirds of the width, e.g. 425 gives 283.
                params.height = ItemWidth * 2 / 3;
                // The first card gets the 14dp left margin and the last the 14dp right margin,
                // others 5dp; getItemCount is the capped count, so with more than six items the
                // sixth is treated as last.
                params.leftMargin = position == 0 ? gap_14 : gap_5;
                params.rightMargin = position >= getItemCount() - 1 ? gap_14 : gap_5;
                params.topMargin = gap_5 * 2;
                params.bottomMargin = gap_5 * 3;

                ImageView imageView = holder.getView(R.id.iv_item);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.color.gray_C);
                Glide.with(getActivity()).applyDefaultRequestOptions(options).load(item.Image).into(imageView);
                holder.getConvertView().setOnClickListener(v -> {
                    // Logged-in users open the course page; otherwise login is only started when
                    // the host is a GroundActivity, and nothing happens in any other host.
                    if (Global.getInstance().isLogin())
                        SceneUtil.enterClassWeb(getContext(), item.AddressUrl, "课程详情");
                    else {
                        if (getContext() != null && getContext() instanceof GroundActivity)
                            ((GroundActivity) getContext()).startLoginActivity();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return Math.min(mDatas.size(), ITEM_MAX);
            }
        });
    }

    /**
     * 纵向课程
     */
    private void setVerticalItem(RecyclerView viewById, List<ClassItemBean> data) {
        if (data == null)
            return;
        // Disabling vertical scroll makes the nested list lay out at full height inside the outer
        // RecyclerView, which does the scrolling.
        viewById.setLayoutManager(new LinearLayoutManager(getContext()) {
            //禁止RecyclerView内部滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        viewById.setAdapter(new CommonAdapter<ClassItemBean>(getContext(), R.layout.item_class_vertical, data) {
            @Override
            protected void convert(ViewHolder holder, ClassItemBean item, int position) {
                SceneUtil.bindClassItem(getContext(), holder, item, position);
            }

            @Override
            public int getItemCount() {
                return Math.min(mDatas.size(), ITEM_MAX);
            }
        });
    }

    /**
     * 网络请求，所有课程区域
     */
    private void getData() {
        NovateClient.GetShoppConfigure(getContext(), new NovateListCallback<List<ClassItemBean>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onNet(NetStateModule.StateCode.ERROR);
            }

            @Override
            public void onNext(List<ClassItemBean> classItemBeans) {
                // Grouping runs off the UI thread and touches only newly created lists, which are
                // swapped into the fields on the UI thread.
                ThreadUtil.getNormalPool().execute(() -> {
                    List<ClassItemBean> newAllData = new ArrayList<>();
                    SparseArray<List<ClassItemBean>> newData = new SparseArray<>();
                    // Pre-creating both section lists means the get calls for HOT_INDEX and
                    // GOOD_INDEX below never return null.
                    newData.put(HOT_INDEX, new ArrayList<>());
                    newData.put(GOOD_INDEX, new ArrayList<>());

                    for (int k = 0; k < classItemBeans.size(); k++) {
                        ClassItemBean item = classItemBeans.get(k);
                        newAllData.add(item);
                        // Category lists are created lazily, one per distinct Classification
                        // value.
                        List<ClassItemBean> list = newData.get(item.Classification);
                        if (list == null) {
                            list = new ArrayList<>();
                            newData.put(item.Classification, list);
                        }
                        list.add(item);

                        if (item.IsHot == 1) {
                            list = newData.get(HOT_INDEX);
                            // Inserting at a random index from 0 to size shuffles the section;
                            // with 2 items already present, nextInt(3) picks position 0, 1 or 2.
                            // An item flagged both hot and fine lands in both sections as well as
                            // its category.
                            list.add(new Random().nextInt(list.size() + 1), item);
                        }

                        if (item.IsFine == 1) {
                            list = newData.get(GOOD_INDEX);
                            list.add(new Random().nextInt(list.size() + 1), item);
                        }
                    }

                    // Fields and the DataManager are updated only here on the UI thread, then the
                    // section rows are rebound.
                    ThreadUtil.runOnUIThread(() -> {
                        allData.clear();
                        allData.addAll(newAllData);
                        data.clear();
                        for (int i = 0; i < newData.size(); i++)
                            data.put(newData.keyAt(i), newData.valueAt(i));
                        Global.getDataManager().setListData(allData, ClassItemBean.class);

                        //子列表刷新
                        if (mRv != null && mRv.getAdapter() != null)
                            mRv.getAdapter().notifyItemRangeChanged(1, columns.size());

                        onNet(NetStateModule.StateCode.SUCCESS);
                    });
                });
            }

        });

    }

    /**
     * 课程 - 分类
     */
    private View getCategories() {
        // Without a context no header is built.
        if (getContext() == null)
            return null;
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.include_class_categories, null);
        // ids and titles pair by index, and that index is also the data key, so entry i opens the
        // courses whose Classification is i.
        int[] ids = {R.id.ll_item1, R.id.ll_item2, R.id.ll_item3, R.id.ll_item4,
                R.id.ll_item5, R.id.ll_item6, R.id.ll_item7, R.id.ll_item8};
        String[] titles = {"食养之道", "健康之路", "营养配餐", "健康重塑", "体重管理", "慢性调理", "儿童营养", "母婴健康"};
        //分类点击进入更多课程
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            containerView.findViewById(ids[index]).setOnClickListener(v -> {
                // A category with no courses opens the more screen with an empty list.
                List<ClassItemBean> list = data.get(index);
                if (list == null)
                    list = new ArrayList<>();
                moreItem(list, titles[index]);
            });
        }

        return containerView;
    }

    /**
     * 更多课程
     */
    private void moreItem(List<ClassItemBean> list, String title) {
        //通过DataManager传递列表数据
        Global.getDataManager().setListData(list == null ? new ArrayList<>() : list, ClassItemBean.class);
        // The screen title travels as the COLUMN_CLASS extra while the list itself goes through
        // the DataManager.
        startActivity(new Intent(getContext(), MoreClassActivity.class).putExtra("COLUMN_CLASS", title));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds mRv and mRefreshLayout from the root view returned by the base class;
        // onDestroyView unbinds them.
        ButterKnife.bind(this, v);

        return v;
    }

    /**
     * 重新获取数据监听器
     */
    @Override
    protected View.OnClickListener getReNetListener() {
        // Retry shows the loading state and requests again.
        return v -> {
            onNet(NetStateModule.StateCode.LOAD);
            getData();
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_recommend;
    }

    /**
     * Carries preloaded course lists between screens; setting prepare makes the next prepareData
     * adopt them once, and skip_load then suppresses one loading state.
     */
    public static class DataHolder {
        public boolean prepare;
        //跳过加载状态显示
        public boolean skip_load;

        private List<ClassItemBean> allData = new ArrayList<>();
        private SparseArray<List<ClassItemBean>> data = new SparseArray<>();

        public List<ClassItemBean> getAllData() {
            return allData;
        }

        public void setAllData(List<ClassItemBean> allData) {
            this.allData = allData;
        }

        public SparseArray<List<ClassItemBean>> getData() {
            return data;
        }

        public void setData(SparseArray<List<ClassItemBean>> data) {
            this.data = data;
        }

        /**
         * Empties the current lists in place, including any lists handed in through the setters.
         */
        public void clear() {
            data.clear();
            allData.clear();
        }
    }

}

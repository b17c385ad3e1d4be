/*
 * Shows messages in three pager tabs and filters them by a level and a type chosen from a
 * drop-down menu. Messages are requested when the fragment attaches and sorted by MsgType into
 * three buckets in mMsgData. Each bucket is filtered by currentLevel and currentType before it is
 * handed to the MessageFragment at the same position. Once messages arrive, the level and type
 * config lists are requested; the counter typeAndLevel records their arrival and gates the menu
 * until both are in and the list has been refreshed. Choosing a menu entry rewrites the summary
 * label and refilters all three tabs.
 */
package com.calrivan.health.view.fragment.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.RQHandler.NovateRequest;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.MessageFragment;
import com.calrivan.health.view.fragment.NetFragment;
import com.calrivan.health.widget.NetStateModule;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息(带消息筛选)
 */

public class MessageParentFragment0 extends NetFragment {

    /**
     * Set by the generated binder when the view is created and nulled on unbind. mLlSortPlatform
     * is the panel that slides, mFlSortContainer is the container whose background fades behind
     * it, and mRvSort is the one list that shows either the level or the type menu.
     */
    SlidingTabLayout mTlMessage;
    ViewPager mVpMessage;
    TextView mTvSortPeople;
    TextView mTvSortType;
    RecyclerView mRvSort;
    LinearLayout mLlSortPlatform;
    FrameLayout mFlSortContainer;
    LinearLayout mLlSortSelect;
    TextView mTvSortSelect;

    /**
     * Label of the catch-all entry, with ID -1, that is placed first in each menu. filterMsg and
     * onSortSelect treat a selection with this label as no filter.
     */
    private final String SORT_ALL = "全部";

    private CommonAdapter<MessageTypeBean.LevelConfigBean> mLevelAdapter;
    private CommonAdapter<MessageTypeBean.TypeConfigBean> mTypeAdapter;

    private MessageTypeBean mTypeBean;
    /**
     * Message buckets keyed 0 to 2, one per tab, where the key is MsgType minus one. The lists are
     * cleared and refilled in place and survive view recreation.
     */
    private HashMap<Integer, List<MsgBeanV2>> mMsgData = new HashMap<>();
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * The selected menu entries. Each is null until its config loads, and a null selection lets
     * every message through.
     */
    private MessageTypeBean.LevelConfigBean currentLevel;
    private MessageTypeBean.TypeConfigBean currentType;
    /**
     * Set while the menu slides, so taps made during the 250 ms animation are ignored.
     */
    private boolean isTogging;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_parent0;
    }

    /**
     * Gives mTypeBean empty lists up front. The menu adapters wrap these same list objects, and
     * the later config responses fill them in place.
     */
    @Override
    protected void prepareData() {
        super.prepareData();
        mTypeBean = new MessageTypeBean();
        mTypeBean.TypeConfig = new ArrayList<>();
        mTypeBean.LevelConfig = new ArrayList<>();
    }

    /**
     * Queues the message request and starts it before the view may exist. Its result goes into
     * mMsgData and reaches the tabs through filterMsg.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //提前获取消息列表信息
        getMsgData();
        mNetHandler.executeRequest();
    }

    @Override
    protected void initView(View root) {
        // Creates the menu listeners and, if not yet built, the two menu adapters over mTypeBean's
        // lists, then shows the level list.
        initSortMenu();

        // A recreated view keeps the three fragments, which the pager finds again, and their
        // buckets; the messages loaded on attach are handed to them again once they are shown.
        final boolean recreated = !mFragments.isEmpty();

        //add fragment
        for (int pos = mFragments.size(); pos < 3; ++pos) {
            // On first creation the list is empty, so the loop runs for pos 0, 1 and 2 and adds
            // three fragments and three empty buckets. After recreation the size is already 3,
            // nothing is added, and the filled buckets are kept.
            MessageFragment messageFragment = new MessageFragment();
            mFragments.add(messageFragment);

            //type 从1开始
            mMsgData.put(pos, new ArrayList<MsgBeanV2>());
        }

        //预加载与缓存 防止ViewPager销毁MessageFragment
        mVpMessage.setOffscreenPageLimit(mFragments.size());

        //add viewpager
        String[] title = new String[]{"图文", "文字", "图片"};

        // filterMsg gives bucket i to the fragment at index i, so page i shows messages of MsgType
        // i + 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragments, title);
        mVpMessage.setAdapter(adapter);

        mTlMessage.setViewPager(mVpMessage);

        // Posted to run after the current main-thread pass. The request started in onAttach may
        // already have finished by then, so a recreated view is refilled here from the stored
        // buckets.
        mVpMessage.post(new Runnable() {
            @Override
            public void run() {
                if (recreated) filterMsg(false);
                // 传入需要显示错误状态的view
                mNetHandler.handleResult(mVpMessage);
            }
        });
    }

    /**
     * Queues the message list request under key 0 without starting it; onAttach starts it with
     * executeRequest.
     */
    public void getMsgData() {

        mNetHandler.addRequest(0,
                new NovateRequest<List<MsgBeanV2>>(getContext(), NovateRequest.getGetConfig("GetMessageListV2")) {
                    @Override
                    protected void onSuccess(List<MsgBeanV2> bean) {
                        System.out.println("getMsg");
                        //先清空所有数据
                        for (List<MsgBeanV2> itemData : mMsgData.values()) {
                            // Clearing the existing bucket lists means a repeated response
                            // replaces, rather than adds to, the messages shown.
                            itemData.clear();
                        }
                        //按照消息类型来进行分类筛选
                        if (bean.size() > 0) {
                            for (MsgBeanV2 itemBean : bean) {
                                // MsgType outside 1..3 is dropped. For example, MsgType 2 goes to
                                // key 1, the second tab, while MsgType 0 or 4 is skipped. The next
                                // check skips any key that has no bucket.
                                if (itemBean.MsgType < 1 || itemBean.MsgType > 3) continue;
                                int key = itemBean.MsgType - 1;
                                if (key >= mMsgData.size()) continue;
                                List<MsgBeanV2> value = mMsgData.get(key);
                                value.add(itemBean);
                            }
                        }
                        //刷新数据
                        filterMsg(false);
                        onNet(NetStateModule.StateCode.SUCCESS);
                        // The menu configs are queued only after messages arrive. getTypeandLevel2
                        // does nothing once both configs have arrived (counter 2 or more).
                        getTypeandLevel2();
                    }

                    @Override
                    protected void onError(int code) {
                        onNetError();
                    }
                });
    }

    /**
     * After a failed message load, each child MessageFragment is set to the SUCCESS state and this
     * page reports ERROR.
     */
    private void onNetError() {
        for (int pos = 0; pos < mFragments.size(); ++pos) {
            Fragment fragment = mFragments.get(pos);
            if (fragment instanceof MessageFragment) {
                ((MessageFragment) fragment).onNet(NetStateModule.StateCode.SUCCESS);
            }
        }
        onNet(NetStateModule.StateCode.ERROR);

    }

    //type与level配置的加载计数
    private int typeAndLevel = 0;

    /**
     * Each config success callback calls this once. The second call (counter 2) refreshes the menu
     * list and moves the counter to 3, which toggleSortMenu takes as ready. A failed request skips
     * this call, so the counter stays below 2.
     */
    private synchronized void initTypeAndLevel() {
        typeAndLevel++;
        if (typeAndLevel == 2) {
            Codes.refreshRecyclerView(mRvSort);
            typeAndLevel++;
        }
    }


    /**
     * Unless both configs have arrived, resets the counter and queues the type config under key 1
     * and the level config under key 2. toggleSortMenu calls this to retry when an earlier attempt
     * left the counter below 2.
     */
    public void getTypeandLevel2() {
        if (typeAndLevel < 2) {
            typeAndLevel = 0;
            mNetHandler.addRequest(1,
                    new NovateRequest<MessageTypeBean>(getContext(), NovateRequest.getGetConfig("GetTypeConfig")) {
                        @Override
                        protected void onSuccess(MessageTypeBean bean) {
                            // A response without TypeConfig leaves the menu list as it is but
                            // still counts as arrived. Otherwise the catch-all entry goes first,
                            // becomes the selection, and the server entries follow.
                            if (bean.TypeConfig != null) {
                                mTypeBean.TypeConfig.clear();
                                MessageTypeBean.TypeConfigBean configBean = new MessageTypeBean.TypeConfigBean();
                                configBean.ID = -1;
                                configBean.Types = SORT_ALL;
                                // Selecting the new catch-all entry drops any earlier type filter
                                // after a reload.
                                currentType = configBean;
                                mTypeBean.TypeConfig.add(configBean);
                                mTypeBean.TypeConfig.addAll(bean.TypeConfig);
                            }
                            initTypeAndLevel();
                        }

                        @Override
                        protected void onError(int code) {

                        }
                    });
            mNetHandler.addRequest(2,
                    new NovateRequest<MessageTypeBean>(getContext(), NovateRequest.getGetConfig("GetLevelConfig")) {
                        @Override
                        protected void onSuccess(MessageTypeBean bean) {
                            // Same as the type callback: the catch-all level entry is selected and
                            // placed before the server entries, and a missing LevelConfig still
                            // counts as arrived.
                            if (bean.LevelConfig != null) {
                                mTypeBean.LevelConfig.clear();
                                MessageTypeBean.LevelConfigBean levelBean = new MessageTypeBean.LevelConfigBean();
                                levelBean.ID = -1;
                                levelBean.Levels = SORT_ALL;
                                currentLevel = levelBean;
                                mTypeBean.LevelConfig.add(levelBean);
                                mTypeBean.LevelConfig.addAll(bean.LevelConfig);
                            }
                            initTypeAndLevel();
                        }

                        @Override
                        protected void onError(int code) {
                            ToastUtil.show("获取筛选信息失败");
                        }
                    });

        }
    }


    /**
     * Loads the type config and then the level config in sequence through NovateClient, then
     * queues the message reload. If both configs are already in (counter 2 or more), it only
     * requeues the message request. A failure at either step calls onNetError.
     */
    public void getTypeandLevel() {
        if (typeAndLevel >= 2) {
            getMsgData();
            return;
        }
        typeAndLevel = 0;
        NovateClient.getTypeConfig(getContext(), new NovateCallback<MessageTypeBean>(getContext()) {

            @Override
            public void onNext(MessageTypeBean bean) {
                if (bean != null && bean.TypeConfig != null) {
                    mTypeBean.TypeConfig.clear();
                    MessageTypeBean.TypeConfigBean configBean = new MessageTypeBean.TypeConfigBean();
                    configBean.ID = -1;
                    configBean.Types = SORT_ALL;
                    currentType = configBean;
                    mTypeBean.TypeConfig.add(configBean);
                    mTypeBean.TypeConfig.addAll(bean.TypeConfig);
                }

                typeAndLevel++;

                NovateClient.getLevelConfig(MessageParentFragment0.this.getContext(),
                        new NovateCallback<MessageTypeBean>(MessageParentFragment0.this.getContext()) {

                    @Override
                    public void onNext(MessageTypeBean bean) {
                        if (bean != null && bean.LevelConfig != null) {
                            mTypeBean.LevelConfig.clear();
                            MessageTypeBean.LevelConfigBean levelBean = new MessageTypeBean.LevelConfigBean();
                            levelBean.ID = -1;
                            levelBean.Levels = SORT_ALL;
                            currentLevel = levelBean;
                            mTypeBean.LevelConfig.add(levelBean);
                            mTypeBean.LevelConfig.addAll(bean.LevelConfig);
                        }
                        // The counter reaches 2 here only because the type step already counted.
                        // At 2 the list is refreshed and the counter set to 3 before messages are
                        // requested.
                        typeAndLevel++;

                        /*防止未获取type就筛选*/
                        if (typeAndLevel < 2) return;

                        if (typeAndLevel == 2) {
                            Codes.refreshRecyclerView(mRvSort);
                            typeAndLevel++;
                        }

                        getMsgData();
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        onNetError();
                    }
                });
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                onNetError();
            }
        });
    }

    /**
     * Mode 0 shows the level list and marks mTvSortPeople selected; mode 1 shows the type list.
     * Any other value changes nothing.
     */
    private void changeSortMode(int type) {
        if (type == 0) {
            mTvSortPeople.setSelected(true);
            mTvSortType.setSelected(false);
            mRvSort.setAdapter(mLevelAdapter);
        } else if (type == 1) {
            mTvSortPeople.setSelected(false);
            mTvSortType.setSelected(true);
            mRvSort.setAdapter(mTypeAdapter);
        }
    }

    /**
     * Redraws the menu so the check mark follows the new choice, builds the summary label, and
     * refilters every tab with replace true. For example, catch-all level with type "X" gives "X";
     * level "L" with type "X" gives "L  X" with two spaces; catch-all type gives the level label
     * alone.
     */
    private void onSortSelect() {
        Codes.refreshRecyclerView(mRvSort);

        String level = currentLevel != null ? currentLevel.Levels : SORT_ALL;
        if (currentType != null && !currentType.Types.equals(SORT_ALL)) {
            if (level.equals(SORT_ALL)) {
                level = currentType.Types;
            } else {
                level += ("  " + currentType.Types);
            }
        }
        mTvSortSelect.setText(level);

        filterMsg( true);
    }

    /**
     * For each tab position, builds a new list from that position's bucket and passes it to the
     * fragment. replace is false after a load and true after a menu choice.
     */
    private void filterMsg(boolean replace) {
        for (int pos = 0; pos < mFragments.size(); ++pos) {
            Fragment fragment = mFragments.get(pos);

            if (fragment instanceof MessageFragment) {

                //显示与隐藏item数据
                ArrayList<MsgBeanV2> filteredData = new ArrayList<>();
                List<MsgBeanV2> originData = mMsgData.get(pos);
                for (MsgBeanV2 itemOrigin : originData) {
                    // An item is kept unless a filter is set to a real value and the item's own
                    // value is non-empty and different. For example, with type "X" chosen, an item
                    // of type "Y" is dropped but an item with an empty Type is kept.
                    boolean needAdd = true;

                    //过滤:根据type筛选
                    if (currentType != null && !TextUtils.isEmpty(itemOrigin.Type)
                            && !currentType.Types.equals(SORT_ALL) && !currentType.Types.equals(itemOrigin.Type))
                        needAdd = false;

                    //过滤:根据level筛选
                    if (currentLevel != null && !TextUtils.isEmpty(itemOrigin.Levels)
                            && !currentLevel.Levels.equals(SORT_ALL) && !currentLevel.Levels.equals(itemOrigin.Levels))
                        needAdd = false;

                    if (needAdd) {
                        filteredData.add(itemOrigin);
                    }
                }

                ((MessageFragment) fragment).onNewData(filteredData, replace);
            }
        }
    }

    /**
     * Wires the menu: the container and the summary bar toggle it, the two tabs switch lists, and
     * each adapter is created only while still null.
     */
    private void initSortMenu() {

        mFlSortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortMenu();
            }
        });

        // A clickable panel takes the taps made on it, so they do not reach mFlSortContainer,
        // whose listener closes the menu.
        mLlSortPlatform.setFocusable(true);
        mLlSortPlatform.setClickable(true);

        //筛选弹窗
        mTvSortSelect.setText(SORT_ALL);
        mLlSortSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If both configs arrived but the list was not yet refreshed, it is refreshed now
                // and the counter moved to 3 so toggleSortMenu will open. The toggle is posted to
                // mRvSort and runs after this handler returns.
                if (typeAndLevel == 2) {
                    Codes.refreshRecyclerView(mRvSort);
                    typeAndLevel++;
                }
                mRvSort.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleSortMenu();
                    }
                });
            }
        });

        mRvSort.setLayoutManager(new LinearLayoutManager(getContext()));

        mTvSortPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing.
                if (!mTvSortPeople.isSelected()) {
                    changeSortMode(0);
                }
            }
        });
        mTvSortType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mTvSortType.isSelected()) {
                    changeSortMode(1);
                }
            }
        });

        //init sort Adapter
        if (mLevelAdapter == null && mTypeBean.LevelConfig != null) {

            // The adapter keeps mTypeBean.LevelConfig itself, so entries added later by the config
            // callbacks appear after a refresh. convert marks the row equal to currentLevel and
            // hides the divider on row 0.
            mLevelAdapter = new CommonAdapter<MessageTypeBean.LevelConfigBean>(getContext(), R.layout.item_msg_sort, mTypeBean.LevelConfig) {
                @Override
                protected void convert(ViewHolder holder, final MessageTypeBean.LevelConfigBean itemSort, int position) {

                    //确定是否需要选中
                    final boolean isSelect = currentLevel != null && currentLevel.equals(itemSort);
                    //刷新选中
                    holder.setVisible(R.id.iv_sort_boolean, isSelect);

                    //首项不显示分割线
                    holder.setVisible(R.id.iv_spilt, position != 0);
                    holder.setText(R.id.tv_sort_name, itemSort.Levels);

                    holder.getConvertView().setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // isSelect was captured when the row was bound. Choosing a different
                            // entry updates the selection and refilters, and any tap closes the
                            // menu.
                            if (!isSelect) {
                                currentLevel = itemSort;
                                onSortSelect();
                            }
                            toggleSortMenu();
                        }
                    });
                }

            };
        }
        if (mTypeAdapter == null && mTypeBean.TypeConfig != null) {

            mTypeAdapter = new CommonAdapter<MessageTypeBean.TypeConfigBean>(getContext(), R.layout.item_msg_sort, mTypeBean.TypeConfig) {
                @Override
                protected void convert(ViewHolder holder, final MessageTypeBean.TypeConfigBean itemSort, int position) {

                    //确定是否需要选中
                    final boolean isSelect = currentType != null && currentType.equals(itemSort);
                    //刷新选中
                    holder.setVisible(R.id.iv_sort_boolean, isSelect);

                    //首项不显示分割线
                    holder.setVisible(R.id.iv_spilt, position != 0);
                    holder.setText(R.id.tv_sort_name, itemSort.Types);

                    holder.getConvertView().setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // Same as the level rows, but for currentType.
                            if (!isSelect) {
                                currentType = itemSort;
                                onSortSelect();
                            }
                            toggleSortMenu();
                        }
                    });
                }

            };
        }

        //默认切换到level
        changeSortMode(0);
    }

    //点击切换: 向上收起,再次点击 向下展开
    private void toggleSortMenu() {
        //避免数据异常
        if (typeAndLevel < 2) {
            // A counter below 2 means a config is missing, so the tap retries loading instead of
            // opening the menu.
            getTypeandLevel2();
            return;
        }
        // At exactly 2 the list has not been redrawn yet; the summary bar handler moves the
        // counter to 3.
        if (typeAndLevel == 2) return;

        if (isTogging) return;
        isTogging = true;
        //根据几种情况 判断状态
        boolean finalVisible = mFlSortContainer.getVisibility() == View.VISIBLE;

        //更改外观
        if (finalVisible) {
            // Closing: the summary bar's children are unselected, and child 1, turned 180 degrees
            // when opening, is turned back to 0.
            for (int pos = 0; pos < mLlSortSelect.getChildCount(); ++pos) {
                mLlSortSelect.getChildAt(pos).setSelected(false);

                if (pos == 1) {
                    mLlSortSelect.getChildAt(pos).setRotation(0.f);
                }
            }
            // The panel slides up by its own height over 250 ms. The container is hidden and
            // isTogging cleared only when the slide ends, so the background stays while the panel
            // moves.
            ViewPropertyAnimator animator = mLlSortPlatform.animate()
                    .translationY(-mLlSortPlatform.getHeight())
                    .setDuration(250)
                    .setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mFlSortContainer.setVisibility(View.GONE);
                            isTogging = false;
                        }
                    });
            // ViewPropertyAnimator.setUpdateListener exists only from API 19, so older devices get
            // the slide without the background fade.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The background goes from transparent_black at fraction 0 to transparent
                        // at fraction 1.
                        mFlSortContainer.setBackgroundColor(getCurrentColor(animation.getAnimatedFraction(),
                                Codes.getColor(R.color.transparent_black), Codes.getColor(R.color.transparent)));
                    }
                });
            }
        } else {
            for (int pos = 0; pos < mLlSortSelect.getChildCount(); ++pos) {
                mLlSortSelect.getChildAt(pos).setSelected(true);

                if (pos == 1) {
                    mLlSortSelect.getChildAt(pos).setRotation(180.f);
                }
            }
            // Opening: the container is shown first, and the panel is moved up by its own height
            // so it slides down to translation 0.
            mFlSortContainer.setVisibility(View.VISIBLE);
            mLlSortPlatform.setTranslationY(-mLlSortPlatform.getHeight());
            ViewPropertyAnimator animator = mLlSortPlatform.animate()
                    .translationY(0)
                    .setDuration(250)
                    .setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isTogging = false;
                        }
                    });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mFlSortContainer.setBackgroundColor(getCurrentColor(animation.getAnimatedFraction(),
                                Codes.getColor(R.color.transparent), Codes.getColor(R.color.transparent_black)));
                    }
                });
            }
        }
    }

    /**
     * Interpolates each ARGB channel linearly between the two colours and truncates the result.
     * For example, start alpha 0, end alpha 200 and fraction 0.25 give alpha 50, and fraction 0
     * returns the start colour.
     */
    private int getCurrentColor(float fraction, int startValue, int endValue) {
        int startR = Color.red(startValue);
        int startB = Color.blue(startValue);
        int startG = Color.green(startValue);
        int startA = Color.alpha(startValue);

        int endR = Color.red(endValue);
        int endB = Color.blue(endValue);
        int endG = Color.green(endValue);
        int endA = Color.alpha(endValue);

        int resultA = (int) (startA + (endA - startA) * fraction);
        int resultR = (int) (startR + (endR - startR) * fraction);
        int resultG = (int) (startG + (endG - startG) * fraction);
        int resultB = (int) (startB + (endB - startB) * fraction);
        return Color.argb(resultA, resultR, resultG, resultB);
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // The retry tap starts a pull-to-refresh on the tab shown now; any exception from the
        // lookup, cast or refresh is swallowed.
        return new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    ((MessageFragment) mFragments.get(mVpMessage.getCurrentItem())).mSmartRefreshLayout.autoRefresh();
                } catch (Exception e) {

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Sets the view fields through the generated binder on the view returned by the base
        // class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. mFragments, mMsgData and the adapters outlive the view and
        // are reused by the next initView.
        ButterKnife.unbind(this);
    }


}

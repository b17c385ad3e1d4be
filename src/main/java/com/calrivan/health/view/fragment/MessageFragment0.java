/*
 * Shows a list of messages in a RecyclerView inside a pull-to-refresh layout, with two drop-down
 * filters and a separate sort popup. Data arrives from outside through onNewData, which keeps the
 * full list in mMsgData and copies the matching subset into mFilterData, the list the adapter
 * reads. initMenu builds both filter lists from a MessageTypeBean. Until it runs, onNewData shows
 * every message and sets no network state. The refresh listener must be stored with
 * setRefreshListener before initView runs, or it is never attached. Choosing a non-zero entry in
 * one filter resets the other to position 0.
 */
package com.calrivan.health.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.GlideApp;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ListDropDownAdapter;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.view.activity.MessageDetailActivity;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.TruePopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yyydjk.library.DropDownMenu;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageFragment0 extends NetFragment {

    FrameLayout mFlTopType;
    public SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRvMessage;
    TextView mTvMessageSort;
    DropDownMenu mDropDownMenu;
    /**
     * The adapter's backing list: onNewData clears and refills this same instance, so the adapter
     * keeps a valid reference.
     */
    private List<MsgBeanV2> mFilterData = new ArrayList<>();
    /**
     * Unfiltered copy of the last data, re-filtered whenever a menu selection changes.
     */
    private List<MsgBeanV2> mMsgData = new ArrayList<>();
    /**
     * Read only in initView, so a listener set later is stored but never attached.
     */
    private OnRefreshListener mRefreshListener;
    /**
     * Built on the first showTypePopup call and reused, so the layout chosen by mode at that time
     * stays for the fragment's life.
     */
    private TruePopup mPopType;
    /**
     * Read from the "MESSAGE_TYPE" argument, default 0; it selects the popup layout and its six
     * option ids.
     */
    private int mode;
    /**
     * Index 0 is the level tab and index 1 the type tab; each is also the tab text restored when
     * its filter goes back to position 0.
     */
    private String[] headers = new String[]{"按人群筛选", "按类型筛选"};

    /**
     * Both adapters stay null until initMenu; onNewData takes the unfiltered path while either is
     * null.
     */
    private ListDropDownAdapter mLevelAdapter;
    private ListDropDownAdapter mTypeAdapter;
    /**
     * Filled in the same order as headers, level list first and type list second, because
     * DropDownMenu pairs each header with the view at the same index.
     */
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message0;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // Without arguments mode stays 0.
        if (getArguments() != null) {
            mode = getArguments().getInt("MESSAGE_TYPE", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from MessageDetailActivity, after the click
        // handler has already raised that message's ReadCount.
        Codes.refreshRecyclerView(mRvMessage);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    protected void initView(View view) {
        if (mRefreshListener != null)
            mSmartRefreshLayout.setOnRefreshListener(mRefreshListener);
        // Load-more is turned off below because the whole list comes in through onNewData.
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mRvMessage.setLayoutManager(new LinearLayoutManager(getContext()));

        // The string is added twice in front of every description.
        final String voidString = getResources().getString(R.string.void0);
        // The adapter holds mFilterData by reference, so the in-place changes made by onNewData
        // show after a refresh.
        mRvMessage.setAdapter(new CommonAdapter<MsgBeanV2>(getContext(), R.layout.item_message, mFilterData) {
            @Override
            protected void convert(ViewHolder holder, final MsgBeanV2 msgBean, int position) {
                holder.setText(R.id.tv_title, Codes.verdictString(msgBean.Name,""));
                holder.setText(R.id.tv_desc,   voidString  + voidString + Codes.verdictString(msgBean.Abstract,""));
                holder.setText(R.id.tv_scan_count, "" + msgBean.ReadCount);
                holder.setOnClickListener(R.id.ll_msg, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The count is raised locally before opening the detail screen, which
                        // receives the bean as the "Msg" extra.
                        msgBean.ReadCount++;
                        startActivity(new Intent(getContext(), MessageDetailActivity.class).putExtra("Msg", msgBean));
                    }
                });
                // With no image URL, the Glide request on the row is cleared before the default is
                // set, so a pending load from a recycled row's earlier message cannot replace it.
                if (!TextUtils.isEmpty(msgBean.Img))
                    GlideApp.with(getContext()).load(msgBean.Img).error(R.mipmap.report_default).into((ImageView) holder.getView(R.id.iv_message));
                else {
                    ImageView ivMessage = (ImageView) holder.getView(R.id.iv_message);
                    GlideApp.with(getContext()).clear(ivMessage);
                    ivMessage.setImageResource(R.mipmap.report_default);
                }
            }
        });
        // The sort label opens the popup that matches mode.
        mTvMessageSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePopup(mode);
            }
        });
    }

    /**
     * Reacts only to views that carry a tag. It copies the tapped text into the sort label and
     * closes the popup without changing mFilterData.
     */
    private View.OnClickListener typeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag == null) return;
            if (mTvMessageSort != null) mTvMessageSort.setText(((TextView) v).getText().toString().trim());
            if (mPopType != null) mPopType.dismiss();
        }
    };

    /**
     * The popup is as wide as the sort label plus 2dp, measured when it is first built.
     */
    private void showTypePopup(int mode) {
        if (mTvMessageSort == null) return;
        if (mPopType == null) {
            View contentView;
            // Mode 0 uses popup_message_type1 with ids tv_type0 to tv_type5, and any other mode
            // uses popup_message_type2 with tv_type6 to tv_type11. Each id must exist in its
            // layout, or findViewById returns null and setting the listener throws.
            if (mode == 0){
                contentView = View.inflate(getContext(), R.layout.popup_message_type1, null);
            }else {
                contentView = View.inflate(getContext(), R.layout.popup_message_type2, null);
            }
            mPopType = new TruePopup(contentView, mTvMessageSort.getWidth() + DensityUtil.dp2px(getContext(), 2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopType.setTouchable(true);
            mPopType.setOutsideTouchable(true);
            mPopType.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopType.setAnimationStyle(android.R.style.Animation_Dialog);

            if (mode == 0){
                int[] types = new int[]{R.id.tv_type0, R.id.tv_type1, R.id.tv_type2, R.id.tv_type3, R.id.tv_type4, R.id.tv_type5};
                for (int i = 0; i < types.length; i++)
                    contentView.findViewById(types[i]).setOnClickListener(typeListener);
            }else {
                int[] types = new int[]{R.id.tv_type6, R.id.tv_type7, R.id.tv_type8, R.id.tv_type9, R.id.tv_type10, R.id.tv_type11};
                for (int i = 0; i < types.length; i++)
                    contentView.findViewById(types[i]).setOnClickListener(typeListener);
            }
        }
        // The last offset is 8 * 8 = 64dp converted to pixels, and the first is 1dp negated.
        mPopType.showAsDropDownMarginBottom(mTvMessageSort, -DensityUtil.dp2px(getContext(), 1), DensityUtil.dp2px(getContext(), 2), DensityUtil.dp2px(getContext(), 8 * 8));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds this class's fields onto the tree that NetFragment built, which already holds
        // fragment_message0 inside fl_success.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        // The retry button on the error state starts an automatic refresh, which calls the
        // attached refresh listener.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onDestroyView unbinds the views, the field is null and the tap is ignored.
                if (mSmartRefreshLayout == null) return;
                mSmartRefreshLayout.autoRefresh();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * msgList must not be null, since equals is called on it before the null check below. A
     * filtered result with 0 items reports VOID, and any other count reports SUCCESS.
     */
    public void onNewData(List<MsgBeanV2> msgList) {
        // The menu handlers pass mMsgData itself, which is equal to itself, so the copy is
        // skipped; clearing it would also empty the list being read.
        if (!msgList.equals(mMsgData)) {
            mMsgData.clear();
            mMsgData.addAll(msgList);
        }

        // Before initMenu, every message is shown and onNet is not called.
        if (mLevelAdapter == null || mTypeAdapter == null) {
            mFilterData.clear();
            mFilterData.addAll(msgList);
            Codes.refreshRecyclerView(mRvMessage);
            return;
        }

        if (msgList != null) {
            mFilterData.clear();
            // The level filter is checked first. Matching is exact string equality, so messages
            // with an empty or null Levels value are dropped whenever a level is chosen.
            if (mLevelAdapter.getCheckItem() != 0) {
                String checkString = mLevelAdapter.getCheckString();
                // An empty check string leaves mFilterData empty, which reports VOID below.
                if (!TextUtils.isEmpty(checkString)) {
                    for (MsgBeanV2 msg : msgList) {
                        if (!TextUtils.isEmpty(msg.Levels) && msg.Levels.equals(checkString))
                            mFilterData.add(msg);
                    }
                }
            } else if (mTypeAdapter.getCheckItem() != 0) {
                String checkString = mTypeAdapter.getCheckString();
                if (!TextUtils.isEmpty(checkString)) {
                    for (MsgBeanV2 msg : msgList) {
                        if (!TextUtils.isEmpty(msg.Type) && msg.Type.equals(checkString))
                            mFilterData.add(msg);
                    }
                }
            } else {
                mFilterData.addAll(msgList);
            }

            Codes.refreshRecyclerView(mRvMessage);
            // A new filter result starts at its first row.
            if (mRvMessage != null) mRvMessage.scrollToPosition(0);

            onNet(mFilterData.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
        }
    }

    /**
     * mDropDownMenu must already be bound, so this must run after the fragment's view is created.
     */
    public void initMenu(final MessageTypeBean typeBean) {
        mDropDownMenu.setVisibility(View.VISIBLE);

        //init popupViews
        ListView typeLv = new ListView(getContext());
        typeLv.setDividerHeight(0);
        mTypeAdapter = new ListDropDownAdapter(getContext(), typeBean.getTypeList());
        typeLv.setAdapter(mTypeAdapter);
        ListView levelLv = new ListView(getContext());
        levelLv.setDividerHeight(0);
        mLevelAdapter = new ListDropDownAdapter(getContext(), typeBean.getLevelList());
        levelLv.setAdapter(mLevelAdapter);

        popupViews.add(levelLv);
        popupViews.add(typeLv);

        //add item click listener
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already checked only closes the menu, with no
                // re-filtering.
                if (mTypeAdapter.getCheckItem() == position) {
                    mDropDownMenu.closeMenu();
                    return;
                }
                mTypeAdapter.setCheckItem(position);
                // Position 0 restores the header, and position p above 0 reads TypeConfig at p -
                // 1; for example, position 3 shows TypeConfig.get(2).Types.
                String tabString = position == 0 ? headers[1] : typeBean.TypeConfig.get(position - 1).Types;
                mDropDownMenu.setTabText(tabString);
                // Choosing a real type resets the level filter, so only one filter narrows the
                // list. The level tab title is reset through DropDownMenu's private tabMenuView,
                // whose child 0 holds that title. If reflection fails, the title stays stale but
                // filtering still uses the reset state.
                if (position != 0 && mLevelAdapter.getCheckItem() != 0) {
                    mLevelAdapter.setCheckItem(0);
                    try {
                        Field f = DropDownMenu.class.getDeclaredField("tabMenuView");
                        f.setAccessible(true);
                        LinearLayout lin = (LinearLayout) f.get(mDropDownMenu);
                        ((TextView) lin.getChildAt(0)).setText(headers[0]);
                    } catch (Exception e) {
                    }
                }
                mDropDownMenu.closeMenu();
                // Re-filters from the kept full list with the new selection.
                onNewData(mMsgData);
            }
        });

        levelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLevelAdapter.getCheckItem() == position) {
                    mDropDownMenu.closeMenu();
                    return;
                }
                mLevelAdapter.setCheckItem(position);
                // Same mapping as the type list: position p above 0 reads LevelConfig at p - 1.
                String tabString = position == 0 ? headers[0] : typeBean.LevelConfig.get(position - 1).Levels;
                mDropDownMenu.setTabText(tabString);
                // Choosing a real level resets the type filter and restores the type tab title,
                // held in child 2 of tabMenuView.
                if (position != 0 && mTypeAdapter.getCheckItem() != 0) {
                    try {
                        mTypeAdapter.setCheckItem(0);
                        Field f = DropDownMenu.class.getDeclaredField("tabMenuView");
                        f.setAccessible(true);
                        LinearLayout lin = (LinearLayout) f.get(mDropDownMenu);
                        ((TextView) lin.getChildAt(2)).setText(headers[1]);
                    } catch (Exception e) {
                    }
                }
                mDropDownMenu.closeMenu();
                onNewData(mMsgData);
            }
        });

        //init dropdownview
        TextView contentView = new TextView(getContext());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setGravity(Gravity.CENTER);
        // An empty, centred TextView fills the menu's content area, and headers and popupViews are
        // matched by index.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        // Runs after the menu has built its tab bar. It sets the bar to 42dp and each TextView tab
        // to 40dp, with 20px left and 48px right padding. A reflection failure leaves the default
        // style.
        mDropDownMenu.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field f = DropDownMenu.class.getDeclaredField("tabMenuView");
                    f.setAccessible(true);
                    LinearLayout lin = (LinearLayout) f.get(mDropDownMenu);
                    ViewGroup.LayoutParams layoutParams = lin.getLayoutParams();
                    layoutParams.height = mDropDownMenu.dpTpPx(42);
                    lin.setGravity(Gravity.CENTER_VERTICAL);
                    lin.setLayoutParams(layoutParams);
                    for (int i = 0; i < lin.getChildCount(); i++) {
                        if (lin.getChildAt(i) instanceof TextView) {
                            TextView child = (TextView) lin.getChildAt(i);
                            child.setPadding(20, 0, 48, 0);
                            ViewGroup.LayoutParams childParams = child.getLayoutParams();
                            childParams.height = mDropDownMenu.dpTpPx(40);
                            child.setLayoutParams(childParams);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}

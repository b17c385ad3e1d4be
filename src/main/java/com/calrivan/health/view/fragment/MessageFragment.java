/*
 * Paged message list with pull-to-refresh and load-more. getMsgData fetches one page for the type
 * argument and drops messages whose ID is already shown. It replaces the list on page 1 and
 * appends on later pages, after short delays that let the refresh animations finish. Shared flags
 * keep one request in flight and note whether a first load has ended, and each result sets the
 * state shown by the NetFragment base.
 */
package com.calrivan.health.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.view.activity.MessageDetailActivity;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageFragment extends NetFragment {
    private String Type;
    private CommonAdapter<MsgBeanV2> mAdapter;
    private List<MsgBeanV2> mMsgData = new ArrayList<>();
    public SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRvMessage;
    /**
     * Current page number, 1-based; every call to getMsgData is preceded by setting this to the
     * page requested.
     */
    private int pageNum;
    /**
     * Becomes true once page 1 has succeeded or failed; until then pull-to-refresh does not fetch
     * and initData may start the first load.
     */
    private boolean inited;
    /**
     * IDs of the messages in the list, used to drop duplicates across pages; emptied whenever page
     * 1 arrives.
     */
    private Set<Integer> mMsgIds = new HashSet<>();
    /**
     * True while a request and its delayed list update are pending; getMsgData returns at once
     * while it is set.
     */
    private boolean isGetting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View rootView) {
        // The list starts in the loading state until the first page or an error arrives.
        onNet(NetStateModule.StateCode.LOAD);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Before the first load ends a pull only plays the animation, which is always
                // ended after 400 ms.
                if (inited) {
                    getMsgData(pageNum = 1);
                }
                mSmartRefreshLayout.finishRefresh(400);
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // A load-more during a pending request is ended as failed and pageNum is left
                // alone.
                if (isGetting) {
                    mSmartRefreshLayout.finishLoadmore(false);
                    return;
                }
                // The page is advanced before the request; onError steps it back if that page
                // fails.
                getMsgData(++pageNum);
            }
        });

        mRvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommonAdapter<MsgBeanV2>(getContext(), R.layout.item_message, mMsgData) {
            // The first row gets an item_gap2 top margin and every other row 0; the margin is
            // reset so recycled rows do not keep it.
            @Override
            protected void convert(ViewHolder holder, final MsgBeanV2 msgBean, int position) {
                ((RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams())
                        .topMargin = position == 0 ? (int) Codes.getResource().getDimension(R.dimen.item_gap2) : 0;
                holder.setText(R.id.tv_title, Codes.verdictString(msgBean.Name, ""));
                holder.setText(R.id.tv_desc, Codes.verdictString(msgBean.Abstract, ""));
                holder.setText(R.id.tv_scan_count, msgBean.ReadCount + "");
                holder.setText(R.id.tv_publisher_name, Codes.verdictString(msgBean.UserName, "匿名"));


                //头像
                RequestOptions options = new RequestOptions();
                // Sex -1 gets its own avatar placeholder; any other value uses the default one.
                if (msgBean.Sex == -1) {
                    options.placeholder(R.mipmap.msg_avatar02_default);
                } else {
                    options.placeholder(R.mipmap.msg_avatar_default);
                }

                Glide.with(MessageFragment.this).load(msgBean.Head).apply(options).into((ImageView) holder.getView(R.id.civ_publisher_avatar));

                //图片
                RequestOptions options2 = new RequestOptions().placeholder(R.color.gray_C);
                Glide.with(MessageFragment.this).load(msgBean.Img).apply(options2).into((ImageView) holder.getView(R.id.iv_message));
                // OnMultiClickListener callback; the row opens MessageDetailActivity with the
                // whole bean under the "Msg" extra.
                holder.setOnClickListener(R.id.ll_msg, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        startActivity(new Intent(getContext(), MessageDetailActivity.class).putExtra("Msg", msgBean));
                    }
                });
            }
        };
        mRvMessage.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected View.OnClickListener getReNetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view shows loading again and starts over at page 1.
                onNet(NetStateModule.StateCode.LOAD);
                getMsgData(pageNum = 1);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void onNewData(List<MsgBeanV2> data) {
        onNewData(data, false);
    }


    /**
     * Replaces the list with the given data without touching pageNum or mMsgIds. With layoutAnima
     * the adapter is set again so the fall-down layout animation replays; otherwise the adapter is
     * attached if missing, or the list is refreshed.
     */
    public void onNewData(List<MsgBeanV2> data, boolean layoutAnima) {
        mMsgData.clear();
        mMsgData.addAll(data);
        if (layoutAnima) {
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
            mRvMessage.setLayoutAnimation(animationController);
            mRvMessage.setAdapter(mAdapter);
        } else {
            if (mRvMessage.getAdapter() == null) {
                mRvMessage.setAdapter(mAdapter);
            } else {
                Codes.refreshRecyclerView(mRvMessage);
            }
        }
        if (mRvMessage != null)
            mRvMessage.scrollToPosition(0);
        // An empty result shows the empty state rather than success.
        onNet(mMsgData.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
    }


    /**
     * The request and its callbacks read the field pageNum, not pPageNum; pPageNum only decides
     * whether load-more is reopened.
     */
    public void getMsgData(final int pPageNum) {
        if (isGetting) return;
        isGetting = true;
        if (pPageNum == 1) {
            // A new first page reopens load-more after an earlier page reported no more data.
            mSmartRefreshLayout.setLoadmoreFinished(false);
        }
        NovateClient.getMessageList2(getContext(), new NovateListCallback<List<MsgBeanV2>>() {
            @Override
            public void onNext(List<MsgBeanV2> pData) {
                // Page 1 empties the ID set so a refresh starts over.
                if (pageNum == 1) {
                    mMsgIds.clear();
                }
                // skip messages that are already shown
                ArrayList<MsgBeanV2> addBeans = new ArrayList<>();
                // Example: if IDs 5 and 6 are shown and a page returns 5, 6, 7, only message 7 is
                // kept and added to the set.
                for (MsgBeanV2 b : pData) {
                    if (!mMsgIds.contains(b.ID)) {
                        addBeans.add(b);
                        mMsgIds.add(b.ID);
                    }
                }
                if (pageNum == 1) {
                    // The page-1 swap waits 200 ms, then the in-flight flag is cleared and the
                    // first load is marked done.
                    mSmartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMsgData.clear();
                            mMsgData.addAll(addBeans);
                            Codes.refreshRecyclerView(mRvMessage);
                            onNet(addBeans.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
                            isGetting = false;
                            inited = true;
                            mSmartRefreshLayout.finishRefresh(200);
                        }
                    }, 200);
                } else {
                    // New items: the load-more animation ends over 400 ms and the append waits the
                    // same 400 ms.
                    if (addBeans.size() > 0) {
                        mSmartRefreshLayout.finishLoadmore(400);
                        mSmartRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMsgData.addAll(addBeans);
                                Codes.refreshRecyclerView(mRvMessage);
                                isGetting = false;
                            }
                        }, 400);
                    } else {
                        // A page with no new messages, empty or all duplicates, marks the end of
                        // the list and leaves pageNum advanced.
                        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                        isGetting = false;
                    }
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // A failed first page shows the error view and still marks the first load done, so
                // later pulls can fetch.
                if (pageNum <= 1) {
                    onNet(NetStateModule.StateCode.ERROR);
                    isGetting = false;
                    inited = true;
                } else {
                    // Steps the page back so the next load-more asks for the same page again.
                    // Example: page 3 fails, pageNum goes back to 2, and the next load-more asks
                    // for 3 again.
                    pageNum--;
                    mSmartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSmartRefreshLayout.finishLoadmore(false);
                            isGetting = false;
                        }
                    }, 200);
                }
            }
        }, getType(), pageNum);
    }

    /**
     * Reads MSG_TYPE from the arguments once it is non-empty and caches it. An empty value is read
     * again on later calls, and with no arguments it stays null.
     */
    private String getType() {
        if (TextUtils.isEmpty(Type)) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                Type = arguments.getString("MSG_TYPE", "");
            }
        }
        return Type;
    }

    /**
     * Starts page 1 only if no first load has ended yet and the views are bound; later calls do
     * nothing.
     */
    public void initData() {
        if (!inited && mSmartRefreshLayout != null) {
            pageNum = 1;
            getMsgData(pageNum);
        }
    }
}

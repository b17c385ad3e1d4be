/*
 * Shows a list of pair records (NPairQuery) supplied by the host and lets the user open, export or
 * delete each one. The host pushes rows in through onDataGet, which refills the shared data list,
 * switches the NetFragment state among LOAD, ERROR, VOID and SUCCESS, and refreshes the
 * RecyclerView. Tapping a row and tapping its ll_word_pair area both pass through a scene and
 * permission check, fetch the full record with getAllPairInfo, convert and cache its first entry
 * on a pool thread, then return to the UI thread 300 ms later. A row tap then opens
 * PairMaterialActivity, while the ll_word_pair tap requests storage write permission. A long press
 * deletes the record only when its UserId matches the uid of the stored MasterBean.
 */
package com.calrivan.health.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.bean.net.NPairSaveBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.CustomerHistoryActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.widget.NetStateModule;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PairListFragment extends NetFragment {
    /**
     * Assigned by PairListFragment$$ViewBinder's bind and set back to null by its unbind, so it is
     * only usable between those two calls.
     */
    RecyclerView mRvPairList;
    /**
     * Rows shown by the adapter; onDataGet clears and refills this same list instead of replacing
     * it, and convert reads its size to find the last row.
     */
    private List<NPairQuery> data = new ArrayList<>();

    @Override
    protected void initView(View rootView) {
        // Starts in the loading state and leaves it only when onDataGet reports data, an empty
        // list or null, or when the retry listener resets it.
        onNet(NetStateModule.StateCode.LOAD);
        mRvPairList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row is inflated from item_pair3 and bound from the element of data at its position.
        mRvPairList.setAdapter(new CommonAdapter<NPairQuery>(getContext(), R.layout.item_pair3, data) {
            @Override
            protected void convert(ViewHolder holder, NPairQuery dat, int position) {
                // The divider is hidden on the first row only, so row 0 shows none and every later
                // row shows one.
                holder.setVisible(R.id.iv_spilt, position != 0);
                // Name goes through Codes.verdictString with a fixed placeholder label as its
                // second argument.
                holder.setText(R.id.tv_pair_name, Codes.verdictString(dat.Name, "未命名"));
                // EditTime is treated as epoch milliseconds, since it is passed straight to the
                // Date constructor.
                holder.setText(R.id.tv_pair_time, DateUtil.format(new Date(dat.EditTime)));
                holder.getConvertView().setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The same runnable is passed as both callbacks of judgePermission below,
                        // so either outcome leads to the same cache dialog and load.
                        Runnable success = new Runnable() {
                            @Override
                            public void run() {
                                // The network load is not started here directly; it is the
                                // runnable handed to showCacheDialog, so it runs only if and when
                                // that method invokes it.
                                Global.getDataManager().showCacheDialog(getContext(), new Runnable() {

                                    @Override
                                    public void run() {

                                        // The progress dialog is shown before the request, and
                                        // every outcome path below dismisses it before showing
                                        // anything else.
                                        final SweetAlertDialog pbSet = DialogUtil.showProgressDialog(getContext(), "正在加载数据");
                                        // The record id is sent as a decimal string built by
                                        // concatenation; for id 42 the argument is "42".
                                        NovateClient.getAllPairInfo(Global.getInstance(), new NovateListCallback<List<NPairSaveBean>>() {
                                            @Override
                                            public void onNext(final List<NPairSaveBean> nPairSaveBeen) {
                                                // A null or empty list counts as a failure and shows
                                                // the error dialog with false, while a transport
                                                // error reaching onError shows it with true.
                                                if (nPairSaveBeen != null && nPairSaveBeen.size() > 0)
                                                    ThreadUtil.getNormalPool().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Only the first returned entry is converted and
                                                            // cached; any further entries are ignored.
                                                            PairSaveBean bean = nPairSaveBeen.get(0).toPairSaveBean();
                                                            Global.getDataManager().loadPairToCache(bean);
                                                            // Dismissing the dialog and starting the activity
                                                            // are posted to the UI thread 300 ms after
                                                            // loadPairToCache returns, so the screen opens only
                                                            // once the cache has been filled.
                                                            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    pbSet.dismiss();
                                                                    Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }, 300);
                                                        }
                                                    });
                                                else {
                                                    ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pbSet.dismiss();
                                                            DialogUtil.showNetErrorDialog(getContext(), "加载失败", false);
                                                        }
                                                    }, 300);
                                                }
                                            }

                                            @Override
                                            public void onError(final com.tamic.novate.Throwable e) {
                                                // The error path uses the same 300 ms UI-thread post
                                                // as the other branches, so the dialog is always
                                                // dismissed the same way before the error dialog
                                                // appears.
                                                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pbSet.dismiss();
                                                        DialogUtil.showNetErrorDialog(getContext(), "加载失败", true);
                                                    }
                                                }, 300);
                                            }
                                        }, dat.id + "");
                                    }
                                });
                            }
                        };
                        // The scene key PAIR_HISTORY wraps the permission check; the load only
                        // starts from inside the runnable passed here.
                        SceneUtil.startScene("PAIR_HISTORY", new Runnable() {
                            @Override
                            public void run() {
                                SceneUtil.judgePermission(getContext(), true, success, success);
                            }
                        });
                    }
                });
                // The ll_word_pair area repeats the row-tap load under scene key PAIR_PDF, but
                // skips showCacheDialog and ends with a permission request rather than opening an
                // activity.
                holder.setOnClickListener(R.id.ll_word_pair, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        SceneUtil.startScene("PAIR_PDF", new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the row tap, only one runnable is passed to
                                // judgePermission here, so the load runs only on the path that
                                // invokes it.
                                SceneUtil.judgePermission(getContext(), true, new Runnable() {
                                    @Override
                                    public void run() {
                                        final SweetAlertDialog pbSet = DialogUtil.showProgressDialog(getContext(), "正在加载数据");
                                        NovateClient.getAllPairInfo(Global.getInstance(), new NovateListCallback<List<NPairSaveBean>>() {
                                            @Override
                                            public void onNext(final List<NPairSaveBean> nPairSaveBeen) {
                                                if (nPairSaveBeen != null && nPairSaveBeen.size() > 0)
                                                    ThreadUtil.getNormalPool().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PairSaveBean bean = nPairSaveBeen.get(0).toPairSaveBean();
                                                            Global.getDataManager().loadPairToCache(bean);
                                                            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    pbSet.dismiss();
                                                                    // Sends the WRITE_EXTERNAL_STORAGE request with
                                                                    // request code 100 from the host activity; this
                                                                    // handler does nothing after sending, so any
                                                                    // follow-up depends on how that request's result is
                                                                    // handled.
                                                                    AndPermission.with(PairListFragment.this.getActivity())
                                                                            .requestCode(100)
                                                                            .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                                            .send();
                                                                }
                                                            }, 300);
                                                        }
                                                    });
                                                else {
                                                    ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            pbSet.dismiss();
                                                            DialogUtil.showNetErrorDialog(getContext(), "加载失败", false);
                                                        }
                                                    }, 300);
                                                }
                                            }

                                            @Override
                                            public void onError(final com.tamic.novate.Throwable e) {
                                                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pbSet.dismiss();
                                                        DialogUtil.showNetErrorDialog(getContext(), "加载失败", true);
                                                    }
                                                }, 300);
                                            }
                                        }, dat.id + "");
                                    }
                                });
                            }
                        });
                    }
                });
                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion waits for confirmation in the warning dialog; the ownership
                        // check runs only after the user confirms.
                        DialogUtil.showWarnDialog(getContext(), "确认删除该配餐吗？", new Runnable() {
                            @Override
                            public void run() {
                                MasterBean bean = Global.getDataManager().getData(MasterBean.class);
                                // UserId is turned into a string to compare with the stored uid;
                                // for UserId 7 the delete is sent only when uid equals "7",
                                // otherwise a toast is shown and no request is made.
                                if ((dat.UserId + "").equals(bean.uid)) {
                                    NovateClient.delPairInfo(getContext(), new NovateCallback<ResultBean>() {
                                        @Override
                                        public void onNext(ResultBean resultBean) {
                                            // A reply whose result is false shows the error dialog
                                            // with false, while onError below passes true.
                                            if (resultBean.result) {
                                                DialogUtil.showNetSuccessDialog(getContext(), "删除成功");
                                                // The list is reloaded only when this fragment sits
                                                // in CustomerHistoryActivity; in any other host the
                                                // deleted row stays until the next onDataGet.
                                                if (getContext() instanceof CustomerHistoryActivity) {
                                                    CustomerHistoryActivity activity = (CustomerHistoryActivity) getContext();
                                                    activity.getPairData();
                                                }

                                            } else {
                                                DialogUtil.showNetErrorDialog(getContext(), "删除失败", false);
                                            }
                                        }

                                        @Override
                                        public void onError(com.tamic.novate.Throwable e) {
                                            DialogUtil.showNetErrorDialog(getContext(), "删除失败", true);
                                        }
                                    }, dat.id + "");
                                } else {
                                    ToastUtil.show("没有权限删除，可以联系营养师删除该配餐");
                                }
                            }
                        });
                        // Returning true consumes the long press, so the row's click listener does
                        // not also fire.
                        return true;
                    }
                });

                // Recycled views keep their old margins, so the bottom margin is recomputed on
                // every bind.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // Only the last row gets a 14 dp bottom margin; with 5 rows, position 4 gets it
                // and positions 0 to 3 get 0.
                int margin = position == data.size() - 1? DensityUtil.dp2px(getContext(), 14) : 0;
                // Layout params are reassigned only when the margin actually changes, which avoids
                // requesting a new layout on every bind.
                if (lp.bottomMargin != margin) {
                    lp.bottomMargin = margin;
                    holder.getConvertView().setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears first so old rows never mix with new ones; null means the load failed and shows ERROR
     * over an empty list, while a non-null list is copied in and decides between VOID and SUCCESS.
     */
    public void onDataGet(List<NPairQuery> data) {
        this.data.clear();
        if (data == null) {
            Codes.refreshRecyclerView(mRvPairList);
            onNet(NetStateModule.StateCode.ERROR);
        } else {
            this.data.addAll(data);
            // An empty list gives VOID and any rows give SUCCESS; for example 0 rows show VOID and
            // 3 rows show SUCCESS.
            onNet(this.data.size() == 0 ? NetStateModule.StateCode.VOID: NetStateModule.StateCode.SUCCESS);
            Codes.refreshRecyclerView(mRvPairList);
        }
    }

    /**
     * Retry returns to LOAD and asks the host to fetch again, but only in CustomerHistoryActivity;
     * in any other host the click does nothing and the state stays unchanged.
     */
    @Override
    protected View.OnClickListener getReNetListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof CustomerHistoryActivity) {
                    onNet(NetStateModule.StateCode.LOAD);
                    CustomerHistoryActivity activity = (CustomerHistoryActivity) getContext();
                    activity.getPairData();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the rv_pair_list view that the binder requires.
        return R.layout.fragment_pair_list;
    }
}

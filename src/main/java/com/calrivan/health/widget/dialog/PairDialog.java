/*
 * Shows a meal-pairing dialog that first offers three ways to start a pairing (free, template,
 * auto), then lists remote pairing plans in a recommended mode or a custom mode. Pairing data
 * lives in the shared DataManager: initView resets it with newPair, and choosing a listed plan
 * caches a converted copy there before PairMaterialActivity opens. The auto option fills nData
 * from the server, and getAutoPairData filters nData into data, the list the RecyclerView adapter
 * was built on. The mode in force is read back from the confirm button's label, which
 * toggleAutoMode sets, so both the row look and long-press deletion depend on that text.
 */
package com.calrivan.health.widget.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.DataManager;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.bean.net.NPairSaveBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.RangeUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.view.activity.EditActivity;
import com.calrivan.health.view.activity.MyPairActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PairDialog extends BaseDialog {
    /**
     * Rows shown by the adapter; cleared and refilled in place by getAutoPairData rather than
     * replaced.
     */
    private List<PairSaveBean.Query> data = new ArrayList<>();
    /**
     * Every plan fetched for the auto option, both types; filtered into data by Type and trimmed
     * on deletion.
     */
    private List<NPairQuery> nData = new ArrayList<>();
    /**
     * Never changed here, so getSelectData always reads index 0.
     */
    private int selectIndex = 0;
    /**
     * Calorie label of the plan to move to the top in recommended mode; empty until first
     * computed, then reused for the dialog's lifetime.
     */
    private String matchEnergy = "";

    private LinearLayout mLLList;
    private LinearLayout mLLDetail;
    private LinearLayout mLLType;
    private LinearLayout mLLName;
    private TextView mTvName;
    private LinearLayout mTvFree;
    private LinearLayout mTvTemplate;
    private LinearLayout mTvAuto;
    private RecyclerView mRv;
    private TextView mAdd;  //返回列表,新建配餐
    private FrameLayout mFlVoid;  //自动配餐缺省提示

    @Override
    protected void initView(View view) {
        // Free pairing opens the material screen on the freshly reset pairing data with no other
        // setup.
        mTvFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().startActivity(new Intent(getContext(), PairMaterialActivity.class));
            }
        });
        mTvTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                // Flags the shared pairing data as template-based before the material screen reads
                // it.
                Global.getDataManager().getData(PairSaveBean.class).template = 1;
                getActivity().startActivity(intent);
            }
        });
        mTvAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载远端数据
                if (nData.size() == 0) {
                    MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
                    NovateClient.getAutoPair(getContext(), new NovateListCallback<List<NPairQuery>>() {
                        @Override
                        public void onNext(List<NPairQuery> nPairQueries) {
                            // A null result ends quietly; an empty list is reported as a failure
                            // instead.
                            if (nPairQueries == null) {
                                return;
                            }
                            nData.addAll(nPairQueries);
                            if (nData.size() > 0) {
                                // The list view builds rows from nData through toggleAutoMode, so
                                // it is only shown after nData has entries.
                                show(0);
                            } else {
                                DialogUtil.showNetErrorDialog(getContext(), "获取自动配餐数据失败", false);
                            }
                        }

                        @Override
                        public void onError(com.tamic.novate.Throwable e) {
                            DialogUtil.showNetErrorDialog(getContext(), "获取自动配餐数据失败", true);
                        }
                    }, masterBean.uid);
                }
            }
        });

        //初始化配餐数据
        DataManager manager = Global.getDataManager();
        // Resets the shared pairing data before any option is chosen, so each option starts from a
        // new pairing.
        manager.newPair();

        // Opens on the pairing-type chooser; the list view is reached through the auto option or
        // the back button.
        show(2);
    }

    @Override
    protected String getConfirmContent() {
        return null;
    }

    @Override
    protected boolean hideMenu() {
        return true;
    }

    @Override
    protected View insertContentView() {
        // View lookups happen here, so the listeners set in initView rely on this method having
        // bound these fields first.
        View view = View.inflate(getContext(), R.layout.include_pair_list, null);

        mLLList = view.findViewById(R.id.ll_pair_list);
        mLLDetail = view.findViewById(R.id.ll_pair_detail);
        mLLType = view.findViewById(R.id.ll_pair_type);
        mLLName = view.findViewById(R.id.ll_modify_name);
        mTvName = view.findViewById(R.id.tv_modify_name);
        mTvFree = view.findViewById(R.id.tv_type_free);
        mTvTemplate = view.findViewById(R.id.tv_type_template);
        mTvAuto = view.findViewById(R.id.tv_type_auto);
        mRv = view.findViewById(R.id.rv_pair_list);
        mFlVoid = view.findViewById(R.id.fl_custom_auto_void);

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(new CommonAdapter<PairSaveBean.Query>(getContext(), R.layout.item_pair, data) {
            @Override
            protected void convert(ViewHolder holder, final PairSaveBean.Query query, final int position) {
                holder.setText(R.id.tv_pair_name, query.name);
                boolean pairListIsCustom = false;
                // toggleAutoMode labels the button with the mode it switches to, so the label "推荐"
                // means the custom list is on screen.
                if (mTvConfirm.getText().equals("推荐")) {
                    //按钮显示"推荐"时当前为自定义列表
                    pairListIsCustom = true;
                }

                //判断是否是推荐配餐
                if (position == 0 && !pairListIsCustom) {
                    // In recommended mode the first row gets the orange look because
                    // getAutoPairData moves the energy-matched plan to index 0.
                    holder.getConvertView().setBackgroundResource(R.drawable.selector_btn_orange);
                } else {
                    //为用户的配餐方案
                    holder.getConvertView().setBackgroundResource(R.drawable.selector_btn_green_r4);
                }


                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //loading
                        final SweetAlertDialog pbDialog = DialogUtil.showProgressDialog(getContext(), "正在加载数据");

                        //获取配餐详情
                        NovateClient.getAllPairInfo(getContext(), new NovateListCallback<List<NPairSaveBean>>() {
                            @Override
                            public void onNext(final List<NPairSaveBean> nPairSaveBeen) {
                                // Only the first returned detail is used; a null or empty reply
                                // falls through to the failure dialog.
                                if (nPairSaveBeen != null && nPairSaveBeen.size() > 0) {
                                    // Conversion and caching run on a pool thread; the UI work
                                    // then goes back through runOnUIThreadDelay.
                                    ThreadUtil.getNormalPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            PairSaveBean saveBean = nPairSaveBeen.get(0).toPairSaveBean();
                                            // The copy gets an empty id and the current customer's
                                            // id as targetId, so it is tied to this customer and
                                            // not to the listed plan's record.
                                            saveBean.id = "";
                                            saveBean.targetId = Global.getDataManager().getData(CustomerBean.class).id;

                                            //配餐数据加载到主存
                                            Global.getDataManager().loadPairToCache(saveBean);

                                            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After the 300 ms delay the spinner closes, the
                                                    // material screen opens, and the dialog dismisses
                                                    // itself.
                                                    pbDialog.dismiss();
                                                    Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                                                    startActivity(intent);
                                                    dismiss();
                                                }
                                            }, 300);
                                        }
                                    });

                                } else {
                                    ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            pbDialog.dismiss();
                                            DialogUtil.showNetErrorDialog(getContext(), "加载失败", false);
                                        }
                                    }, 300);
                                }
                            }

                            @Override
                            public void onError(com.tamic.novate.Throwable e) {
                                // The error path waits 500 ms instead of 300 ms before closing the
                                // spinner.
                                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        pbDialog.dismiss();
                                        DialogUtil.showNetErrorDialog(getContext(), "加载失败", true);
                                    }
                                }, 500);
                            }
                        }, query.id);
                    }
                });

                //配餐列表的长按删除操作
                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Re-reads the mode when pressed, since the button label can change after
                        // this row was bound.
                        final boolean pairListIsCustom = mTvConfirm.getText().equals("推荐");
                        if (pairListIsCustom) {
                            //移除操作
                            DialogUtil.showWarnDialog(getContext(), "确定删除该模板吗？", new Runnable() {
                                @Override
                                public void run() {
                                    NovateClient.delPairInfo(getContext(), new NovateCallback<ResultBean>() {
                                        @Override
                                        public void onNext(ResultBean resultBean) {
                                            if (resultBean.result) {
                                                DialogUtil.showNetSuccessDialog(getContext(), "删除成功");

                                                //从本地数据中移除并刷新列表
                                                try {
                                                    // query.id is text while NPairQuery.id is compared
                                                    // as a number, so it is parsed first; a parse
                                                    // failure is swallowed and nData stays as it was.
                                                    long id = Long.parseLong(query.id);
                                                    for (NPairQuery q : nData) {
                                                        if (q.id == id) {
                                                            // Breaking right after the removal avoids changing
                                                            // nData again while the for-each iterator is still
                                                            // in use.
                                                            nData.remove(q);
                                                            break;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                } finally {
                                                    // Runs even when parsing fails, rebuilding the rows
                                                    // from nData in the same custom mode.
                                                    getAutoPairData(pairListIsCustom);
                                                }
                                            } else {
                                                DialogUtil.showNetErrorDialog(getContext(), "删除失败", false);
                                            }
                                        }

                                        @Override
                                        public void onError(com.tamic.novate.Throwable e) {
                                            DialogUtil.showNetErrorDialog(getContext(), "删除失败", true);
                                        }
                                    }, query.id);
                                }
                            });
                        }
                        // Returns true in either mode, so a long press never also fires the row's
                        // click.
                        return true;
                    }
                });

                //处理RecyclerView的marginBottom
                ViewGroup.LayoutParams params = holder.getConvertView().getLayoutParams();
                RecyclerView.LayoutParams l = (RecyclerView.LayoutParams) params;
                // Reset first because recycled holders may still carry the extra margin from an
                // earlier last row.
                l.bottomMargin = 0;
                if (position == data.size() - 1) {
                    // Only the final row gets 16 dp below it, e.g. with 5 rows just position 4
                    // does.
                    l.bottomMargin = DensityUtil.dp2px(getContext(), 16);
                }
                holder.getConvertView().setLayoutParams(l);
            }
        });

        //修改配餐名称
        mLLName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyName();
            }
        });

        //配餐列表点击新建
        mAdd = view.findViewById(R.id.tv_add_pair);
        // The empty-custom-list placeholder doubles as a link to the user's own plans screen.
        mFlVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义时提供新建按钮
                getActivity().startActivity(new Intent(getActivity(), MyPairActivity.class));
                dismiss();
            }
        });

        return view;
    }

    private void show(int which) {
        // Hides all three sections first so exactly one is visible after the switch; values other
        // than 0, 1 and 2 leave all hidden.
        Codes.setVisible(View.GONE, mLLList, mLLDetail, mLLType);
        switch (which) {
            case 0:
                mLLList.setVisibility(View.VISIBLE);
                if (getTvTitle() != null) {
                    getTvTitle().setText("选择模板");
                }
                // Brings back the dialog's menu bar for the list view and hides its cancel button.
                getDialog().findViewById(R.id.fl_menu).setVisibility(View.VISIBLE);
                mTvCancel.setVisibility(View.GONE);

                //配餐方案列表不分类,分为自定义或者推荐
                //切换到默认的推荐页面
                toggleAutoMode(false);
                break;
            case 1:
                mLLDetail.setVisibility(View.VISIBLE);
                // Reads the entry at selectIndex, so data must hold at least one row when this
                // view is shown.
                mTvName.setText(getSelectData().name);
                if (getTvTitle() != null) {
                    getTvTitle().setText("配餐详情");
                }
                if (mAdd != null) {
                    mAdd.setText("返回列表");
                    // Both the detail and type views set the same back action to return to the
                    // list.
                    mAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show(0);
                        }
                    });
                }
                break;
            case 2:
                mLLType.setVisibility(View.VISIBLE);
                if (getTvTitle() != null) {
                    getTvTitle().setText("配餐方式");
                }
                if (mAdd != null) {
                    mAdd.setText("返回列表");
                    mAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            show(0);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 切换自定义/推荐模式
     * 1.自定义模式,配餐方案为用户的方案,无方案时显示自定义缺省提示
     * 2.推荐模式,配餐方案为推荐的方案,默认第一个配餐为推荐配餐
     */
    private void toggleAutoMode(boolean custom) {
        // The label names the opposite mode, which is what a tap switches to.
        mTvConfirm.setText(custom ? "推荐" : "自定义");
        getAutoPairData(custom);

        // A fresh listener captures the new mode on each toggle, so taps alternate between the two
        // modes.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAutoMode(!custom);
            }
        });
    }

    private void getAutoPairData(boolean custom) {
        // Custom mode keeps plans of Type 2, recommended mode keeps Type 1.
        data.clear();
        for (NPairQuery nPairQuery : nData) {
            int matchType = custom ? 2 : 1;
            if (nPairQuery.Type == matchType) {
                data.add(nPairQuery.toPairQuery());
            }
        }
        //推荐时进行能量比较,默认一个推荐配餐
        if (!custom) {
            // The energy label is derived once; later calls reuse the cached string.
            if (TextUtils.isEmpty(matchEnergy)) {
                // RangeUtil.range picks an index from these eight thresholds, and energy has nine
                // labels, so every index it can return has a label to map to.
                Float[] energyRequires = new Float[]{1100f, 1300f, 1500f, 1700f, 1900f, 2100f, 2300f, 2500f};
                int[] energy = new int[]{1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600};
                //能量计算
                CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
                EnergyRequiredBean.Query requiredBean = SystemDBHelper.getInstance(getContext()).queryEnergyRequire(customerBean.getAge()
                        , customerBean.sex, customerBean.pal, customerBean.crowType);
                // A positive custom energy overrides the table value, e.g. custom_energy 1650
                // makes EnergyKcal "1650" before the range lookup.
                if (customerBean.custom_energy > 0) {
                    requiredBean.EnergyKcal = customerBean.custom_energy + "";
                }
                int range = RangeUtil.range(Float.parseFloat(requiredBean.EnergyKcal), energyRequires);
                matchEnergy = energy[range] + "";
            }

            //比较能量,寻找匹配项,并置顶
            if (!TextUtils.isEmpty(matchEnergy)) {
                for (PairSaveBean.Query q : data) {
                    // Matching is by name prefix: with matchEnergy "1600", the first plan whose
                    // name starts with "1600" moves to index 0, which convert then colours orange.
                    if (q.name.startsWith(matchEnergy)) {
                        data.remove(q);
                        data.add(0, q);
                        // Stops after one move, both to keep a single top entry and to avoid
                        // changing data during the for-each.
                        break;
                    }
                }
            }
        }
        if (custom) {
            // The placeholder appears only in custom mode with no plans; recommended mode never
            // shows it.
            int visible = data.size() == 0 ? View.VISIBLE : View.GONE;
            mFlVoid.setVisibility(visible);
        } else {
            mFlVoid.setVisibility(View.GONE);
        }

        //刷新列表
        Codes.refreshRecyclerView(mRv);
        // Jumps back to the top so the promoted plan is visible after each rebuild.
        mRv.getLayoutManager().scrollToPosition(0);
    }

    private void modifyName() {
        Intent intent = new Intent(getContext(), EditActivity.class);
        // Passes the current name, trimmed, as the text to edit; request code 1209 tags the
        // returning result.
        intent.putExtra("EDIT_REQUEST", mTvName.getText().toString().trim());
        startActivityForResult(intent, 1209);
    }

    private PairSaveBean.Query getSelectData() {
        // Throws IndexOutOfBoundsException when data is empty, since selectIndex is 0.
        return data.get(selectIndex);
    }

}

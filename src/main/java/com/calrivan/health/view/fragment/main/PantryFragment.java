package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cazaea.sweetalert.SweetAlertDialog;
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
import com.calrivan.health.view.fragment.GroundFragment;
import com.calrivan.health.widget.DragContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 配料表
 */

public class PantryFragment extends GroundFragment {

    /**
     * Its click handler is replaced on each show(1) or show(2), so only one listener is attached
     * at a time.
     */
    private TextView mAdd;

    /**
     * 配料表列表
     */
    private LinearLayout mLLList;

    /**
     * 配料表模板
     */
    private LinearLayout mLLDetail;

    /**
     * 创建配餐类型
     */
    private LinearLayout mLLType;


    private ImageView imgListBack;

    //region 模板类型
    private LinearLayout llPairType;

    private LinearLayout tvTypeAuto;

    private LinearLayout tvTypeTemplate;

    private LinearLayout tvTypeFree;

    private FrameLayout toolbarContainer;

    private DragContainer dragBackContainer;
    private FrameLayout flTitle;
    private TextView tvTitle;
    private FrameLayout flMenu;
    private TextView tvCancel;
    private TextView tvConfirm;
    private FrameLayout flContainer;

    /**
     * Empty-state view for custom mode; tapping it opens MyPairActivity.
     */
    private FrameLayout flCustomAutoVoid;

    //endregion

    //region 配餐列表

    private LinearLayout llPairList;

    private RecyclerView rvPairList;

    /**
     * Rows the adapter shows; getAutoPairData rebuilds this list in place, so the reference the
     * adapter captured stays current.
     */
    private List<PairSaveBean.Query> data = new ArrayList<>();

    /**
     * Holds the auto-pair queries from the latest server response. Type 1 entries appear in the default
     * mode and Type 2 entries in custom mode.
     */
    private List<NPairQuery> nData = new ArrayList<>();

    /**
     * Index into data used by the detail panel; the code here never changes it from 0.
     */
    private int selectIndex = 0;

    //endregion

    private LinearLayout ll_pair_detail,ll_modify_name;
    private TextView tv_modify_name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pantry;
    }


    /**
     * tvConfirm is found before the adapter is created because convert and the long-press handler
     * read its text on every bind and press.
     */
    @Override
    protected void initView(View root) {
        mLLList = root.findViewById(R.id.ll_pair_list);
        mLLDetail = root.findViewById(R.id.ll_pair_detail);
        mLLType = root.findViewById(R.id.ll_pair_type);
        imgListBack = root.findViewById(R.id.imgListBack);
        toolbarContainer = root.findViewById(R.id.toolbar_container);

        rvPairList = root.findViewById(R.id.rv_pair_list);

        flCustomAutoVoid = root.findViewById(R.id.fl_custom_auto_void);

        //region 配餐方式
        tvTypeAuto = root.findViewById(R.id.tv_type_auto);
        tvTypeTemplate = root.findViewById(R.id.tv_type_template);
        tvTypeFree = root.findViewById(R.id.tv_type_free);

        dragBackContainer = root.findViewById(R.id.drag_back_container);
        flTitle = root.findViewById(R.id.fl_title);
        tvTitle = root.findViewById(R.id.tv_title);
        flMenu = root.findViewById(R.id.fl_menu);
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        flContainer = root.findViewById(R.id.fl_container);
        //endregion
        ll_pair_detail = root.findViewById(R.id.ll_pair_detail);

        ll_modify_name = root.findViewById(R.id.ll_modify_name);
        tv_modify_name = root.findViewById(R.id.tv_modify_name);

        rvPairList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPairList.setAdapter(new CommonAdapter<PairSaveBean.Query>(getContext(),
                R.layout.item_pair, data) {
            @Override
            protected void convert(ViewHolder holder, final PairSaveBean.Query pair, final int position) {
                holder.setText(R.id.tv_pair_name, pair.name);

                // The button reads "推荐" while custom plans are listed, so custom is true in custom
                // mode; only in recommended mode does the first row, the energy-matched plan, get
                // the orange background.
                boolean custom = tvConfirm.getText().equals("推荐");
                if (position == 0 && !custom) {
                    holder.getConvertView().setBackgroundResource(R.drawable.selector_btn_orange);
                } else {
                    holder.getConvertView().setBackgroundResource(R.drawable.selector_btn_green_r4);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SweetAlertDialog pbDialog = DialogUtil.showProgressDialog(getContext(), "正在加载数据");
                        // Fetches the full plan for this row's id; the progress dialog stays up
                        // until one of the delayed callbacks below dismisses it.
                        NovateClient.getAllPairInfo(getContext(), new NovateListCallback<List<NPairSaveBean>>() {
                            @Override
                            public void onNext(final List<NPairSaveBean> nPairSaveBeen) {
                                if (nPairSaveBeen != null && nPairSaveBeen.size() > 0) {
                                    // Conversion and caching run on a pool thread, and the dialog
                                    // and navigation are posted back to the UI thread afterwards.
                                    ThreadUtil.getNormalPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the first returned plan is used. Clearing id
                                            // and pointing targetId at the current customer turns
                                            // it into a new plan for that customer before it is
                                            // cached for PairMaterialActivity.
                                            NPairSaveBean bean = nPairSaveBeen.get(0);
                                            PairSaveBean save = bean.toPairSaveBean();
                                            save.id = "";
                                            save.targetId = Global.getDataManager().getData(CustomerBean.class).id;
                                            Global.getDataManager().loadPairToCache(save);
                                            // This is posted from the pool thread only after
                                            // loadPairToCache returns, so PairMaterialActivity
                                            // opens once the cache holds the plan.
                                            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pbDialog.dismiss();
                                                    Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                                                    startActivity(intent);
                                                }
                                            }, 300);
                                        }
                                    });
                                }else {
                                    // A null or empty result is treated as a failed load.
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
                                // Network failures wait 500ms before closing the dialog, against
                                // 300ms after a response.
                                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        pbDialog.dismiss();
                                        DialogUtil.showNetErrorDialog(getContext(), "加载失败", true);
                                    }
                                }, 500);
                            }
                        }, pair.id);
                    }
                });

                holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Recomputed at press time so deletion follows the current mode; in
                        // recommended mode the press does nothing but is still consumed by
                        // returning true.
                        final boolean custom = tvConfirm.getText().equals("推荐");
                        if (custom) {
                            DialogUtil.showWarnDialog(getContext(), "确定删除该模板吗？",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The server delete runs only after the user confirms
                                            // the warning dialog.
                                            NovateClient.delPairInfo(getContext(), new NovateCallback<ResultBean>()
                                            {

                                                @Override
                                                public void onNext(ResultBean result) {
                                                    if(result.result){
                                                        DialogUtil.showNetSuccessDialog(getContext(), "删除成功");
                                                        try{
                                                            // A non-numeric id throws here and is swallowed,
                                                            // leaving nData unchanged, but finally still
                                                            // rebuilds the list.
                                                            long id = Long.parseLong(pair.id);
                                                            for(NPairQuery query:nData){
                                                                if(query.id==id){
                                                                    // Breaking right after remove ends the loop before
                                                                    // the iterator can throw
                                                                    // ConcurrentModificationException.
                                                                    nData.remove(query);
                                                                    break;
                                                                }
                                                            }
                                                        }catch (Exception e){
                                                        }finally {
                                                            // Rebuilds data from nData in the same mode, so the
                                                            // deleted template disappears from the list.
                                                            getAutoPairData(custom);
                                                        }
                                                    }else{
                                                        DialogUtil.showNetErrorDialog(getContext(),"删除失败", false);
                                                    }
                                                }

                                                @Override
                                                public void onError(com.tamic.novate.Throwable e) {
                                                    DialogUtil.showNetErrorDialog(getContext(),"删除失败", true);
                                                }
                                            }, pair.id);
                                        }
                                    });
                        }
                        return true;
                    }
                });

                RecyclerView.LayoutParams param =
                        (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // Reset on every bind because recycled row views keep the margin from an earlier
                // position; only the last row, e.g. position 4 of 5, gets the 16dp bottom margin.
                param.bottomMargin = 0;
                if (position == data.size() - 1) {
                    param.bottomMargin = DensityUtil.dp2px(getContext(), 16);
                }
                holder.getConvertView().setLayoutParams(param);

            }
        });

        ll_modify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyName();
            }
        });

        mAdd = root.findViewById(R.id.tv_add_pair);
        // Tapping the empty-state view leaves this screen for MyPairActivity.
        flCustomAutoVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MyPairActivity.class));
            }
        });
        tvTypeFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                getActivity().startActivity(intent);
            }
        });
        tvTypeTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PairMaterialActivity.class);
                // Marks the shared cached plan as a template before PairMaterialActivity opens it;
                // the free-plan button leaves this field untouched.
                Global.getDataManager().getData(PairSaveBean.class).template = 1;
                getActivity().startActivity(intent);
            }
        });
        tvTypeAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterBean master = Global.getDataManager().getData(MasterBean.class);
                // Requests the auto-plan queries for the logged-in master's uid.
                NovateClient.getAutoPair(getContext(), new NovateListCallback<List<NPairQuery>>() {
                    @Override
                    public void onNext(List<NPairQuery> nPairQueries) {
                        // A null response is ignored silently, keeping the previous nData and
                        // panel.
                        if(nPairQueries==null){
                            return;
                        }
                        // Results replace the previous contents of nData.
                        nData.clear();
                        nData.addAll(nPairQueries);
                        // A non-empty result opens the list panel, which filters it in recommended
                        // mode; an empty result only shows an error.
                        if(nData.size()>0){
                            show(0);
                        }else{
                            DialogUtil.showNetErrorDialog(getContext(),
                                    "获取自动配餐数据失败", false);
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        DialogUtil.showNetErrorDialog(getContext(),
                                "获取自动配餐数据失败", true);
                    }
                }, master.uid);
            }
        });
        //endregion

        imgListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从推荐模板返回配餐类型
                Codes.setVisible(View.GONE, mLLList, mLLDetail, mLLType, imgListBack);
                mLLType.setVisibility(View.VISIBLE);
                // Going back from the list to the type panel also starts a fresh plan, discarding
                // the one in progress.
                Global.getDataManager().newPair();
                show(2);
            }
        });

        // Starts with a new empty plan on the type panel; onResume repeats this, so returning from
        // another screen always resets to the type choice.
        Global.getDataManager().newPair();
        show(2);

    }

    @Override
    public void onResume() {
        super.onResume();
        Global.getDataManager().newPair();
        show(2);
    }

    // 0: 列表页, 1: 详情页, 2: 配餐类型
    private void show(int type) {
        // Hides all four views first so each case only turns on what it needs; the back arrow is
        // shown only in list mode.
        Codes.setVisible(View.GONE, mLLList, mLLDetail, mLLType, imgListBack);
        switch (type) {
            case 1:
                mLLDetail.setVisibility(View.VISIBLE);
                // Throws if data is empty, since getSelectData indexes data directly.
                tv_modify_name.setText(getSelectData().name);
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
            case 0:
                //列表页
                mLLList.setVisibility(View.VISIBLE);
                // Shows the menu bar with the mode toggle but hides its cancel button.
                flMenu.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                imgListBack.setVisibility(View.VISIBLE);
                // Entering the list always resets it to recommended mode and rebuilds the rows.
                toggleAutoMode(false);

                break;
            case 2:
                mLLType.setVisibility(View.VISIBLE);
                if (mAdd != null) {
                    mAdd.setText("返回列表");
                    // mAdd is assigned in initView before the first show(2), so this branch binds
                    // on the initial call too.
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
     * Sets the button text, refills the list for the given mode and rebinds the button so the next
     * tap flips mode; e.g. false shows "自定义" with Type 1 rows, and a tap then calls
     * toggleAutoMode(true).
     */
    private void toggleAutoMode(boolean custom) {
        tvConfirm.setText(custom ? "推荐" : "自定义");
        getAutoPairData(custom);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAutoMode(!custom);
            }
        });
    }

    private PairSaveBean.Query getSelectData() {
        return data.get(selectIndex);
    }

    /**
     * Kcal label of the customer's energy band; computed on the first recommended-mode rebuild and
     * then reused for this fragment instance, even if the customer data later changes.
     */
    private String matchEnergy = "";

    private void getAutoPairData(boolean custom) {
        // Type 2 queries go to custom mode and Type 1 to recommended mode; any other Type is never
        // listed.
        data.clear();
        for (NPairQuery nQuery : nData) {
            if (nQuery.Type == (custom ? 2 : 1)) {
                data.add(nQuery.toPairQuery());
            }
        }
        //找出当前能量相应的食谱
        if (!custom) {
            if (TextUtils.isEmpty(matchEnergy)) {
                // Eight bounds split energy into nine bands, one per kcal label, so
                // RangeUtil.range must return 0 to 8; e.g. an index of 3 gives matchEnergy "1600".
                Float[] ranges = new Float[]{1100f,1300f,1500f,1700f,1900f,2100f, 2300f, 2500f};
                int[] kcals = new int[]{1000,1200,1400, 1600, 1800, 2000,2200,2400,2600};
                CustomerBean customer = Global.getDataManager().getData(CustomerBean.class);
                // The energy requirement comes from a local database lookup keyed by the
                // customer's age, sex, pal and crowType.
                EnergyRequiredBean.Query energyQuery = SystemDBHelper.getInstance(getContext())
                        .queryEnergyRequire(customer.getAge(), customer.sex,
                                customer.pal, customer.crowType);
                // A positive custom energy on the customer replaces the table value before the
                // band lookup.
                if(customer.custom_energy>0){
                    energyQuery.EnergyKcal = customer.custom_energy + "";
                }
                // parseFloat throws NumberFormatException if EnergyKcal is not a number.
                int rangeIndex = RangeUtil.range(Float.parseFloat(energyQuery.EnergyKcal),
                        ranges);
                matchEnergy = kcals[rangeIndex] + "";
            }
            if (!TextUtils.isEmpty(matchEnergy)) {
                // Moves the first plan whose name starts with the label to the top, where convert
                // colours it orange; break stops iteration right after the list is modified.
                for (PairSaveBean.Query query : data) {
                    if (query.name.startsWith(matchEnergy)) {
                        data.remove(query);
                        data.add(0, query);
                        break;
                    }
                }
            }
        }
        // The empty-state view appears only for an empty custom list.
        if(custom){
            flCustomAutoVoid.setVisibility(data.size()==0?View.VISIBLE:View.GONE);
        }else{
            flCustomAutoVoid.setVisibility(View.GONE);
        }
        Codes.refreshRecyclerView(rvPairList);
        // Each rebuild scrolls back to the first row.
        rvPairList.getLayoutManager().scrollToPosition(0);
    }

    private void modifyName() {
        Intent intent = new Intent(getContext(), EditActivity.class);
        // Passes the trimmed current plan name to EditActivity under "EDIT_REQUEST".
        intent.putExtra("EDIT_REQUEST", tv_modify_name.getText().toString().trim());
        startActivityForResult(intent, 1209);
    }
}

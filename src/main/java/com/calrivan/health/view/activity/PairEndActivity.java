/*
 * Edits a two-level advice list stored on the shared PairSaveBean: groups with a title and
 * numbered content lines. It saves the list to the server before closing or before opening
 * document creation. prepareData makes mMyData the same list object as the bean's advice, so every
 * edit, template load and reset changes the bean in place. mData is a flat list of the groups that
 * feeds the expandable adapter, and every change goes through refreshRv, which renumbers entries
 * with check and pushes mData to the adapter on the UI thread. Row icons open a popup that
 * inserts, edits or deletes next to the tapped entry, and a template popup replaces the whole list
 * from an advice text file.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.IdBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.RangeUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.utils.WindowUtil;
import com.calrivan.health.widget.TruePopup;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PairEndActivity extends GroundActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_pairend;
    }
    /**
     * Filled by the ViewBinder in onCreate; mTvWord and mTvSave are LinearLayouts used as buttons.
     */
    EditText mEtName;
    LinearLayout mTvWord;
    LinearLayout mTvSave;
    RecyclerView mRv;
    /**
     * After prepareData this is the bean's own advice list; it is only cleared and refilled, never
     * reassigned, so the bean always holds what save sends.
     */
    private List<Advice> mMyData;

    private TruePopup mPopType;//模板列表Popup
    /**
     * Request code for the settings dialog shown after the storage permission is permanently
     * denied.
     */
    private final int REQUEST_CODE_SETTING = 909;
    /**
     * Request code used when starting CreateWordActivity.
     */
    private final int REQUEST_GET_CHART = 959;

    @Override
    protected void prepareData() {
        super.prepareData();
        PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
        // Seeds one placeholder group, with a "未填写" title and a single "未填写" content, when the
        // bean has no advice yet, so the list always starts with at least one group.
        if (pairSaveBean.advice == null) {
            pairSaveBean.advice = new ArrayList<>();
            List<AdviceContent> contents = new ArrayList<>();
            contents.add(new AdviceContent("未填写"));
            pairSaveBean.advice.add(new Advice("未填写", contents));
        }
        mMyData = pairSaveBean.advice;
        // Renumbers the stored titles and contents before the first display.
        check();
        //默认展开第一项
        for (int i = 0; i < mMyData.size(); i++) {
            mMyData.get(i).setExpanded(i == 0);
        }
        // mData holds only the groups; the adapter builds child rows from each expanded group's
        // contents.
        mData.addAll(mMyData);
    }
    @Override
    protected void initView(boolean restored) {
        // Both buttons save first; their follow-up step runs only after a successful server reply,
        // or through the permission check's second branch.
        mTvSave.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                save(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        mTvWord.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                save(new Runnable() {
                    @Override
                    public void run() {
                        createWord();
                    }
                });
            }
        });
        PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
        mEtName.setText(pairSaveBean.name);
        // Puts the cursor at the end of the name; pairSaveBean.name must be non-null here or
        // length() throws.
        mEtName.setSelection(pairSaveBean.name.length());

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter draws each Advice as a header row and, when that group is expanded, its
        // contents as child rows. Row types come from getItemViewType.
        mAdapter = new BaseExpandableAdapter(mData) {
            @Override
            public AbstractAdapterItem<Object> getItemView(Object type) {
                switch ((int) type) {
                    case ITEM_TYPE_TITLE: {
                        // 标题
                        return new TitleItem(new ItemListener() {
                            @Override
                            public void onEditContent(AdviceContent content) {
                                PairEndActivity.this.showEditDialog(content);
                            }

                            @Override
                            public void onPopupClick(AdviceContent content, View view) {
                                PairEndActivity.this.showEditPopup(content, view, this);
                            }
                        });
                    }
                    case ITEM_TYPE_CONTENT: {
                        // 内容
                        return new ContentItem(new ItemListener() {
                            @Override
                            public void onEditContent(AdviceContent content) {
                                PairEndActivity.this.showEditDialog(content);
                            }

                            @Override
                            public void onPopupClick(AdviceContent content,View view) {
                                PairEndActivity.this.showEditPopup(content, view, this);
                            }
                        });
                    }
                    default:
                        return null;
                }
            }

            @Override
            public Object getItemViewType(Object model) {
                // Advice models are headers and AdviceContent models are children; any other model
                // maps to -1, for which getItemView returns null.
                if (model instanceof Advice)
                    return ITEM_TYPE_TITLE;
                if (model instanceof AdviceContent)
                    return ITEM_TYPE_CONTENT;
                return -1;
            }
        };
        mRv.setAdapter(mAdapter);
    }


    // 弹出编辑框
    private void showEditDialog(AdviceContent adviceContent) {
        // There is nothing to edit when the text is null.
        if(adviceContent.content == null){
            return;
        }
        try {
            EditDialog advDialog = new EditDialog();
            // The placeholder opens as an empty field, and an empty result is stored back as the
            // placeholder, so "未填写" consistently marks an unfilled entry.
            advDialog.setPreData(adviceContent.content.equals("未填写") ? "" : adviceContent.content).adviceMode()
                    .setTitle("编辑建议").setListener(new BaseDialog.SimpleListener() {
                @Override
                public void onConfirm(BaseDialog dialog, String result) {
                    adviceContent.content = TextUtils.isEmpty(result) ? "未填写" : result;
                    // refreshRv renumbers the list; a title typed as "Diet" in the first filled
                    // group is shown as "1.Diet".
                    refreshRv();
                    dialog.dismiss();
                }
            });
            DialogUtil.show(advDialog, getSupportFragmentManager());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Runs inside the PAIR_END scene. judgePermission gets two runnables: the first uploads the
     * pairing and calls nextRun only on a successful reply, and the second calls nextRun without
     * uploading.
     */
    private void save(Runnable nextRun) {
        SceneUtil.startScene("PAIR_END", new Runnable() {
            @Override
            public void run() {
                SceneUtil.judgePermission(PairEndActivity.this, true, new Runnable() {
                    @Override
                    public void run() {
                        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
                        String eName = mEtName.getText().toString().trim();
                        PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
                        // A blank name field keeps the bean's previous name.
                        if (!TextUtils.isEmpty(eName)) {
                            pairSaveBean.name = eName;
                        }
                        // An empty id or PAIR_CACHE means the pairing has no server record yet, so it
                        // is added. Any other id updates the existing record.
                        if(TextUtils.isEmpty(pairSaveBean.id)||pairSaveBean.id.equals(Constants.PAIR_CACHE)){
                            NovateClient.addPairInfo(Global.getInstance(), new NovateCallback<IdBean>() {
                                @Override
                                public void onNext(IdBean entity) {
                                    // A null reply or a negative id counts as failure: a toast is
                                    // shown, nextRun is skipped, and the screen stays open.
                                    if(entity == null || entity.id < 0){
                                        ToastUtil.show("保存失败，请稍后再试");
                                    }else {
                                        // Storing the id, clearing status and persisting locally
                                        // all happen before nextRun, so the next screen sees the
                                        // saved state.
                                        pairSaveBean.id = entity.id + "";
                                        pairSaveBean.status = 0;
                                        Global.getDataManager().savePairNative();
                                        nextRun.run();

                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ToastUtil.show("保存失败，请检查网络链接");
                                }
                            }, pairSaveBean, masterBean.uid);
                        }else {
                            // Update path: only a true result clears status, persists locally and
                            // continues. A false result or a network error shows a toast and skips
                            // nextRun.
                            NovateClient.updatePairInfo(Global.getInstance(), new NovateCallback<ResultBean>() {
                                @Override
                                public void onNext(ResultBean entity) {
                                    if(entity.result){
                                        pairSaveBean.status = 0;
                                        Global.getDataManager().savePairNative();
                                        nextRun.run();
                                    }else {
                                        ToastUtil.show("保存失败，请稍后再试");

                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ToastUtil.show("保存失败，请检查网络链接");
                                }
                            }, pairSaveBean);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Second branch: continues with no server call.
                        nextRun.run();
                    }
                });
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("配餐完成");
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops a stacked fragment first; otherwise it goes through
                // onBackPressed, which saves before leaving.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    popFragment();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 生成Word
     */
    public void createWord() {
        // Request code 100 links the outcome to getLocationYes and getLocationNo through their
        // annotations.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls the method annotated with the
        // matching request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        // Permission granted: opens CreateWordActivity and closes this screen.
        Intent intent = new Intent(PairEndActivity.this, CreateWordActivity.class);
        startActivityForResult(intent, REQUEST_GET_CHART);
        finish();
    }

    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // The settings dialog appears only when the user chose never to be asked again; a plain
        // denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views and the clear and template click handlers declared in the ViewBinder.
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        // Clear asks for confirmation, then resets the list to one placeholder group and restores
        // the template button's label.
        switch (view.getId()) {
            case R.id.tv_clear:
                DialogUtil.showWarnDialog(this, "确认清空建议吗？", new Runnable() {
                    @Override
                    public void run() {
                        newData();
                        ((TextView) findViewById(R.id.tv_template)).setText("载入模板");

                    }
                });
                break;
            case R.id.tv_template://模板
                showTypePopup();
                break;
        }
    }

    /**
     * The edit popup is created once and reused; its button listeners are replaced on each show so
     * they capture the entry that was just tapped.
     */
    private PopupWindow mPopupWindow;
    private BaseExpandableAdapter mAdapter;
    /**
     * Flat list of groups handed to the adapter, rebuilt from mMyData on every refresh.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * Row types returned by getItemViewType and switched on in getItemView.
     */
    private final int ITEM_TYPE_TITLE = 0x01, ITEM_TYPE_CONTENT = 0x02;

    //编辑弹框
    private void showEditPopup(AdviceContent mNowContent, View mv, ItemListener listener) {
        // Built lazily on first use. The transparent background lets outside touches dismiss it,
        // and dismissing restores full window alpha.
        if(mPopupWindow == null){
            View contentView = View.inflate(this,R.layout.popup_advie_edit,null);
            mPopupWindow = new PopupWindow(contentView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //popwindow消失的时候恢复成原来的透明度
                    WindowUtil.backgroundAlpha(PairEndActivity.this, 1f);
                }
            });
            mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        }
        // newAdvice records both what the tap hit and what an insert would add. If the tapped
        // entry is a group title, the insert is a new placeholder group at that group's index. If
        // it is a content line, the insert is a new placeholder content at that line's index.
        // AdviceContent does not override equals, so the match is by reference. When nothing
        // matches, newAdvice stays null and the insert buttons do nothing.
        Object newAdvice = null;
        int indexA = 0;
        int indexB = 0;
        //寻找插入位置的下标索引
        AL:for (int i = 0;i<mMyData.size();i++){
            Advice adv = mMyData.get(i);
            if(adv.title.equals(mNowContent)){
                //插入advice
                List<AdviceContent> adviceContents = new ArrayList<>();
                adviceContents.add(new AdviceContent("未填写"));
                newAdvice = new Advice("未填写",adviceContents);
                indexA = i;
                break AL;
            }
            for(int j = 0 ;j<adv.contents.size();j++){
                AdviceContent cont = adv.contents.get(j);
                if(cont.equals(mNowContent)){
                    //插入adviceContent
                    newAdvice = new AdviceContent("未填写");
                    indexA = i;
                    indexB = j;
                    break AL;
                }
            }
        }

        // Effectively final copies so the click listeners below can capture them.
        Object finalNewAdvice = newAdvice;
        int finalIndexA = indexA;
        int finalIndexB = indexB;
        mPopupWindow.getContentView().findViewById(R.id.tv_insert_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert above puts the new entry at the tapped index, pushing the tapped one
                // down. A ninth group is refused once there are 8, and a seventh content once a
                // group has 6.
                if(finalNewAdvice!=null){
                    if(finalNewAdvice instanceof Advice){
                        if(mMyData.size()>7){
                            ToastUtil.show("最多支持输入8项");
                            return;
                        }
                        mMyData.add(finalIndexA,(Advice)finalNewAdvice);
                    }
                    if(finalNewAdvice instanceof AdviceContent){
                        if(mMyData.get(finalIndexA).contents.size()>5){
                            ToastUtil.show("最多支持输入6项");
                            return;
                        }
                        mMyData.get(finalIndexA).contents.add(finalIndexB,(AdviceContent) finalNewAdvice);
                    }
                    refreshRv();
                    mPopupWindow.dismiss();
                }
            }
        });
        // Insert below uses the tapped index plus one. For example, tapping the second content
        // (index 1) adds the placeholder at index 2.
        mPopupWindow.getContentView().findViewById(R.id.tv_insert_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finalNewAdvice!=null){
                    if(finalNewAdvice instanceof Advice){
                        if(mMyData.size()>7){
                            ToastUtil.show("最多支持输入8项");
                            return;
                        }
                        mMyData.add(finalIndexA+1,(Advice)finalNewAdvice);
                    }
                    if(finalNewAdvice instanceof AdviceContent){
                        if(mMyData.get(finalIndexA).contents.size()>5){
                            ToastUtil.show("最多支持输入6项");
                            return;
                        }
                        mMyData.get(finalIndexA).contents.add(finalIndexB+1,(AdviceContent) finalNewAdvice);
                    }
                    refreshRv();
                    mPopupWindow.dismiss();
                }
            }
        });
        // Edit hands the tapped entry back to the row's listener, which opens the edit dialog.
        mPopupWindow.getContentView().findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEditContent(mNowContent);
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_insert_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the only group resets the list through newData instead, and deleting a
                // group's only content replaces it with a placeholder, so this path keeps at least
                // one group with at least one content line.
                if(finalNewAdvice instanceof Advice){
                    if(mMyData.size()<=0){
                        return;
                    }
                    //如果是最后一项，则只做初始化
                    if(mMyData.size() == 1){
                        newData();
                        mPopupWindow.dismiss();
                        return;
                    }
                    //如果不是最后一项，则删除当前项
                    mMyData.remove(finalIndexA);
                }
                if(finalNewAdvice instanceof AdviceContent){
                    if(mMyData.get(finalIndexA).contents.size() <= 0){
                        return;
                    }
                    if(mMyData.get(finalIndexA).contents.size() == 1){
                        mMyData.get(finalIndexA).contents.set(0,new AdviceContent("未填写"));
                        refreshRv();
                        mPopupWindow.dismiss();
                        return;
                    }
                    //如果不是最后一项，则删除当前项
                    mMyData.get(finalIndexA).contents.remove(finalIndexB);
                }
                refreshRv();
                mPopupWindow.dismiss();
            }
        });
        // Dims the window while the popup is open.
        WindowUtil.backgroundAlpha(this, 0.5f);
        int[] mv_adv = new int[2];
        int[] tv_save = new int[2];
        // The icon's grandparent is taken as the whole row, and its screen position anchors the
        // popup.
        View advview = ((View)mv.getParent().getParent());//adviceView
        advview.getLocationOnScreen(mv_adv);
        findViewById(R.id.tv_save).getLocationOnScreen(tv_save);
        //计算y
        View iv_top = mPopupWindow.getContentView().findViewById(R.id.iv_top);
        View iv_bottom = mPopupWindow.getContentView().findViewById(R.id.iv_bottom);
        //如果是能放得下popup，则放在下面，如果放不下，则放在上面
        if(tv_save[1] - (mv_adv[1] + advview.getHeight()) >= DensityUtil.dp2px(this,161)){
            iv_top.setVisibility(View.VISIBLE);
            iv_bottom.setVisibility(View.GONE);
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT|Gravity.TOP,DensityUtil.dp2px(this,48), mv_adv[1] + advview.getHeight() - DensityUtil.dp2px(this,10));
        }
        else {
            iv_bottom.setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.GONE);
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT|Gravity.TOP, DensityUtil.dp2px(this,48), mv_adv[1] - DensityUtil.dp2px(this,161));
        }

    }

    /**
     * Renumbers mMyData first, then copies its groups into mData. The adapter update is posted to
     * the UI thread, because getData() reaches this method from a pool thread. Before initView
     * creates the adapter, only the lists are updated.
     */
    private void refreshRv() {
        mData.clear();
        check();
        mData.addAll(mMyData);
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.updateData(mData);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with SceneUtil.savePairBeforeFinish and does not call
        // super.
        SceneUtil.savePairBeforeFinish(this);
    }

    /**
     * Callbacks from a row to the activity: onPopupClick carries the tapped entry and its icon
     * view, and onEditContent opens the edit dialog.
     */
    interface ItemListener {
        void onPopupClick(AdviceContent adviceContent, View mv);

        void onEditContent(AdviceContent content);
    }

    /**
     * Group header row. Tapping the row toggles expansion, the edit icon opens the entry popup for
     * the group title, and the arrow turns 180° while the group is expanded.
     */
    public static class TitleItem extends AbstractExpandableAdapterItem {
        private ItemListener mListener;
        private TextView mTvTitle;
        private ImageView mIvEdit;
        private ImageView mIvArrow;
        private final String TITLE_VOID = "请编辑标题";

        public TitleItem(ItemListener listener) {
            super();
            mListener = listener;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_advice_title;
        }

        @Override
        public void onBindViews(View root) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展开关闭
                    //刷新动画
                    doExpandOrUnexpand();
                }
            });
            mTvTitle = (TextView) root.findViewById(R.id.tv_title);
            mIvEdit = (ImageView) root.findViewById(R.id.iv_edit);
            mIvArrow = (ImageView) root.findViewById(R.id.iv_arrow);

        }

        @Override
        public void onSetViews() {

        }

        @Override
        public void onUpdateViews(Object model, final int position) {
            super.onUpdateViews(model, position);
            Advice adv = (Advice) model;
            AdviceContent adviceContent = adv.title;
            // An empty or placeholder title shows the prompt text instead.
            mTvTitle.setText(TextUtils.isEmpty(adviceContent.content) ? TITLE_VOID :
                    adviceContent.content.equals("未填写") ? TITLE_VOID : adviceContent.content);
            // The listener is set on every update because row views are reused for different
            // groups; it captures the title of the group bound right now.
            mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPopupClick(adviceContent,mIvEdit);
                }
            });
            mIvArrow.setRotation(adv.isExpanded() ? 180 : 0);
        }

        @Override
        public void onExpansionToggled(boolean isExpanded) {
            // Keeps the arrow in step when the user toggles the group, without a full rebind.
            mIvArrow.setRotation(isExpanded ? 180 : 0);
        }
    }

    /**
     * Child row for one content line; only its edit icon reacts to taps.
     */
    public static class ContentItem extends AbstractAdapterItem {
        private ItemListener mListener;
        private TextView mMTvContent;
        private ImageView mIvEdit;
        private final String CONTENT_VOID = "请编辑子内容";

        public ContentItem(ItemListener listener) {
            super();
            mListener = listener;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_advice_content;
        }

        @Override
        public void onBindViews(View root) {
            mMTvContent = (TextView) root.findViewById(R.id.tv_title);
            mIvEdit = (ImageView) root.findViewById(R.id.iv_edit);
        }

        @Override
        public void onSetViews() {

        }

        @Override
        public void onUpdateViews(Object model, int position) {
            if (model instanceof AdviceContent) {
                AdviceContent adc = (AdviceContent) model;
                // An empty or placeholder content shows the prompt text instead.
                mMTvContent.setText(TextUtils.isEmpty(adc.content) ? CONTENT_VOID :
                        adc.content.equals("未填写") ? CONTENT_VOID : adc.content);
                mIvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onPopupClick(adc,mIvEdit);
                    }
                });
            }
        }
    }

    /**
     * A group: a title entry plus an ordered content list, which the expandable adapter reads as
     * its children. mExpanded decides whether those children are shown.
     */
    public static class Advice implements ExpandableListItem,Serializable {
        public AdviceContent title;
        public List<AdviceContent> contents = new ArrayList<>();
        public boolean mExpanded = false;

        public Advice(String wz, List<AdviceContent> cons) {
            title = new AdviceContent(wz);
            // A null list keeps the empty default, so contents is never null after construction.
            if (cons != null) {
                contents = cons;
            }
        }

        @Override
        public List<?> getChildItemList() {
            return contents;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean mExpanded) {
            this.mExpanded = mExpanded;
        }
    }

    /**
     * Mutable text holder. Edits and renumbering change content in place, and showEditPopup finds
     * entries by object identity, not by text.
     */
    public static class AdviceContent implements Serializable {
        public String content;

        public AdviceContent(String wz) {
            this.content = wz;
        }
    }


    private View.OnClickListener adviceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each template entry carries its type number as a string tag. A null tag is ignored,
            // and a non-numeric tag makes parseInt throw.
            String tag = (String) v.getTag();
            if (tag == null) {
                return;
            }
            //加载对应模板
            int type = Integer.parseInt(tag);
            getData(type);
            ((TextView) findViewById(R.id.tv_template)).setText(((TextView) v).getText().toString().trim());
            if (mPopType != null) {
                mPopType.dismiss();
            }
        }
    };

    /*
默认建议
-1:	advice_preschool	学龄前
-2:	advice_adolescent	青少年
-3:	advice_elderly		老年人
1:	advice_pregnancy	孕期
2:	advice_pregnancy	孕期
3:	advice_pregnancy	孕期
4:	advice_lactation	哺乳期
5:	advice_pregnancy_ready	备孕期
6:	advice_herbivores	素食主义
7:	advice_weight_loss	减肥
8:	advice_heart_cerebral	心脑血管
9:	advice_diabetes		糖尿病
10:	advice_hyperuricemia	高尿酸
其他:	advice_normal		默认
    * */
    private void getData() {
        // Picks a template file from the stored customer and parses it on a pool thread.
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
                //处理建议
                String filename = "advice_normal.txt";
                // Crowd type 0 is decided by age; types 1 to 3 share the pregnancy file, 4 to 7
                // each have their own file, and any other type keeps advice_normal.
                switch (customerBean.crowType) {
                    case 0:
                        // The bucket index from RangeUtil.range against 6, 18 and 60 picks
                        // preschool for 0, adolescent for 1 and elderly for 3; any other index
                        // keeps advice_normal.
                        switch (RangeUtil.range(customerBean.getAge(), new Float[]{6f, 18f, 60f})) {
                            case 0:
                                filename = "advice_preschool.txt";
                                break;
                            case 1:
                                filename = "advice_adolescent.txt";
                                break;
                            case 3:
                                filename = "advice_elderly.txt";
                                break;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        filename = "advice_pregnancy.txt";
                        break;
                    case 4:
                        filename = "advice_lactation.txt";
                        break;
                    case 5:
                        filename = "advice_pregnancy_ready.txt";
                        break;
                    case 6:
                        filename = "advice_herbivores.txt";
                        break;
                    case 7:
                        filename = "advice_weight_loss.txt";
                        break;
                }
                // Clears and refills mMyData directly on the pool thread; refreshRv then posts the
                // adapter update.
                mMyData.clear();
                List<String> strings = Global.getDataManager().loadAdvice(PairEndActivity.this, filename);
                List<AdviceContent> temp = null;
                for (String adv : strings) {
                    adv = adv.trim();
                    if (adv.length() == 0) {
                        continue;
                    }
                    //标题
                    boolean isNumber = adv.substring(0, 1).matches("[1-9]");
                    if (isNumber) {
                        temp = new ArrayList<>();
                        Advice zv = new Advice(adv, temp);
                        mMyData.add(zv);
                    } else {
                        //标题下的内容
                        if (temp != null) {
                            // Unprefixed content is numbered by its position in the group. For
                            // example, the third such line "Drink water" becomes "（3）Drink water".
                            if (!adv.startsWith("（")) {
                                adv = "（" + (temp.size() + 1) + "）" + adv;
                            }
                            temp.add(new AdviceContent(adv));
                        }
                    }
                }
                // Only the first parsed group starts expanded.
                if(mMyData.size()>0){
                    mMyData.get(0).setExpanded(true);
                }
                refreshRv();
            }
        });
    }

    /**
     * Rewrites the numbering in place. Each filled group title gets "n." and each filled content
     * in it gets "（m）". A group whose title is empty or the placeholder is skipped along with all
     * its contents and does not advance n.
     */
    private void check(){
        int aIndex = 1;
        for(Advice advice:mMyData){
            //标题检查
            String title = advice.title.content;
            System.out.println(title);
            if(!title.equals("未填写")&& !TextUtils.isEmpty(title)){
                // A leading digit followed by '.' is stripped before numbering. For example,
                // "3.Diet" as the second filled group becomes "2.Diet".
                if(title.length()>1){
                    String substring = title.substring(0, 2);
                    if(substring.substring(0,1).matches("[0-9]")&&substring.substring(1,2).equals(".")){
                        title = title.replaceFirst(substring, "");
                    }
                }
                title =  aIndex + "." + title;
                aIndex++;
                advice.title.content = title;

                //内容检查
                int cIndex = 1;
                for(AdviceContent advContent:advice.contents){
                    String content = advContent.content;
                    //未填写或为空不检测
                    if(content.equals("未填写")||TextUtils.isEmpty(content)){
                        continue;
                    }
                    // A leading three-character "（m）" is stripped before numbering. For example,
                    // "（5）Drink water" as the first filled line becomes "（1）Drink water".
                    if(content.length()>2){
                        String substring = content.substring(0, 3);
                        if(substring.startsWith("（")&&substring.endsWith("）")){
                            content = content.replaceFirst(substring, "");
                        }
                    }
                    content = "（" + cIndex + "）" + content;
                    cIndex++;
                    advContent.content = content;
                }
            }
        }
    }

    //新建
    private void newData(){
        // Resets to one expanded placeholder group. Clearing the list, rather than replacing it,
        // keeps mMyData as the bean's own list.
        mMyData.clear();
        List<AdviceContent> temps = new ArrayList<>();
        temps.add(new AdviceContent("未填写"));
        Advice advice = new Advice("未填写", temps);
        advice.setExpanded(true);
        mMyData.add(advice);
        refreshRv();
    }

    private void getData(int type) {
        // Parses the chosen template on a pool thread into a separate list, using the same heading
        // and content rules as getData(). The result is swapped into mMyData on the UI thread, so
        // the shown list changes in one step.
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                String filename;
                switch (type) {
                    case -1:
                        filename = "advice_preschool.txt";
                        break;
                    case -2:
                        filename = "advice_adolescent.txt";
                        break;
                    case -3:
                        filename = "advice_elderly.txt";
                        break;
                    case 1:
                    case 2:
                    case 3:
                        filename = "advice_pregnancy.txt";
                        break;
                    case 4:
                        filename = "advice_lactation.txt";
                        break;
                    case 5:
                        filename = "advice_pregnancy_ready.txt";
                        break;
                    case 6:
                        filename = "advice_herbivores.txt";
                        break;
                    case 7:
                        filename = "advice_weight_loss.txt";
                        break;
                    case 8:
                        filename = "advice_heart_cerebral.txt";
                        break;
                    case 9:
                        filename = "advice_diabetes.txt";
                        break;
                    case 10:
                        filename = "advice_hyperuricemia.txt";
                        break;
                    default:
                        filename = "advice_normal.txt";
                        break;
                }
                List<String> strings = Global.getDataManager().loadAdvice(PairEndActivity.this, filename);
                final List<Advice> data = new ArrayList<>();
                List<AdviceContent> temp = null;
                for (String adv : strings) {
                    adv = adv.trim();
                    if (adv.length() == 0) {
                        continue;
                    }
                    //标题
                    boolean isNumber = adv.substring(0, 1).matches("[1-9]");
                    if (isNumber) {
                        temp = new ArrayList<>();
                        Advice zv = new Advice(adv, temp);
                        data.add(zv);
                    } else {
                        //标题下的内容
                        if (temp != null) {
                            if (!adv.startsWith("（")) {
                                adv = "（" + (temp.size() + 1) + "）" + adv;
                            }
                            temp.add(new AdviceContent(adv));
                        }
                    }
                }
                // Only the first group starts expanded.
                if(data.size()>0){
                    data.get(0).setExpanded(true);
                }
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mMyData.clear();
                        mMyData.addAll(data);
                        refreshRv();
                    }
                });

            }
        });

    }

    private void showTypePopup() {
        // Created once, so its size is fixed at the first call: the template button's width plus
        // 2dp, and the list's current height.
        if (mPopType == null){
            View popuView = View.inflate(this,R.layout.popup_advice_type,null);
            mPopType = new TruePopup(popuView,findViewById(R.id.tv_template).getWidth() + DensityUtil.dp2px(this,2),mRv.getHeight(),true);
            mPopType.setTouchable(true);
            mPopType.setOutsideTouchable(true);
            mPopType.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopType.setAnimationStyle(android.R.style.Animation_Dialog);
            // Twelve template entries, each wired to adviceListener, which reads the entry's tag.
            int[] mIds = {
                    R.id.tv_advice01,
                    R.id.tv_advice02,
                    R.id.tv_advice03,
                    R.id.tv_advice0,
                    R.id.tv_advice1,
                    R.id.tv_advice4,
                    R.id.tv_advice5,
                    R.id.tv_advice6,
                    R.id.tv_advice7,
                    R.id.tv_advice8,
                    R.id.tv_advice9,
                    R.id.tv_advice10};
            for (int id : mIds) {
                popuView.findViewById(id).setOnClickListener(adviceListener);
            }
        }
        // Opened as a drop-down from the template button, with offsets of -1dp, 2dp and 64dp
        // passed to TruePopup.
        mPopType.showAsDropDownMarginBottom(findViewById(R.id.tv_template),-DensityUtil.dp2px(this,1),DensityUtil.dp2px(this,2),DensityUtil.dp2px(this,64));
    }

}

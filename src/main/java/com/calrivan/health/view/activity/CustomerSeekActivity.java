/*
 * Runs a customer search by phone number. onSearch reads the trimmed text and seekCustomer checks
 * its length, then calls getUserInfo for the phone and GetAccountCustomer for the found user's
 * uid. seekDone records the phone in history and opens CustomerAddActivity. Comparing the
 * customer's account and master ids with the logged-in uid sets addState and, when adding is
 * allowed, addRunnable, which the row's add button runs. Both adapters read searchHistory and
 * seekData directly, so each change to those lists is followed by Codes.refreshRecyclerView, and
 * every result or error callback ends by dismissing the progress dialog.
 */
package com.calrivan.health.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.CacheUtil;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.github.czy1121.view.CornerLabelView;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up a customer by an 11-digit phone number, keeps a most-recent-first search history cached
 * under SEARCH_HISTORY_CUSTOMER, and lists the single match with an add button whose look depends on
 * addState.
 */
public class CustomerSeekActivity extends GroundActivity {

    /**
     * The row adapter reads this at bind time, seekCustomer sets it before seekDone, and it is
     * also sent as the ADD_STATE extra.
     */
    private int addState;//添加状态，0可添加，1已添加，2已被他人添加，3自己
    /**
     * Built in seekCustomer only on the addable branch; the add button runs it only while addState
     * is 0.
     */
    private Runnable addRunnable;//添加选项runnable
    /**
     * Avatar URL of the user found by phone; the row adapter loads it for every row instead of a
     * per-customer field.
     */
    private String avatar;//头像链接
    /**
     * These four views are assigned by the generated ViewBinder during ButterKnife.bind and set to
     * null by its unbind.
     */
    RecyclerView mRv;
    EditText mEtSearch;
    RecyclerView mRvSearchHistory;
    FrameLayout mFlSearchHistory;

    /**
     * Phones in most-recent-first order, stored as JSON under SEARCH_HISTORY_CUSTOMER; the history
     * adapter holds this same list object.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * Backing list of mRv's adapter; each search clears it before the request.
     */
    private List<CustomerBean> seekData = new ArrayList<>();
    /**
     * Only one progress dialog is kept; a new search dismisses one that is still showing before
     * replacing the reference.
     */
    private SweetAlertDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer_seek;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void configImmersionBar(ImmersionBar mImmersionBar) {
        super.configImmersionBar(mImmersionBar);
        mImmersionBar.keyboardEnable(true, 3);
    }

    @Override
    protected void initView(boolean isReCreate) {

        //搜索历史
        if (searchHistory.size() == 0) {
            mRvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
            mRvSearchHistory.setAdapter(new CommonAdapter<String>(this, R.layout.item_search_history, searchHistory) {

                @Override
                protected void convert(ViewHolder holder, String item, int position) {
                    final String keyword = item;

                    holder.setText(R.id.tv_history_use, item);
                    // Only the last row shows the clear-all control, e.g. with 3 entries only
                    // position 2. Other rows hide it and drop its listener because recycled views
                    // may still carry one.
                    if (position >= searchHistory.size() - 1) {
                        holder.setVisible(R.id.ll_history_clear, true);
                        holder.setOnClickListener(R.id.ll_history_clear, new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                DialogUtil.showWarnDialog(CustomerSeekActivity.this, "确定清空搜索历史吗？", new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears the shared list, redraws it, then saves the empty
                                        // list as JSON so the cache matches what is shown.
                                        searchHistory.clear();
                                        Codes.refreshRecyclerView(mRvSearchHistory);
                                        CacheUtil.saveString(GsonUtil.format(searchHistory), Constants.SEARCH_HISTORY_CUSTOMER);
                                    }
                                });
                            }
                        });
                    } else {
                        holder.setVisible(R.id.ll_history_clear, false);
                        holder.setOnClickListener(R.id.ll_history_clear, null);
                    }

                    holder.setOnClickListener(R.id.tv_history_use, new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The keyword must be put into the field first because onSearch reads
                            // the text from mEtSearch.
                            mEtSearch.setText(keyword);
                            mEtSearch.setSelection(keyword.length());
                            onSearch();
                        }
                    });

                    holder.setOnClickListener(R.id.iv_history_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // remove returns false if the keyword is already gone, e.g. after a
                            // quick second tap, and then no redraw or save happens.
                            if (searchHistory.remove(keyword)) {
                                Codes.refreshRecyclerView(mRvSearchHistory);
                                CacheUtil.saveString(GsonUtil.format(searchHistory), Constants.SEARCH_HISTORY_CUSTOMER);
                            }
                        }
                    });
                }
            });
            // The cached history is restored when the adapter is created; TextUtils.isEmpty treats
            // a null or empty cache as nothing to load.
            String cache = CacheUtil.loadString(Constants.SEARCH_HISTORY_CUSTOMER);
            if (!TextUtils.isEmpty(cache)) {
                searchHistory.clear();
                List<String> cList = GsonUtil.parseList(cache, String.class);
                searchHistory.addAll(cList);
                Codes.refreshRecyclerView(mRvSearchHistory);
            }
        }

        // 点击搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other actions
                // return false so their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        // 键盘弹出时显示搜索历史
        mImmersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                // The history panel is only ever shown here; closing the keyboard leaves its
                // visibility as it is.
                if (isPopup) {
                    if (mFlSearchHistory.getVisibility() != View.VISIBLE)
                        mFlSearchHistory.setVisibility(View.VISIBLE);
                }
            }
        });

        //搜索数据
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds seekData itself, so clearing seekData and refreshing empties the
        // result list.
        mRv.setAdapter(getCustomerAdapter(seekData));

        //自动匹配跳入
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                String phone = getIntent().getStringExtra("SEEK_PHONE");
                // This uses Codes.checkPhone, a different test from the plain length check in
                // seekCustomer.
                if (Codes.checkPhone(phone)) {
                    mEtSearch.setText(phone);
                    mEtSearch.setSelection(phone.length());
                    onSearch();
                } else {
                    mEtSearch.requestFocus();
                    SoftKeyBoardUtil.open(CustomerSeekActivity.this, mEtSearch);
                }
            }
        }, 250);
    }

    /**
     * Every row shows the shared avatar and an add button styled by the current addState, so rows
     * must be rebound after addState changes.
     */
    private CommonAdapter<CustomerBean> getCustomerAdapter(List<CustomerBean> seekData) {
        return new CommonAdapter<CustomerBean>(CustomerSeekActivity.this, R.layout.item_customer2, seekData) {
            @Override
            protected void convert(ViewHolder holder, CustomerBean item, int position) {
                holder.setText(R.id.tv_customer_name, item.name);
                // The sex sign followed by the age; the int cast drops any fractional part, so an
                // age of 34.7 shows as 34.
                holder.setText(R.id.tv_customer_sex, item.getSexSign() + String.valueOf((int) item.getAge()));
                // Only sex == -1 selects the male border; any other value, 0 included, selects the
                // female border.
                holder.setBackgroundRes(R.id.tv_customer_sex, item.sex == -1 ? R.drawable.shape_border_male : R.drawable.shape_border_female);

                Glide.with(CustomerSeekActivity.this).load(avatar).into((ImageView) holder.getView(R.id.civ_avatar));

                CornerLabelView clvCustomer = holder.getView(R.id.clv_customer);
                clvCustomer.setVisibility(View.GONE);

                int addRes;
                boolean icoVis;
                String addText;
                // addAction stays null except in state 0, so in every other state
                // setOnClickListener removes any listener left on a recycled row.
                OnMultiClickListener addAction = null;
                switch (addState) {
                    case 0:
                        addRes = R.drawable.selector_btn_blue2;
                        addText = "添加";
                        icoVis = true;
                        addAction = new OnMultiClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                if (addRunnable != null)
                                    addRunnable.run();
                            }
                        };
                        break;
                    case 1:
                        addRes = R.drawable.shape_border_gray4;
                        addText = "已加";
                        icoVis = true;
                        break;
                    case 2:
                        addRes = R.drawable.shape_border_gray4;
                        addText = "已被\n他人\n添加";
                        icoVis = false;
                        break;
                    case 3:
                        addRes = R.drawable.shape_border_gray4;
                        addText = "无法\n添加\n自己";
                        icoVis = false;
                        break;
                    // A value outside 0–3 looks like state 0 but gets no click action.
                    default:
                        addRes = R.drawable.selector_btn_blue2;
                        addText = "添加";
                        icoVis = true;
                        break;
                }

                holder.setBackgroundRes(R.id.ll_customer_add, addRes);
                holder.setText(R.id.tv_add_customer, addText);
                holder.setVisible(R.id.iv_add_customer, icoVis);
                holder.setOnClickListener(R.id.ll_customer_add, addAction);
            }
        };
    }

    public void onSearch() {
        // Trimming comes before the length check, so leading or trailing spaces do not count
        // toward the 11 characters.
        String seek = mEtSearch.getEditableText().toString().trim();
        seekCustomer(seek);
    }

    private void seekCustomer(final String phone) {
        // Only the length is tested: any 11 characters pass, e.g. "1380013800a", and the server
        // calls decide the rest.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        // Closes the keyboard and empties the result list before the request, so rows from the
        // previous search are not shown during this one.
        SoftKeyBoardUtil.close(this, mEtSearch);
        seekData.clear();
        Codes.refreshRecyclerView(mRv);

        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        mProgressDialog = DialogUtil.showProgressDialog(this, "搜索中...");

        NovateClient.getUserInfo(this, new NovateCallback<NMasterBean>() {
            @Override
            public void onNext(NMasterBean data) {
                // If no user matches the phone, seekDone is called with a null customer. It still
                // records the phone in history, then shows the not-registered toast.
                if (data.UserInfo.size() == 0) {
                    seekDone(null, "", phone);
                } else {
                    final MasterBean master = data.toMasterBean();
                    // The avatar is stored before the second request so the row adapter has it
                    // when the result is drawn.
                    avatar = master.head;
                    NovateClient.GetAccountCustomer(CustomerSeekActivity.this, new NovateListCallback<List<NCustomerBean>>() {

                        @Override
                        public void onNext(List<NCustomerBean> data) {
                            // Exactly one customer record is expected. Zero or several records
                            // produce a toast and close the progress dialog.
                            if (data != null && data.size() == 1) {
                                NCustomerBean n = data.get(0);
                                //格式化
                                CustomerBean c = n.toCustomerBean();
                                //判断状态
                                final String login = Global.getDataManager().getData(MasterBean.class).uid;
                                // Checks run in order: the customer is the logged-in user (3),
                                // their master already is the logged-in user (1), their master is
                                // the found user (0), otherwise 2. E.g. login "u1", acountID "u9",
                                // masterId "u5", master.uid "u5" gives 0.
                                if (("" + c.acountID).equals(login)) {
                                    addState = 3;
                                } else if (c.masterId.equals(login)) {
                                    addState = 1;
                                } else if (c.masterId.equals(master.uid)) {
                                    addState = 0;
                                    //可以加入我的客户
                                    addRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Sends the logged-in uid and the found user's uid. On
                                            // success the state becomes 1 and the list is redrawn
                                            // so the button turns grey, and the activity finishes
                                            // when the success dialog is dismissed.
                                            NovateClient.UpdateCustomerDietitian(CustomerSeekActivity.this, new NovateCallback<ResultBean>() {
                                                @Override
                                                public void onNext(ResultBean data) {
                                                    if (data.result) {
                                                        addState = 1;
                                                        Codes.refreshRecyclerView(mRv);
                                                        DialogUtil.showNetSuccessDialog(CustomerSeekActivity.this, "添加成功", new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                finish();
                                                            }
                                                        });
                                                    } else {
                                                        ToastUtil.show("添加失败，请稍后再试");
                                                    }
                                                }

                                                @Override
                                                public void onError(com.tamic.novate.Throwable throwable) {
                                                    ToastUtil.show("添加失败，请检查网络连接");
                                                }
                                            }, login, master.uid);
                                        }
                                    };
                                } else {
                                    addState = 2;
                                }
                                //跳转
                                seekDone(c, master.uid, phone);
                            } else {
                                ToastUtil.show("该账号数据异常");
                                if (mProgressDialog != null) mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(com.tamic.novate.Throwable throwable) {
                            ToastUtil.show("搜索失败，请检查网络连接");
                            if (mProgressDialog != null) mProgressDialog.dismiss();
                        }
                    }, master.uid);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtil.show("搜索失败，请检查网络连接");
                if (mProgressDialog != null) mProgressDialog.dismiss();
            }
        }, phone);
    }

    /**
     * Moves or inserts the phone at the head of the history and saves it, e.g. ["a","b","c"]
     * searched with "c" becomes ["c","a","b"]. After 600 ms it redraws the history and either
     * toasts or opens CustomerAddActivity.
     */
    private void seekDone(final CustomerBean customer, final String accountId, final String accountPhone) {
        int index = searchHistory.indexOf(accountPhone);
        // add(0, remove(index)) moves an existing entry to the front, so the history never holds a
        // duplicate.
        if (index < 0) searchHistory.add(0, accountPhone);
        else searchHistory.add(0, searchHistory.remove(index));

        CacheUtil.saveString(GsonUtil.format(searchHistory), Constants.SEARCH_HISTORY_CUSTOMER);

        // The progress dialog stays up through this 600 ms delay and is dismissed only at the end
        // of the runnable.
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                Codes.refreshRecyclerView(mRvSearchHistory);

                if (customer == null) {
                    ToastUtil.show("该号码暂未注册");
                } else {
                    // The customer object goes through the global data manager; state, phone and
                    // account id travel as intent extras.
                    Global.getDataManager().setData(customer, CustomerBean.class);

                    Intent intent = new Intent(CustomerSeekActivity.this, CustomerAddActivity.class);
                    intent.putExtra("ADD_STATE", addState);
                    intent.putExtra("ACCOUNT", accountPhone);
                    intent.putExtra("ACCOUNT_ID", accountId);
                    startActivity(intent);
                    // The search field is cleared after starting CustomerAddActivity, so it is
                    // empty when the user comes back.
                    mEtSearch.setText("");
                }

                if (mProgressDialog != null) mProgressDialog.dismiss();
            }
        }, 600);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        setToolbarTitle("");

        // Posted to run later, once the toolbar's navigation button has a width. That width
        // becomes the search bar's left margin so the bar starts to the right of the button.
        mRv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the toolbar class's private mNavButtonView field by reflection. If the
                    // field is absent or the cast fails, the exception is printed and the layout
                    // is left unchanged.
                    Field mNavButtonViewField = getToolbar().getClass().getDeclaredField("mNavButtonView");
                    mNavButtonViewField.setAccessible(true);
                    Object mNavButtonView = mNavButtonViewField.get(getToolbar());
                    if (mNavButtonView == null) return;

                    if (mNavButtonView instanceof ImageButton) {
                        ImageButton imageButton = (ImageButton) mNavButtonView;
                        View mSearch = findViewById(R.id.ll_searchbar_container);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSearch.getLayoutParams();
                        params.leftMargin = imageButton.getWidth();
                        mSearch.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Closes the soft keyboard whenever this screen stops, e.g. when CustomerAddActivity is
        // started.
        SoftKeyBoardUtil.close(this, mEtSearch);
        super.onStop();
    }

}

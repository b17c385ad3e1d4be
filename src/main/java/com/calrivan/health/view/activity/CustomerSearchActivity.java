/*
 * Customer search screen that filters a customer list by name, remark or phone and shows the
 * matches in a RecyclerView. The full list comes from the data manager cache in prepareData, or
 * from the server on the first search if the cache was empty; searchFlag records which case holds.
 * A search (button, IME search key) shows the loading state, closes the keyboard and, after a
 * delay, filters data into searchData, the same list instance the adapter renders. When nothing
 * matches, the empty-state action depends on whether the key is a phone number. Each row offers
 * pairing, a log screen and the customer's detail screen.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.dialog.PairDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends GroundActivity {
    /**
     * Full customer list that searches filter; filled from the cache in prepareData or replaced
     * wholesale by getData.
     */
    private List<CustomerBean> data = new ArrayList<>();
    /**
     * Current matches; this exact list is handed to the adapter, so it is changed in place and
     * then refreshed, never reassigned.
     */
    private List<CustomerBean> searchData = new ArrayList<>();

    RecyclerView mRv;
    EditText mEtSearch;
    /**
     * 0 means data has not been loaded yet and the next non-empty search must fetch from the
     * server; 1 means searches filter data locally.
     */
    private int searchFlag = 0;

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        super.configImmersionBar(bar);
        bar.keyboardEnable(true, 51);
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        List<CustomerBean> listData = Global.getDataManager().getListData(CustomerBean.class);
        // An empty cache leaves searchFlag at 0, so the first real search goes to getData.
        if (listData.size() > 0) {
            data.addAll(listData);
            searchFlag = 1;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void startSearch(String key) {
        // An empty key skips both loading and filtering: searchCustomer("") clears the matches and
        // shows the empty state.
        if (TextUtils.isEmpty(key)) {
            searchCustomer("");
        } else if (searchFlag == 0) {
            getData(key);
        } else {
            searchCustomer(key);
        }
    }

    private void changeVoidListener(final String key) {
        // Sets the empty-state action for a search with no matches: a key that passes
        // Codes.checkPhone offers looking up that number in CustomerSeekActivity, any other key
        // offers adding a new customer.
        if (Codes.checkPhone(key)) {
            mNetStateModule.setVoidListener("查找此号码", new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    startLoginActivity(new Intent(CustomerSearchActivity.this, CustomerSeekActivity.class)
                            .putExtra("SEEK_PHONE", key));
                }
            });
        } else {
            mNetStateModule.setVoidListener("添加新客户", new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    SceneUtil.addCustomer(CustomerSearchActivity.this);
                }
            });
        }
    }


    @Override
    protected void initView(boolean restored) {
        mNetStateModule.setLoadAnimNum(false);
        mEtSearch.setHint("搜索客户姓名、备注、手机号");
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While no matches are shown, any edit switches the state view back to SUCCESS so
                // the empty-state prompt for the old key does not linger.
                if (searchData.size() == 0) {
                    onNet(NetStateModule.StateCode.SUCCESS);
                }
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(getCustomerAdapter(searchData));
        // Focus and the keyboard are requested after 250 ms rather than at once, letting the
        // screen finish appearing first.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.requestFocus();
                SoftKeyBoardUtil.open(CustomerSearchActivity.this, mEtSearch);
            }
        }, 250);
    }


    private CommonAdapter<CustomerBean> getCustomerAdapter(final List<CustomerBean> data) {
        return new CommonAdapter<CustomerBean>(this, R.layout.item_customer, data) {
            @Override
            protected void convert(final ViewHolder holder, final CustomerBean bean, int position) {
                // Customers with acountID above 0 get the first type label, all others the second.
                boolean hasAccount = bean.acountID > 0;
                holder.setText(R.id.tv_customer_name, bean.name);

                CircleImageView mCivAvatar = (CircleImageView) holder.getView(R.id.civ_avatar);
                setCustomerAvatar(mCivAvatar, bean);
                // Hides the divider on the first row only.
                holder.setVisible(R.id.iv_spilt, position != 0);
                holder.setImageResource(R.id.iv_customer_type, hasAccount ? R.mipmap.list_label_default : R.mipmap.list_label02_default);
                holder.setOnClickListener(R.id.fl_customer_pair, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Pairing runs through three gates in order: the OPEN_PAIR scene, a
                        // permission check, then the cache dialog. The customer is stored as the
                        // current CustomerBean before PairDialog is shown.
                        SceneUtil.startScene("OPEN_PAIR", new Runnable() {
                            @Override
                            public void run() {
                                SceneUtil.judgePermission(CustomerSearchActivity.this, true, new Runnable() {
                                    @Override
                                    public void run() {
                                        Global.getDataManager().showCacheDialog(CustomerSearchActivity.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                Global.getDataManager().setData(bean, CustomerBean.class);
                                                PairDialog df = new PairDialog();
                                                df.setTitle("配餐列表");
                                                df.show(getSupportFragmentManager(), "addPair");
                                            }
                                        });
                                    }
                                });
                            }
                        });

                    }
                });
                holder.setOnClickListener(R.id.fl_customer_log, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The customer is stored in the data manager before LogActivity starts.
                        Global.getDataManager().setData(bean, CustomerBean.class);
                        Intent intent = new Intent(CustomerSearchActivity.this, LogActivity.class);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.fl_customer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneUtil.enterCustomer(CustomerSearchActivity.this, bean);
                    }
                });
            }
        };
    }

    /**
     * Uses the cached avatar stored under "customer" + id. With an empty id or no cached bitmap it
     * falls back to a default drawn from sex: -1 gives the boy avatar, any other value the girl
     * avatar.
     */
    public void setCustomerAvatar(ImageView avatar, CustomerBean bean) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(bean.id)) {
            bitmap = Global.getDataManager().loadAvatar("customer" + bean.id);
        }

        if (TextUtils.isEmpty(bean.id) || bitmap == null) {
            avatar.setImageResource(bean.sex == -1 ? R.mipmap.avatar_boy : R.mipmap.avatar_girl);
        } else {
            avatar.setImageBitmap(bitmap);
        }
    }


    private void searchCustomer(String key) {
        // Cleared first so an empty key, or a key with no hits, leaves the list empty.
        searchData.clear();
        if (!TextUtils.isEmpty(key)) {
            for (CustomerBean e : data) {
                // A customer matches if the key is found in any one of name, remark or phone. For
                // example, key "138" matches a customer whose phone contains it, even when the
                // name does not.
                if (Codes.containString(e.name, key) || Codes.containString(e.remark, key) || Codes.containString(e.phone, key)) {
                    searchData.add(e);
                }
            }
        }
        // The empty-state action is set only when there is nothing to show, and it uses the key
        // that produced no results.
        if (searchData.size() == 0) {
            changeVoidListener(key);
        }
        onNet(searchData.size() == 0);
        Codes.refreshRecyclerView(mRv);
    }


    /**
     * Fetches the master user's customers with the uid from the cached MasterBean. On success it
     * replaces data, sets searchFlag to 1 so later searches stay local, and filters with the key
     * that triggered the fetch.
     */
    private void getData(final String key) {
        final MasterBean mb = Global.getDataManager().getData(MasterBean.class);
        NovateClient.getCustomerInfo(CustomerSearchActivity.this, new NovateListCallback<List<NCustomerBean>>() {
            @Override
            public void onNext(List<NCustomerBean> o) {
                data.clear();
                for (NCustomerBean customerBean : o) {
                    data.add(customerBean.toCustomerBean());
                }
                searchFlag = 1;
                searchCustomer(key);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure searchFlag stays 0, so the next non-empty search tries the server
                // again; the loading state set by onSearch is not changed here.
                ToastUtil.show("网络连接失败");
            }
        }, mb.uid);
    }

    public void onSearch() {
        onNet(NetStateModule.StateCode.LOAD);
        SoftKeyBoardUtil.close(this, mEtSearch);
        //搜索延时
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                startSearch(mEtSearch.getEditableText().toString().trim());
            }
        }, 600);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("");
        // Posted to mRv so it runs after layout, when the toolbar's navigation button has a
        // measured width.
        mRv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads Toolbar's private mNavButtonView by reflection. If it is null or not
                    // an ImageButton, the search bar keeps its margin.
                    Field mNavButtonViewField = getToolbar().getClass().getDeclaredField("mNavButtonView");
                    mNavButtonViewField.setAccessible(true);
                    Object nav_button_view = mNavButtonViewField.get(getToolbar());
                    if (nav_button_view == null) {
                        return;
                    }
                    ImageButton buttomView = null;
                    if (nav_button_view instanceof ImageButton) {
                        buttomView = (ImageButton) nav_button_view;
                    }
                    if (buttomView == null) {
                        return;
                    }
                    View view = findViewById(R.id.ll_searchbar_container);
                    // Shifts the search bar container right by the navigation button's width so
                    // the two do not overlap. The container's layout params must be
                    // FrameLayout.LayoutParams; any other type throws, and the catch below only
                    // prints it.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = buttomView.getWidth();
                    view.setLayoutParams(layoutParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        SoftKeyBoardUtil.close(this, findViewById(R.id.search_bar_text));
        super.onStop();
    }
}

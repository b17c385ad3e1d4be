/*
 * Builds the "me" tab of the main screen. It shows the account's name, approval label, avatar and
 * remaining membership days, and sends taps on menu rows and four tab tiles to other activities.
 * initView finds the views, calls showLoginInfo, then initListener, and onResume and onRefresh
 * redraw the header through refreshUserInfo. Entries that need the account's own customer record
 * go through checkSelfCustomer, which caches that record in mSelfCustomer, validates it with
 * SceneUtil.checkCustomerInfo and publishes it to the data manager before running the deferred
 * action. When the user is not logged in, several paths start LoginActivity for a result with
 * Constants.LOGIN_REQUEST_CODE.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.interfaces.RefreshListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.net.SpUtil;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.AccountCustomerActivity;
import com.calrivan.health.view.activity.CustomerHistoryActivity;
import com.calrivan.health.view.activity.LogActivity;
import com.calrivan.health.view.activity.LogPrintActivity;
import com.calrivan.health.view.activity.LoginActivity;
import com.calrivan.health.view.activity.MasterActivity;
import com.calrivan.health.view.activity.MyCustomerActivity;
import com.calrivan.health.view.activity.MyPairActivity;
import com.calrivan.health.view.activity.WordListActivity;
import com.calrivan.health.view.activity.SettingActivity;
import com.calrivan.health.view.activity.SpotHistoryActivity;
import com.calrivan.health.view.fragment.GroundFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Implements RefreshListener so the host can call onRefresh to redraw the header. The views found
 * in initView are held as fields because showLoginInfo, refreshUserInfo and network callbacks
 * update them later.
 */
public class MeNewFragment extends GroundFragment implements RefreshListener {
    private CircleImageView mIvAvatar;
    private TextView mTvMineName, mTvMineMember;
    private LinearLayout llLogin,llMyData;//相当于按钮区域
    private ImageView imgSet, imgBusinessTogether;
    private LinearLayout llMenuContainer;
    /**
     * Four tiles near the header. Each opens its activity (LogActivity, AccountCustomerActivity,
     * CustomerHistoryActivity, LogPrintActivity) only after checkSelfCustomer lets it continue.
     */
    private LinearLayout linearTabMe01, linearTabMe02, linearTabMe03, linearTabMe04;
    private LinearLayout llMyCustomer, llMyLog, llMyPair,llMySpot,
            llMyReport, llMyIdentification, llMySet;
    private ImageView ivSetting;
    /**
     * Holds the remaining-days text. Only the getMemberInfo callback in showLoginInfo fills it,
     * and the logged-out branch of refreshUserInfo empties it.
     */
    private TextView tvMyDataTime;
    /**
     * 缓存客户记录
     */
    private CustomerBean mSelfCustomer;
    /**
     * 营养师信息
     */
    private MasterBean mMasterBean;

    /**
     * 主界面菜单点击监听器
     */
    private OnMultiClickListener menuListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            // Routes by view id to the same destinations as the per-view listeners attached in
            // initView's initListener call. A change to one entry's target should be made in both
            // places to keep them consistent.
            switch (view.getId()) {
                case R.id.imgSet:
                case R.id.ll_my_set:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.ll_login:
                    // 判断是否已登录
                    if (Global.getDataManager().hasLogined()) {
                        // 已登录，跳转营养师界面
                        startActivity(new Intent(getActivity(), MasterActivity.class));
                    } else {
                        // 未登录，跳转登录界面
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // The login screen is opened for a result rather than with startActivity,
                        // using the same request code as the other login launches in this class.
                        startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
                    }
                    break;
                case R.id.ll_my_customer:
                    // Goes through startLoginActivity, while the report and settings entries call
                    // startActivity directly.
                    startLoginActivity(new Intent(getActivity(), MyCustomerActivity.class));
                    break;
                case R.id.ll_my_log:
                    checkSelfCustomer(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getActivity(), LogActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case R.id.ll_my_pair:
                    // The pairing screen is started only inside the Runnable given to
                    // SceneUtil.judgePermission, so that call decides whether and when it opens.
                    SceneUtil.judgePermission(getActivity(), false, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getActivity(), MyPairActivity.class);
                            startLoginActivity(intent);
                        }
                    });
                    break;
                case R.id.ll_my_spot:
                    // hasRoot is a static flag on the activity class. It is reset to false before
                    // every launch from this tab, so a value set by another caller does not carry
                    // over into this launch.
                    SpotHistoryActivity.hasRoot = false;
                    startLoginActivity(new Intent(getActivity(), SpotHistoryActivity.class));
                    break;
                case R.id.ll_my_report:
                        startActivity(new Intent(getActivity(), WordListActivity.class));
                    break;
                case R.id.ll_my_identification:
                    startLoginActivity(new Intent(getActivity(), MasterActivity.class));
                    break;
            }
        }
    };

    /**
     * 初始化view
     *
     * @param root 根view
     */
    @Override
    protected void initView(View root) {
        mTvMineName = root.findViewById(R.id.tv_main_name);
        mTvMineMember = root.findViewById(R.id.tv_main_member);
        mIvAvatar = root.findViewById(R.id.iv_avatar);
        llLogin = root.findViewById(R.id.ll_login);
        llMyData = root.findViewById(R.id.ll_my_data);
        tvMyDataTime= root.findViewById(R.id.tv_my_data_time);


        imgSet = root.findViewById(R.id.imgSet);
        llMenuContainer = root.findViewById(R.id.ll_menu_container);


        linearTabMe01 = root.findViewById(R.id.linear_tab_me_01);
        linearTabMe02 = root.findViewById(R.id.linear_tab_me_02);
        linearTabMe03 = root.findViewById(R.id.linear_tab_me_03);
        linearTabMe04 = root.findViewById(R.id.linear_tab_me_04);
        llMyCustomer = root.findViewById(R.id.ll_my_customer);
        llMyLog = root.findViewById(R.id.ll_my_log);
        llMyPair = root.findViewById(R.id.ll_my_pair);
        llMySpot= root.findViewById(R.id.ll_my_spot);
        llMyReport= root.findViewById(R.id.ll_my_report);
        llMyIdentification = root.findViewById(R.id.ll_my_identification);
        llMySet = root.findViewById(R.id.ll_my_set);
        imgBusinessTogether = root.findViewById(R.id.imgBusinessTogether);
        ivSetting = root.findViewById(R.id.iv_setting);

        // showLoginInfo writes into mTvMineName, mTvMineMember, mIvAvatar and tvMyDataTime, so it
        // must stay after the findViewById calls above. initListener likewise needs every row
        // found first.
        showLoginInfo();

        initListener();
    }

    private void initListener() {
        // The login row and the data row behave the same way: a logged-in user goes to
        // MasterActivity, and anyone else is sent to LoginActivity for a result.
        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否已登录
                if (Global.getDataManager().hasLogined()) {
                    // 已登录，跳转营养师界面
                    startActivity(new Intent(getActivity(), MasterActivity.class));
                } else {
                    // 未登录，跳转登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
                }
            }
        });
        llMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否已登录
                if (Global.getDataManager().hasLogined()) {
                    // 已登录，跳转营养师界面
                    startActivity(new Intent(getActivity(), MasterActivity.class));
                } else {
                    // 未登录，跳转登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, Constants.LOGIN_REQUEST_CODE);
                }
            }
        });
        llMyCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity(new Intent(getActivity(), MyCustomerActivity.class));
            }
        });
        llMyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), LogActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        llMyPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SceneUtil.judgePermission(getActivity(), false, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), MyPairActivity.class);
                        startLoginActivity(intent);
                    }
                });
            }
        });
        llMySpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpotHistoryActivity.hasRoot = false;
                startLoginActivity(new Intent(getActivity(), SpotHistoryActivity.class));
            }
        });
        llMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The report list opens with no login or customer check, unlike most
                    // neighbouring rows.
                    startActivity(new Intent(getActivity(), WordListActivity.class));
            }
        });
        llMyIdentification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity(new Intent(getActivity(), MasterActivity.class));
            }
        });
        // The header gear icon and the settings row both open SettingActivity.
        imgSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        llMySet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        linearTabMe01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tab goes through the same checkSelfCustomer step as the ll_my_log row.
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), LogActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Same gate as the first tile, but it opens the account's customer screen once
        // checkSelfCustomer runs the action.
        linearTabMe02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), AccountCustomerActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        linearTabMe03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), CustomerHistoryActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        linearTabMe04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), LogPrintActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 检查当前账号自身的客户记录
     *
     * @param onContinue 检查通过后执行的操作
     */
    private void checkSelfCustomer(Runnable onContinue) {
        // A cached record skips the network, but it is still validated on every tap, because the
        // user may have left it incomplete.
        if (mSelfCustomer != null) {
            if (SceneUtil.checkCustomerInfo(mSelfCustomer, getActivity())) {
                // Storing the record as the current CustomerBean before running onContinue lets
                // the next screen read it from the data manager.
                Global.getDataManager().setData(mSelfCustomer, CustomerBean.class);
                onContinue.run();
            } else {
                // If validation fails, the action is handed to SceneUtil.saveFillAfter instead of
                // being run here. The cached record is kept in this branch.
                SceneUtil.saveFillAfter(onContinue);
            }
        } else {
            // Login here is checked with Global.getInstance().isLogin(), while the login rows
            // above use getDataManager().hasLogined().
            if (Global.getInstance().isLogin()) {
                // The uid of the logged-in MasterBean is passed as the last argument to
                // GetAccountCustomer to fetch the account's own customer list.
                String uid = Global.getDataManager().getData(MasterBean.class).uid;
                NovateClient.GetAccountCustomer(getActivity(), new NovateListCallback<List<NCustomerBean>>() {
                    @Override
                    public void onNext(List<NCustomerBean> listBean) {
                        // Exactly one record is accepted. A null list, an empty list, or two
                        // records all show the error toast and leave mSelfCustomer null, so the
                        // next tap fetches again.
                        if (listBean != null && listBean.size() == 1) {
                            mSelfCustomer = listBean.get(0).toCustomerBean();
                            if (SceneUtil.checkCustomerInfo(mSelfCustomer, getActivity())) {
                                Global.getDataManager().setData(mSelfCustomer, CustomerBean.class);
                                onContinue.run();
                            } else {
                                // Clearing the cache after a failed check makes the next tap
                                // refetch, rather than reuse the record that just failed
                                // validation.
                                mSelfCustomer = null;
                                SceneUtil.saveFillAfter(onContinue);
                            }
                        } else {
                            ToastUtil.show("数据错误，账号异常");
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // On a network error only a toast is shown. onContinue is not run and the
                        // cache stays null.
                        ToastUtil.show("获取账号数据失败，请检查网络连接");
                    }
                }, uid);
            } else {
                // All login launches in this class use the same login request code, so a result
                // cannot tell which entry opened the login screen.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), Constants.LOGIN_REQUEST_CODE);
            }
        }
    }

    /**
     * 显示登录信息
     */
    private void showLoginInfo() {
        // 判断用户是否已登录
        boolean hasLogined = Global.getDataManager().hasLogined();
        // masterBean is read whether or not the user is logged in, and its head and sex are used
        // below in both branches. This code therefore relies on the data manager returning an
        // object even when the user is logged out.
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        // 设置用户信息
        if (hasLogined) {	// 登录了显示用户名和身份
            mTvMineName.setText(masterBean.name);

            mTvMineMember.setVisibility(View.VISIBLE);
            // The label text comes from Codes.verdictString using the approval value and a fixed
            // fallback string. refreshUserInfo passes a different fallback.
            mTvMineMember.setText(Codes.verdictString(masterBean.approved, "青禾实习营养师"));
            // The callback below writes memberDay into this object, so the fetched day count is
            // stored back on the data manager's MasterBean.
            mMasterBean = Global.getDataManager().getData(MasterBean.class);
            //查询使用期限
            NovateClient.getMemberInfo(getActivity(), new NovateCallback<MemberBean>() {
                @Override
                public void onNext(MemberBean bean) {
                    if(bean!=null){
                        if(bean.MemberInfo!=null){
                            if(bean.MemberInfo.size()>0){
                                mMasterBean.memberDay=bean.MemberInfo.get(0).DayTime;
                                // For DayTime 30 the label reads "(使用期限：30天)". For 0 or a negative
                                // value it shows "(已到期)" instead.
                                if(mMasterBean.memberDay>0){
                                    String time = "(使用期限：" +mMasterBean.memberDay +"天)";
                                    if(null != tvMyDataTime){
                                        tvMyDataTime.setText(time);
                                    }
                                }else{
                                    tvMyDataTime.setText("(已到期)");
                                }

                            }
                        }
                    }
                }
                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    // A failed request shows the same expired text as a non-positive day count.
                    if(null != tvMyDataTime){
                        tvMyDataTime.setText("(已到期)");
                    }
                }
            }, mMasterBean.id);
        } else {
            // The logged-out header shows fixed texts and keeps the member label visible.
            mTvMineName.setText("登录");
            mTvMineMember.setVisibility(View.VISIBLE);
            mTvMineMember.setText("普通会员");
        }

        String head = masterBean.head;

        RequestOptions options1 = new RequestOptions();
        // A sex value of -1 selects the alternate placeholder. Any other value, including when the
        // user is logged out, uses the default one.
        if (masterBean.sex == -1)
            options1.placeholder(R.mipmap.list_avatar02_default);
        else
            options1.placeholder(R.mipmap.list_avatar_default);

        // An avatar string saved in SpUtil under "userAvatar" takes precedence over
        // masterBean.head. A null or empty saved value falls back to head.
        String userAvatar = SpUtil.getInstance().getSpString("userAvatar");
        if (userAvatar == null || "".equals(userAvatar))
            Glide.with(this).applyDefaultRequestOptions(options1).load(head).into(mIvAvatar);
        else Glide.with(this).applyDefaultRequestOptions(options1).load(userAvatar).into(mIvAvatar);

        RequestOptions options2 = new RequestOptions();
        if (hasLogined && masterBean.sex == -1) options2.placeholder(R.mipmap.workbench_picture_avatar02_default);
        else options2.placeholder(R.mipmap.workbench_picture_avatar_default);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header each time the fragment resumes, for example after returning from the
        // login or settings screen. That way a login or logout made elsewhere shows up here.
        refreshUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_new;
    }

    //是否首次加载
    private boolean firstLoad = true;

    @Override
    public void onRefresh() {
        refreshUserInfo();
        if (firstLoad) {
            firstLoad = false;
        }
    }

    //刷新个人信息
    private void refreshUserInfo() {
        // Whenever this runs after showLoginInfo, it overwrites the name, label and avatar that
        // showLoginInfo set, using the workbench placeholders and the shorter label fallback. It
        // does not touch the remaining-days text that the member callback fills in.
        if (Global.getInstance().isLogin()) {
            MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);

            // 设置用户信息
            mTvMineName.setText(masterBean.name);

            mTvMineMember.setVisibility(View.VISIBLE);
            mTvMineMember.setText(Codes.verdictString(masterBean.approved, "营养师"));

            RequestOptions options1 = new RequestOptions();
            if (masterBean.sex == -1)
                options1.placeholder(R.mipmap.workbench_picture_avatar02_default);
            else
                options1.placeholder(R.mipmap.workbench_picture_avatar_default);
            // The same rule applies as in showLoginInfo: a non-empty saved "userAvatar" wins over
            // the server-side head.
            String userAvatar = SpUtil.getInstance().getSpString("userAvatar");
            if (userAvatar == null || "".equals(userAvatar))
                Glide.with(this).applyDefaultRequestOptions(options1).load(masterBean.head).into(mIvAvatar);
            else Glide.with(this).applyDefaultRequestOptions(options1).load(userAvatar).into(mIvAvatar);

            if (userAvatar == null || "".equals(userAvatar))
                Glide.with(this).applyDefaultRequestOptions(options1).load(masterBean.head).into(mIvAvatar);
            else Glide.with(this).applyDefaultRequestOptions(options1).load(userAvatar).into(mIvAvatar);

        } else {
            // The logged-out branch resets the texts, the avatar and the remaining-days label; the
            // member label's visibility is left as it was.
            mTvMineName.setText("登录");
            mTvMineMember.setText("普通会员");
            // Clearing the Glide request for this view first means an avatar load still in flight
            // cannot finish later and replace the default image set on the next line.
            Glide.with(this).clear(mIvAvatar);
            mIvAvatar.setImageResource(R.mipmap.workbench_picture_avatar_default);
            tvMyDataTime.setText("");
        }
    }

}

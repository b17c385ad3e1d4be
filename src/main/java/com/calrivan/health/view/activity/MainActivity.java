/*
 * Runs the app's main screen: a fragment tab bar whose tabs depend on the global mode, a sliding
 * side drawer inflated from layout_drawer, and a plus button that opens a three-button boom menu
 * over a fading overlay. initView builds these in turn, but the drawer is created inside a post on
 * the tab host because its drag distance needs the measured width, so mSlidingRootNav stays null
 * until that post runs. Actions that need the signed-in user's own customer record go through
 * checkSelfCustomer. It caches the record in mSelfCustomer, and when the record is incomplete it
 * parks the action with SceneUtil, which onActivityResult later resumes. isMenuAniming and the
 * drawer lock keep back presses and drawer drags out while the plus menu animates.
 */
package com.calrivan.health.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.TabBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.interfaces.RefreshListener;
import com.calrivan.health.interfaces.UserInfoRefreshListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.net.SpUtil;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SPUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.main.ClassFragment;
import com.calrivan.health.view.fragment.main.CustomerParentFragment;
import com.calrivan.health.view.fragment.main.HomeFragment;
import com.calrivan.health.view.fragment.main.MeNewFragment;
import com.calrivan.health.view.fragment.main.MineFragment;
import com.calrivan.health.widget.FragmentTabHost;
import com.calrivan.health.widget.dialog.PairDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListenerAdapter;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragListener;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends GroundActivity {
    /**
     * Global mode read in prepareData. initTabHost builds two tabs when this is 0 and four tabs
     * for any other value.
     */
    private int mMode;
    private static final String Tab_Buy = "优选";
    /**
     * Tab labels in tab order, which also serve as tab tags. onTabChanged finds a tab's index with
     * indexOf on this array, so the labels must be unique or the first match wins.
     */
    private String[] mTabString;
    //侧边栏头像
    CircleImageView mIvAvatar;
    TextView mTvMineName;
    TextView mTvMineMember;

    /**
     * Icon views of the tab indicators, appended by createIndicatorView in tab order. initTabHost
     * clears the list first, so rebuilding the tabs does not leave stale entries.
     */
    private List<View> tabImages =new ArrayList<>();
    /**
     * Drawer controller, created asynchronously in initSlidingMenu. It is null until the tab host
     * has been laid out, which is why openSlideMenu and onResume check it before use.
     */
    SlidingRootNav mSlidingRootNav;

    /**
     * When true, the next onResume closes the drawer without animation, selects tab 0 and resets
     * the flag, so each request takes effect once.
     */
    public static boolean toPair=false;
    /**
     * Wall-clock time in ms of the last back press that showed the exit toast. The initial -1
     * makes the first press always take the toast branch in finishOnSecondBack.
     */
    private long preBack=-1;
    private boolean canBack=true;

    /**
     * Set when a plus-menu show or hide starts, and cleared only by the boom menu's did-show and
     * did-hide callbacks. While it is true, onBackPressed ignores the press.
     */
    public boolean isMenuAniming = false;
    /**
     * The user's own customer record, filled by checkAddedInfo or checkSelfCustomer and reused by
     * checkSelfCustomer. It is cleared when the plus overlay finishes hiding and after a fill-data
     * result, so the next action fetches a fresh copy.
     */
    private CustomerBean mSelfCustomer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * The views from here through mTvSearchHint are assigned by ButterKnife.bind in onCreate and
     * nulled by the binder's unbind. They are package-private so the binder in the same package
     * can write them.
     */
    FrameLayout mFlTabContainer;
    FragmentTabHost mTabHost;
    FrameLayout mFlPlus;
    FrameLayout mFlTabCover;
    FrameLayout mFlMenuPlus;
    ImageView mIvClosePlus;
    ImageView mIvOpenPlus;
    BoomMenuButton mBmbMenu;
    View mSearchView;
    //导航栏头像
    CircleImageView mCivSearchBar;
    TextView mTvSearchHint;

    @Override
    protected void prepareData() {
        // initTabHost branches on this value to choose between the two-tab and four-tab layouts.
        mMode = Global.getInstance().getMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the view fields and installs the plus-row and message-search click handlers
        // through MainActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        super.configImmersionBar(bar);
        // Adds keyboard handling on the immersion bar on top of the base configuration.
        bar.keyboardEnable(true, 51);
    }

    @Override
    protected void initView(boolean restored) {
        // The drawer view is inflated once and shared by two steps: initMenuView wires its rows
        // and header views, and initSlidingMenu installs it as the drawer.
        initTabHost();
        View v = View.inflate(this, R.layout.layout_drawer, null);
        initMenuView(v);
        initSlidingMenu(v);
        initBoomMenu();

        // Tapping the toolbar avatar opens the drawer. Until the drawer has been built,
        // openSlideMenu does nothing.
        mCivSearchBar.setOnClickListener(v1 -> openSlideMenu());
        // The plus button opens the overlay. showMenuPlus refuses to act while the tab cover is
        // visible or the drawer is not fully hidden.
        mFlPlus.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showMenuPlus();
            }
        });
    }

    /**
     * The null check covers taps that arrive before the post in initSlidingMenu has created the
     * drawer.
     */
    public void openSlideMenu(){
        if (mSlidingRootNav != null) {
            mSlidingRootNav.openMenu();
        }
    }

    private void reSizeToolBarAvatar() {
        getToolbar().post(() -> {
            int height = getToolbar().getHeight() - DensityUtil.dp2px(MainActivity.this, 24);
            View ivToolbar = findViewById(R.id.iv_toolbar_avatar);
            View llToolbar = findViewById(R.id.ll_toolbar_avatar);
            llToolbar.setVisibility(View.VISIBLE);
            llToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoftKeyBoardUtil.close(MainActivity.this, findViewById(R.id.et_search));
                    mSlidingRootNav.openMenu();
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivToolbar.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            layoutParams.leftMargin = DensityUtil.dp2px(MainActivity.this, 4);
            ivToolbar.setLayoutParams(layoutParams);
        });
    }

    /**
     * Builds the drawer with no root scaling, elevation or vertical shift. Drag progress drives
     * the main cover's fade and the drawer panel's slide, and an update check is scheduled after
     * the drawer is installed.
     */
    private void initSlidingMenu(View v) {
        // Posted so that getWidth returns the laid-out width rather than 0. Every use of
        // mSlidingRootNav depends on this runnable having run.
        mTabHost.post(() -> {
            // The drag distance is 7/10 of this width in px, with integer division, converted to
            // dp for the builder. For example, a 1080 px host gives 1080 * 7 / 10 = 756 px before
            // conversion.
            int width = mTabHost.getWidth();
            mSlidingRootNav = new SlidingRootNavBuilder(MainActivity.this)
                    .withMenuOpened(false)
                    .withMenuView(v)
                    .withDragDistance((int)DensityUtil.px2dp(MainActivity.this, width * 7 / 10))
                    .withRootViewScale(1.f)
                    .withRootViewElevation(0)
                    .withRootViewYTranslation(0)
                    .addDragListener(new DragListener() {
                        @Override
                        public void onDrag(float progress) {
                            // Cover alpha goes from 0 when closed to 0.88 when open. The drawer
                            // panel moves from -240 px at progress 0 to 0 at progress 1, so it
                            // slides in from the left as the drag advances.
                            findViewById(R.id.fl_main_cover).setAlpha(0.88f * progress);
                            findViewById(R.id.fl_drawer).setTranslationX(240f * (progress - 1));
                        }
                    })
                    .addDragStateListener(new DragStateListener() {
                        @Override
                        public void onDragStart() {
                            // The cover becomes visible as soon as a drag starts, so the fade can
                            // be seen. It is hidden again only when a drag ends closed; when the
                            // drawer ends open, the cover stays up to catch taps.
                            findViewById(R.id.fl_main_cover).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDragEnd(boolean isMenuOpened) {
                            if (!isMenuOpened) {
                                findViewById(R.id.fl_main_cover).setVisibility(View.GONE);
                            }
                        }
                    })
                    .inject();

            // A tap on the cover outside the drawer closes the drawer.
            findViewById(R.id.fl_main_cover).setOnClickListener(v1 -> mSlidingRootNav.closeMenu());

            // The update check runs 500 ms after the drawer is installed, with false as its second
            // argument; the drawer's update row passes true instead.
            ThreadUtil.runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    SceneUtil.checkUpdate(MainActivity.this,false);
                }
            },500);
        });
    }

    /**
     * Shows the plus overlay. It fades mFlMenuPlus in over 300 ms, rotates the close icon from 0
     * to 45 degrees after a 100 ms delay, and booms the menu 100 ms after the start.
     * checkAddedInfo runs 300 ms after the boom. The drawer stays locked until onBoomDidHide
     * unlocks it.
     */
    private void showMenuPlus() {
        // Ignored while the tab cover is shown or the drawer is open or partly open, so the
        // overlay never opens on top of the drawer.
        if (mFlTabCover.getVisibility() == View.VISIBLE || !mSlidingRootNav.isMenuHidden()) {
            return;
        }
        isMenuAniming = true;
        mSlidingRootNav.setMenuLocked(true);
        // Alpha is set to 0 before the view becomes visible, so it cannot flash at full opacity
        // before the fade starts.
        mFlMenuPlus.setAlpha(0);
        mFlMenuPlus.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFlMenuPlus, "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvClosePlus, "rotation", 0f, 45f).setDuration(250);
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        objectAnimator.setStartDelay(100);
        animator.start();
        objectAnimator.start();
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                mBmbMenu.boom();
                mBmbMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAddedInfo();
                    }
                }, 300);
            }
        }, 100);
    }

    /**
     * Reverses showMenuPlus. It reboots the boom menu and, together, fades the overlay out over
     * 300 ms while both icons rotate back to 0. The overlay stays VISIBLE until the set ends, so a
     * back press during the fade would reach hideMenuPlus again if isMenuAniming did not block it.
     * isMenuAniming is cleared by onBoomDidHide, not here.
     */
    private void hideMenuPlus() {
        isMenuAniming = true;
        mBmbMenu.reboom();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator plus = ObjectAnimator.ofFloat(mFlMenuPlus, "alpha", 1f, 0f).setDuration(300);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvClosePlus, "rotation", 45f, 0f).setDuration(250);
        ObjectAnimator objectOpenPlus = ObjectAnimator.ofFloat(mIvOpenPlus, "rotation", 45f, 0f).setDuration(250);
        animatorSet.playTogether(plus, objectAnimator, objectOpenPlus);
        animatorSet.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSelfCustomer = null;
                // The view is hidden only after the fade has finished, and the cached record is
                // dropped at the same moment so the next open fetches it again.
                mFlMenuPlus.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * 检查完善信息
     */
    private void checkAddedInfo() {
        // Without a login there is no uid to look up, so nothing is fetched and mSelfCustomer
        // keeps its value.
        if (!Global.getInstance().isLogin()) {
            return;
        }

        String userId = Global.getDataManager().getData(MasterBean.class).uid;
        NovateListCallback<List<NCustomerBean>> cb = new NovateListCallback<List<NCustomerBean>>() {
            @Override
            public void onNext(List<NCustomerBean> customerBeans) {
                // Exactly one record is treated as the user's own. Zero or several records leave
                // mSelfCustomer unchanged and show nothing.
                if (customerBeans != null && customerBeans.size() == 1) {
                    mSelfCustomer = customerBeans.get(0).toCustomerBean();

                    Object objectBefore = SPUtil.get(MainActivity.this, "ADDED_INFO", "");
                    // Proceeds only when ADDED_INFO is empty or holds a different masterId, so the
                    // service prompt appears once per masterId. The new id is stored before the
                    // second request returns; onError puts the old value back if that request
                    // fails.
                    if (TextUtils.isEmpty((String)objectBefore) || !((String) objectBefore).equals(mSelfCustomer.masterId)) {
                        SPUtil.put(MainActivity.this, "ADDED_INFO", mSelfCustomer.masterId);
                        // When masterId equals acountID rendered as a string, there is no second
                        // lookup and no prompt. For example, masterId "42" with acountID 42 stops
                        // here.
                        if (!mSelfCustomer.masterId.equals(mSelfCustomer.acountID + "")) {
                            NovateListCallback<List<NCustomerBean>> cb2 = new NovateListCallback<List<NCustomerBean>>() {
                                @Override
                                public void onNext(List<NCustomerBean> customerBeans2) {
                                    if (customerBeans2 != null && customerBeans2.size() == 1) {
                                        CustomerBean customerBean = customerBeans2.get(0).toCustomerBean();
                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                        sweetAlertDialog.setTitleText("服务提示");
                                        // The dialog names the customer fetched by masterId, and
                                        // its confirm button only dismisses it.
                                        sweetAlertDialog.setContentText(customerBean.name + "  开始为您服务");
                                        sweetAlertDialog.setConfirmText("确定");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                                                sweetAlertDialog1.dismiss();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    // Restores the value read before this check, so a failed
                                    // lookup lets a later check retry the prompt.
                                    SPUtil.put(MainActivity.this, "ADDED_INFO", (String) objectBefore);
                                }
                            };
                            NovateClient.GetAccountCustomer(MainActivity.this, cb2, mSelfCustomer.masterId);
                        }
                    }
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {

            }
        };
        NovateClient.GetAccountCustomer(this, cb, userId);
    }

    /**
     * Configures the boom menu: no shadow, transparent dim, 300 ms show and hide, and back-press
     * listening off. It then adds three circle buttons. Each button's listener calls hideMenuPlus
     * first and starts its action after a short delay on the UI thread.
     */
    private void initBoomMenu() {
        mBmbMenu.setShadowEffect(false);
        mBmbMenu.setBackPressListened(false);
        // A tap on the overlay outside the buttons closes it, as does the menu's own
        // background-click callback below.
        mFlMenuPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenuPlus();
            }
        });
        mBmbMenu.setShowDuration(300);
        mBmbMenu.setHideDuration(300);
        mBmbMenu.setDimColor(Color.TRANSPARENT);
        mBmbMenu.setOnBoomListener(new OnBoomListenerAdapter() {
            @Override
            public void onBackgroundClick() {
                hideMenuPlus();
            }

            // The did-show and did-hide callbacks are the only places isMenuAniming is cleared.
            // Did-hide also unlocks the drawer that showMenuPlus locked.
            public void onBoomDidShow() {
                super.onBoomDidShow();
                isMenuAniming = false;
            }

            public void onBoomDidHide() {
                super.onBoomDidHide();
                isMenuAniming = false;
                mSlidingRootNav.setMenuLocked(false);
            }
        });
        // Icons and listeners are paired by index in the loop below, which builds one button for
        // each index 0 to 2, so both arrays need three entries in matching order.
        int[] imgs = new int[]{
                R.mipmap.boom_icon_01,
                R.mipmap.boom_icon_02,
                R.mipmap.boom_icon_03};

        OnBMClickListener[] listeners = new OnBMClickListener[3];
        listeners[0] = new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int index) {
                // The 200 ms delay lets the hide animation start before the customer check and any
                // new screen.
                hideMenuPlus();
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        checkSelfCustomer(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MainActivity.this, LogActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }, 200);
            }
        };
        listeners[1] = new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int index) {
                hideMenuPlus();
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        // Set to true before the spot screen opens from here. The drawer's spot
                        // row sets it to false, so SpotHistoryActivity can tell the two entry
                        // points apart.
                        SpotHistoryActivity.hasRoot = true;
                        startActivity(new Intent(MainActivity.this,DishSpotActivity.class));
                    }
                }, 300);
            }
        };
        listeners[2] = new OnBMClickListener() {
            @Override
            public void onBoomButtonClick(int i) {
                hideMenuPlus();
                ThreadUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        checkSelfCustomer(new Runnable() {
                            @Override
                            public void run() {
                                // The gates run in nesting order: the own record must be complete,
                                // then the PAIR_SELF scene, the permission check and the cache
                                // dialog. The pairing dialog opens only when each step runs the
                                // runnable it was given.
                                SceneUtil.startScene("PAIR_SELF", new Runnable() {
                                    @Override
                                    public void run() {
                                        SceneUtil.judgePermission(MainActivity.this, true, new Runnable() {
                                            @Override
                                            public void run() {
                                                Global.getDataManager().showCacheDialog(MainActivity.this, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        PairDialog dialog = new PairDialog();
                                                        dialog.setTitle("配餐列表");
                                                        dialog.show(getSupportFragmentManager(), "addPair");
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }, 200);
            }
        };
        // Each button is fully transparent in both the normal and highlighted states and has no
        // shadow, so only its icon is drawn.
        for (int i = 0; i < 3; i++) {
            SimpleCircleButton.Builder builder = new SimpleCircleButton.Builder()
                    .listener(listeners[i])
                    .normalImageRes(imgs[i])
                    .normalColor(Color.TRANSPARENT)
                    .highlightedColor(Color.TRANSPARENT)
                    .shadowEffect(false);
            mBmbMenu.addBuilder(builder);
        }
    }

    /**
     * Switches to tab 0 and, 300 ms later, calls goReClass on every attached ClassFragment. In
     * mode 0, tab 0 holds CustomerParentFragment, so only a ClassFragment that is already attached
     * would be reached.
     */
    public void goClass(){
        if (null != mTabHost) {
            mTabHost.setCurrentTab(0);

            // The delay gives the tab switch time to attach its fragment before the fragment list
            // is scanned.
            mTabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if(fragment instanceof ClassFragment){
                            ((ClassFragment) fragment).goReClass();
                        }
                    }
                }
            },300);
        }
    }

    /**
     * Runs onContinue only when the user's own record passes SceneUtil.checkCustomerInfo, storing
     * the record in the data manager first. An incomplete record hands onContinue to
     * saveFillAfter, and onActivityResult resumes it through doFillAfter after a successful
     * REQUEST_CODE_FILL_DATA result. With no cached record, the method fetches one for the
     * logged-in uid. When the user is not logged in, it starts login and does not run onContinue.
     */
    private void checkSelfCustomer(Runnable onContinue) {
        if (mSelfCustomer != null) {
            if (SceneUtil.checkCustomerInfo(mSelfCustomer, MainActivity.this)) {
                Global.getDataManager().setData(mSelfCustomer, CustomerBean.class);
                onContinue.run();
            } else {
                SceneUtil.saveFillAfter(onContinue);
            }
        } else {
            if (Global.getInstance().isLogin()) {
                String userId = Global.getDataManager().getData(MasterBean.class).uid;
                NovateListCallback<List<NCustomerBean>> cb = new NovateListCallback<List<NCustomerBean>>() {
                    @Override
                    public void onNext(List<NCustomerBean> customerBeans) {
                        // This mirrors the cached branch above once the fetch returns. A result
                        // with anything other than exactly one record shows an account-data error
                        // toast and does not run onContinue.
                        if (customerBeans != null && customerBeans.size() == 1) {
                            mSelfCustomer = customerBeans.get(0).toCustomerBean();
                            if (SceneUtil.checkCustomerInfo(mSelfCustomer, MainActivity.this)) {
                                Global.getDataManager().setData(mSelfCustomer, CustomerBean.class);
                                onContinue.run();
                            } else {
                                SceneUtil.saveFillAfter(onContinue);
                            }
                        } else {
                            ToastUtil.show("数据错误，账号异常");
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // A failed request only shows a network toast; onContinue is not run and
                        // mSelfCustomer stays null.
                        ToastUtil.show("获取账号数据失败，请检查网络连接");
                    }
                };
                NovateClient.GetAccountCustomer(this, cb, userId);
            } else {
                startLoginActivity();
            }
        }
    }

    /**
     * Looks up the drawer's name, member and avatar views for showLoginInfo, then gives all
     * fourteen rows the shared menuListener.
     */
    private void initMenuView(View v) {
        mTvMineName = v.findViewById(R.id.tv_main_name);
        mTvMineMember = v.findViewById(R.id.tv_main_member);
        mIvAvatar = v.findViewById(R.id.iv_avatar);

        int[] ids = new int[]{R.id.ll_login, R.id.ll_info, R.id.ll_team,
                R.id.ll_my_customer, R.id.ll_my_me, R.id.ll_my_log, R.id.ll_my_pair, R.id.ll_my_spot, R.id.ll_my_report,
                R.id.ll_my_identification, R.id.ll_class, R.id.ll_update, R.id.ll_feedback, R.id.ll_setting};
        // Every id must exist in layout_drawer, because the result of findViewById is used
        // directly.
        for (int id : ids) {
            v.findViewById(id).setOnClickListener(menuListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page extra selects the tab and defaults to 0; for example, page 1 shows the second
        // tab.
        int index = intent.getIntExtra("page", 0);
        mTabHost.setCurrentTab(index);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    /**
     * Builds the tabs from three parallel arrays chosen by mMode. Mode 0 gives two tabs. Any other
     * mode gives four tabs, all with the same icon selector, and tabs 1 and 2 both use
     * HomeFragment. Each label becomes the tab tag, which lets refreshFragment find a tab's
     * fragment by its label.
     */
    private void initTabHost() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_main);

        int[] images;
        Class[] fragmentClasses;
        if (mMode == 0) {
            mTabString = new String[]{"配餐", "我的"};
            images = new int[]{R.drawable.selector_tab_home_new, R.drawable.selector_tab_me_new};
            fragmentClasses = new Class[]{CustomerParentFragment.class, MeNewFragment.class};
        } else {
            mTabString = new String[]{"健康知识", "商城", "消息", "我"};
            images = new int[]{R.drawable.selector_tab_home, R.drawable.selector_tab_home,
                    R.drawable.selector_tab_home, R.drawable.selector_tab_home};
            fragmentClasses = new Class[]{ClassFragment.class, HomeFragment.class, HomeFragment.class, MineFragment.class};
        }

        List<TabBean> tabBeans = new ArrayList<>();
        for (int i = 0; i < mTabString.length; i++) {
            tabBeans.add(new TabBean(mTabString[i], images[i], fragmentClasses[i]));
        }

        // Cleared before the indicators are built, because createIndicatorView appends to this
        // list.
        tabImages.clear();
        for (TabBean tab : tabBeans) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tab.tabName);
            tabSpec.setIndicator(createIndicatorView(tab));
            mTabHost.addTab(tabSpec, tab.tabContent, null);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Maps the tag back to its index. Tabs 0, 1 and 3 get dark status-bar text, so in
                // mode 0 both tabs are dark, and in the four-tab layout only tab 2 is not.
                int position = Arrays.asList(mTabString).indexOf(s);
                mImmersionBar.statusBarDarkFont(position == 0 || position == 1 || position == 3);
                mImmersionBar.init();
                refreshFragment(s, position);
            }
        });
    }

    /**
     * Refreshes the selected tab's fragment when it implements RefreshListener, then sets the
     * search hint and hides the search view.
     */
    private void refreshFragment(String s, int position) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(s);
        if (f != null && f instanceof RefreshListener) {
            ((RefreshListener) f).onRefresh();
        }
        mSearchView.getVisibility();

        // The hint follows four-tab positions: position 1 gets the article, category and tag hint,
        // position 3 the goods hint, and any other position the course hint.
        if (mTvSearchHint != null) {
            String tips;
            if (position == 1) {
                tips = "搜索文章，类别，标签";
            } else if (position == 3) {
                tips = "搜索商品";
            } else {
                tips = "搜索课程";
            }
            mTvSearchHint.setText(tips);
        }
        mSearchView.setVisibility(View.GONE);
    }

    /**
     * Inflates one tab indicator showing the tab's icon and label.
     */
    private View createIndicatorView(TabBean tabBean) {
        View v = View.inflate(this, R.layout.tab_indicator, null);
        ImageView imageView = v.findViewById(R.id.iv_tab_icon);
        TextView textView = v.findViewById(R.id.tv_tab_text);

        imageView.setImageResource(tabBean.tabIcon);
        textView.setText(tabBean.tabName);

        // Records the icon view so that tabImages follows tab order.
        tabImages.add(imageView);
        return v;
    }

    public void seekCustomer() {
        startLoginActivity(new Intent(this, CustomerSeekActivity.class));
    }

    public void searchCustomer() {
        startLoginActivity(new Intent(this, CustomerSearchActivity.class));
    }

    /**
     * Back first closes the plus overlay, then the drawer, and counts toward exiting only when
     * both are already closed. During a plus-menu animation it does nothing. super.onBackPressed
     * is not called, so the activity finishes only through finishOnSecondBack.
     */
    @Override
    public void onBackPressed() {
        if (canBack && !isMenuAniming && checkMenuClose()) {
            finishOnSecondBack();
        }
    }

    /**
     * Returns true only when nothing needed closing; closing the overlay or the drawer uses up the
     * press.
     */
    private boolean checkMenuClose() {
        if (mFlMenuPlus.getVisibility() == View.VISIBLE) {
            hideMenuPlus();
            return false;
        }
        if(!mSlidingRootNav.isMenuHidden()){
            mSlidingRootNav.closeMenu();
            return  false;
        }
        return true;
    }

    /**
     * Two presses within 2000 ms finish the activity. For example, presses at 10,000 and 11,500 ms
     * finish because the gap is 1,500 ms. Presses at 10,000 and 12,500 ms leave a 2,500 ms gap, so
     * the second press only shows the toast again and moves preBack to 12,500.
     */
    public void finishOnSecondBack(){
        long cur = new Date().getTime();
        if (cur - preBack > 2000) {
            ToastUtil.show("再按一次退出");
            preBack =cur;
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes an open drawer without animation and hides its cover directly, then shows tab 0
        // and resets the flag.
        if (toPair) {
            if (mSlidingRootNav != null && !mSlidingRootNav.isMenuHidden()) {
                findViewById(R.id.fl_main_cover).setVisibility(View.GONE);
                mSlidingRootNav.closeMenu(false);
            }
            toPair=false;
            mTabHost.setCurrentTab(0);
        }

        // On every resume, refreshes the drawer header and notifies each attached fragment that
        // implements UserInfoRefreshListener.
        showLoginInfo();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if(fragment instanceof UserInfoRefreshListener){
                ((UserInfoRefreshListener) fragment).onUserInfoRefresh();
            }
        }
    }

    /**
     * Fills the drawer header and both avatars from the stored MasterBean. That bean's head and
     * sex are read even when nobody is logged in.
     */
    private void showLoginInfo() {
        boolean isLogined = Global.getDataManager().hasLogined();
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        if (isLogined) {
            mTvMineName.setText(masterBean.name);
            mTvMineMember.setVisibility(View.VISIBLE);
            mTvMineMember.setText(Codes.verdictString(masterBean.approved, "甘霖实习营养师"));
        } else {
            mTvMineName.setText("登录");
            mTvMineMember.setVisibility(View.GONE);
        }
        String headAvatar = masterBean.head;
        // A sex value of -1 selects the 02 placeholder variants. The toolbar avatar uses its 02
        // variant only when logged in and otherwise keeps the workbench default.
        int normal = masterBean.sex == -1 ? R.mipmap.list_avatar02_default : R.mipmap.list_avatar_default;
        int normal2 = R.mipmap.workbench_picture_avatar_default;
        if (isLogined) {
            normal2 = masterBean.sex == -1 ? R.mipmap.workbench_picture_avatar02_default : R.mipmap.workbench_picture_avatar_default;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(normal);
        String userAvatar = SpUtil.getInstance().getSpString("userAvatar");
        // The drawer avatar prefers a non-empty userAvatar string saved in SpUtil over
        // masterBean.head; the toolbar avatar below always loads head.
        if (userAvatar!=null&&!"".equals(userAvatar)){
            Glide.with(MainActivity.this)
                    .applyDefaultRequestOptions(options)
                    .load(userAvatar) //加载图片路径
                    .into(mIvAvatar);
        }else {
            Glide.with(MainActivity.this)
                    .applyDefaultRequestOptions(options)
                    .load(headAvatar) //加载图片路径
                    .into(mIvAvatar);
        }

        RequestOptions options1 = new RequestOptions();
        options1.placeholder(normal2);
        Glide.with(MainActivity.this)
                .applyDefaultRequestOptions(options1)
                .load(headAvatar) //加载图片路径
                .into(mCivSearchBar);
    }

    /**
     * Handles the three plus-menu rows bound by the view binder. Each row opens its screen only
     * after checkSelfCustomer accepts the user's own record. Any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_plus_customer:
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, AccountCustomerActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ll_plus_pair_history:
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, CustomerHistoryActivity.class);
                        startActivity(intent);
                    }
                });     ////搜索用户历史配餐
                break;
            case R.id.ll_plus_report:
                checkSelfCustomer(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, LogPrintActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Opens the search screen for the current tab: tab 0 opens class search, tab 1 message search
     * and tab 3 buy search. Tab 2 and any other index do nothing. The indices follow the four-tab
     * layout, so in mode 0 tabs 0 and 1 still open class and message search.
     */
    public void onClick() {
        int current = mTabHost.getCurrentTab();
        Class<?> targetClass;
        if (current == 0) {
            targetClass = ClassSearchActivity.class;
        } else if (current == 1) {
            targetClass = MsgSearchActivity.class;
        } else if (current == 3) {
            targetClass = BuySearchActivity.class;
        } else {
            targetClass = null;
        }
        if (targetClass == null) {
            return;
        }

        startActivity(new Intent(this, targetClass));
    }

    /**
     * Shared handler for the drawer rows wired in initMenuView. Rows differ in how they are gated:
     * some go through startLoginActivity, some through checkSelfCustomer, some through SceneUtil
     * scene or permission checks, and the rest start their screen directly.
     */
    private OnMultiClickListener menuListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                case R.id.ll_login:
                    if (Global.getDataManager().hasLogined()) {
                        startActivity(new Intent(MainActivity.this, MasterActivity.class));
                    } else {
                        startLoginActivity();
                    }
                    break;
                case R.id.ll_info:
                    startLoginActivity(new Intent(MainActivity.this, MasterActivity.class));
                    break;

                // Runs the TEAM scene, then fetches the team-link config and opens it in
                // WebActivity with a team title.
                case R.id.ll_team:
                    SceneUtil.startScene("TEAM", new Runnable() {
                        @Override
                        public void run() {
                            ConfigUtil.getConfig2(MainActivity.this, false, "团队链接", new ConfigUtil.OnConfigListener() {
                                @Override
                                public void onSuccess(String... args) {
                                    // The first config value is used as the page URL.
                                    String url = args[0];
                                    startLoginActivity(new Intent(MainActivity.this, WebActivity.class)
                                            .putExtra("WEB_URL", url).putExtra("Toolbar_Title", "我的团队"));
                                }

                                @Override
                                public void onFail() {
                                    ToastUtil.show("获取数据失败，请检查网络连接");
                                }
                            });
                        }
                    });
                    break;
                case R.id.ll_my_customer:
                    startLoginActivity(new Intent(MainActivity.this, MyCustomerActivity.class));
                    break;
                case R.id.ll_my_log:
                    checkSelfCustomer(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(MainActivity.this, LogActivity.class);
                            startActivity(i);
                        }
                    });
                    break;
                case R.id.ll_my_pair:
                    SceneUtil.judgePermission(MainActivity.this, false, new Runnable() {
                        @Override
                        public void run() {
                            startLoginActivity(new Intent(MainActivity.this, MyPairActivity.class));
                        }
                    });

                    break;
                case R.id.ll_my_spot:
                    // Set to false before the spot screen opens from the drawer. The boom menu's
                    // second button sets it to true.
                    SpotHistoryActivity.hasRoot = false;
                    startLoginActivity(new Intent(MainActivity.this, SpotHistoryActivity.class));
                    break;
                case R.id.ll_my_report:
                    startActivity(new Intent(MainActivity.this, WordListActivity.class));
                    break;
                case R.id.ll_my_me:
                    checkSelfCustomer(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(MainActivity.this, MasterActivity.class);
                            startActivity(i);
                        }
                    });
                    break;
                case R.id.ll_my_identification:
                    startLoginActivity(new Intent(MainActivity.this, MasterActivity.class));
                    break;
                case R.id.ll_class:
                    startActivity(new Intent(MainActivity.this, GetAutoActivity.class));
                    break;
                case R.id.ll_update:
                    SceneUtil.checkUpdate(MainActivity.this, true);
                    break;
                case R.id.ll_feedback:
                    startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                    break;
                case R.id.ll_setting:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code REQUEST_CODE_FILL_DATA and RESULT_OK resumes the action saved by
        // checkSelfCustomer through saveFillAfter.
        if (requestCode == Constants.REQUEST_CODE_FILL_DATA && resultCode == RESULT_OK) {
            // The cached record is dropped so that the next checkSelfCustomer fetches it again
            // instead of reusing the copy from before the fill.
            mSelfCustomer = null;
            SceneUtil.doFillAfter();
        }
    }
}

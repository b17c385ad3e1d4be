/*
 * Shows one customer's profile as tabs in a ViewPager, or their meal-plan history when the HISTORY
 * extra is set, under a header with avatar, name, label, service days and a delete action.
 * prepareData reads the current CustomerBean and MasterBean from the global data manager and
 * derives mCustomerType. initView then uses that type and mHistory to choose the tab fragments and
 * which header controls are shown and wired. Label, service-day and delete actions go to the
 * server through NovateClient or the data manager, and they change mCustomerBean and the header
 * only after a successful result. onActivityResult sends picked images into UCrop and routes crop
 * results to the avatar or to HealthFragment; in history mode, onResume loads pair data into the
 * PairListFragment tabs.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.db.DBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.PairListFragment;
import com.calrivan.health.view.fragment.ReportListFragment;
import com.calrivan.health.view.fragment.WordListFragment;
import com.calrivan.health.view.fragment.customer.HealthFragment;
import com.calrivan.health.view.fragment.customer.PhysicalFragment;
import com.calrivan.health.view.fragment.customer.RecordFragment;
import com.calrivan.health.widget.PhotoScanView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.WheelDialog;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CustomerActivity0 extends GroundActivity {
    /**
     * These package-visible view fields are assigned and cleared directly by
     * CustomerActivity0$$ViewBinder. They stay null until ButterKnife.bind runs in onCreate.
     */
    ViewPager mVpCustomer;
    SlidingTabLayout mStlCustomer;
    TextView mTvName;
    TextView mTvPairCount;

    /**
     * Tab pages in pager order. getPairData and onActivityResult index into or scan this list, so
     * its order and element types depend on the branch initView takes.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Passed to the AndPermission settings dialog when storage permission is denied for good.
     */
    private final int REQUEST_CODE_SETTING = 909;
    private final int REQUEST_GET_CHART = 959;
    /**
     * Per-instance tab titles; in history mode initView overwrites them before the tab layout
     * reads them.
     */
    private String[] titles = {"基本资料", "体格评价", "健康档案"};
    /**
     * Reassigned from the data manager in onActivityResult after an edit returns OK.
     */
    public CustomerBean mCustomerBean;

    CircleImageView mCivAvatar;
    TextView mTvLabel;
    TextView mTvServe;
    ImageView mTvReset;
    TextView mTvDel;
    public PhotoScanView mPsv;

    /**
     * Set by updateEditMenu.
     */
    private boolean showMenu = false;
    /**
     * Avatar bitmap cached after the first successful load in setCustomerSex, so later calls skip
     * the load.
     */
    private Bitmap mBitmap = null;
    /**
     * Read by getLocationYes after permission request 100 is granted. The avatar click sets it to
     * 0.
     */
    public int flag = 0;
    private boolean mHistory = false;
    /**
     * Compared against 0, 1 and 2 throughout initView, the menu and getPairData to decide tabs and
     * header controls.
     */
    public int mCustomerType;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void prepareData() {
        super.prepareData();
        // Both beans are read field by field right away, so they must already be stored in the
        // data manager when this activity starts.
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
        MasterBean data = Global.getDataManager().getData(MasterBean.class);
        mCustomerType = SceneUtil.getCustomerType(mCustomerBean.acountID, data.uid);
        // A missing HISTORY extra gives the normal profile tabs.
        mHistory = getIntent().getBooleanExtra("HISTORY", false);
    }

    @Override
    protected void initView(boolean isRecreate) {
        // Request code REQUEST_CODE_EDIT_CUSTOMER must match onActivityResult, which reloads the customer and refreshes
        // the tabs after editing.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the edit item opens AddRecordActivity, with CUSTOMER_MODE 1. Every item
                // click returns true, so each click is consumed.
                if (item.getItemId() == R.id.menu_edit_customer) {
                    Intent intent = new Intent(CustomerActivity0.this, AddRecordActivity.class);
                    intent.putExtra("CUSTOMER_MODE", 1);
                    startActivityForResult(intent, Constants.REQUEST_CODE_EDIT_CUSTOMER);
                }
                return true;
            }
        });

        // Sets the avatar before the tabs are built; this also loads and caches mBitmap.
        setCustomerSex(mCustomerBean.sex);

        mFragments = new ArrayList<>();
        if (mHistory) {
            // History for type 2 gets two PairListFragment tabs with PairHistory 1 and 2 (i + 1).
            // getPairData later fills them by index 0 and 1.
            if (mCustomerType == 2) {
                //营养师视角下的个人
                titles[0] = "营养师配餐";
                titles[1] = "自主配餐";
                mFragments.add(new PairListFragment());
                mFragments.add(new PairListFragment());
                for (int i = 0; i < mFragments.size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PairHistory", i + 1);
                    mFragments.get(i).setArguments(bundle);
                }
            } else {
                // Other history views get a pair list with PairHistory 0, a word list filtered by
                // customer id, and a report list filtered by customer name.
                titles[0] = "历史配餐";
                titles[1] = "配餐报告";
                titles[2] = "健康档案";
                PairListFragment fragment = new PairListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("PairHistory", 0);
                fragment.setArguments(bundle);
                mFragments.add(fragment);

                WordListFragment wordListFragment = new WordListFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("filterName", mCustomerBean.id);
                wordListFragment.setArguments(bundle1);
                mFragments.add(wordListFragment);

                ReportListFragment reportListFragment = new ReportListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("filterName", mCustomerBean.name);
                reportListFragment.setArguments(bundle2);
                mFragments.add(reportListFragment);
            }
        } else {
            // In normal mode the top header is shown for every type except 2. Only type 0 gets an
            // avatar click, which asks for storage permission under request code 100; the answer
            // returns through onRequestPermissionsResult.
            if (mCustomerType != 2) {
                findViewById(R.id.ll_customer_top).setVisibility(View.VISIBLE);
                if (mCustomerType == 0) {
                    mCivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag = 0;
                            AndPermission.with(CustomerActivity0.this)
                                    .requestCode(100)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .send();
                        }
                    });
                }
            }
            RecordFragment recordFragment = new RecordFragment();
            PhysicalFragment physicalFragment = new PhysicalFragment();
            mFragments.add(recordFragment);
            mFragments.add(physicalFragment);

            mFragments.add(new HealthFragment());
            // With three pages, a limit of 2 keeps all of them alive: from page 0, pages 1 and 2
            // are both within two steps.
            mVpCustomer.setOffscreenPageLimit(2);
        }
        // Titles and fragments are paired by index, so titles must already hold the values for the
        // chosen mode.
        mStlCustomer.setViewPager(mVpCustomer, titles, this, mFragments);

        setCustomerName(mCustomerBean.name);
        // Only warns and changes nothing. For example, age 70 with pal 3 shows the toast, while
        // age 64 with pal 3 does not.
        if (mCustomerBean.getAge() >= 65f && mCustomerBean.pal == 3) {
            ToastUtil.show("该客户年龄已超过65岁，请修改其劳动强度");
        }

        // Hidden here; nothing else in this class makes it visible again.
        mTvPairCount.setVisibility(View.GONE);

        //标签
        if (mCustomerType == 2) {
            //营养师视角下的个人
            mTvLabel.setVisibility(View.GONE);
        } else {
            mTvLabel.setVisibility(View.VISIBLE);
            // An empty label shows the prompt text instead.
            mTvLabel.setText(TextUtils.isEmpty(mCustomerBean.label) ? "设置标签" : mCustomerBean.label);
            mTvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // preData picks the wheel's first selection. An empty label or '未填写' selects
                    // '不设置', a label in the list such as '会员' selects itself, and any other label
                    // selects '自定义'.
                    String[] data = new String[]{"意向", "会员", "铜章", "银章", "金章", "自定义", "不设置"};
                    String preData = "自定义";
                    String label = mCustomerBean.label;
                    if (TextUtils.isEmpty(label) || label.equals("未填写")) {
                        preData = "不设置";
                    } else {
                        List<String> strings = Arrays.asList(data);
                        if (strings.contains(label)) {
                            preData = label;
                        }
                    }
                    WheelDialog wheelDialog = new WheelDialog();
                    wheelDialog.setData(Arrays.asList(data), preData)
                            .setTitle("选择标签")
                            .setListener(new BaseDialog.Listener() {
                                @Override
                                public void onCancel(BaseDialog baseDialog) {
                                    baseDialog.dismiss();
                                }

                                @Override
                                public void onConfirm(BaseDialog baseDialog, String data) {
                                    baseDialog.dismiss();
                                    String finalContent = data;
                                    // '不设置' sends null to clear the label. '自定义' opens an
                                    // EditDialog and returns early, so in that case changeLabel
                                    // runs only from the edit dialog's confirm.
                                    if (data.equals("不设置")) {
                                        finalContent = null;
                                    } else if (data.equals("自定义")) {
                                        /*自定义标签*/
                                        EditDialog editDialog = new EditDialog();
                                        editDialog.setPreData(mCustomerBean.label);
                                        editDialog.setTitle("设置自定义标签");
                                        editDialog.setListener(new BaseDialog.SimpleListener() {
                                            @Override
                                            public void onConfirm(BaseDialog baseDialog, String data) {
                                                // Empty input, or input longer than 4 characters,
                                                // keeps the dialog open and shows a toast. For
                                                // example, a 5-character entry is rejected and a
                                                // 4-character one is sent.
                                                if (TextUtils.isEmpty(data)) {
                                                    ToastUtil.show("自定义标签不能为空");
                                                    return;
                                                }
                                                if (data.length() > 4) {
                                                    ToastUtil.show("支持输入4个字");
                                                    return;
                                                }
                                                baseDialog.dismiss();
                                                changeLabel(data);
                                            }
                                        });
                                        DialogUtil.show(editDialog, getSupportFragmentManager());
                                        return;
                                    }

                                    changeLabel(finalContent);
                                }
                            });
                    wheelDialog.show(getSupportFragmentManager(), "label");
                }
            });
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_sever);
        if (mCustomerType == 2) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // A negative startService means service has not started; otherwise the day count is
            // shown, e.g. 12 gives '已服务12天'.
            mTvServe.setText(mCustomerBean.startService < 0 ? "未开始服务" : "已服务" + mCustomerBean.startService + "天");
            mTvReset.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // After confirmation, reStartServe sends today's date in yyyy-MM-dd form as
                    // the new service start.
                    DialogUtil.showWarnDialog(CustomerActivity0.this, "确定重置已服务天数吗？", new Runnable() {
                        @Override
                        public void run() {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String format1 = format.format(new Date());
                            reStartServe(format1);
                        }
                    });
                }
            });
        }


        if (mCustomerType == 2) {
            mTvDel.setVisibility(View.GONE);
        } else {
            mTvDel.setVisibility(View.VISIBLE);
            // Type 0 deletes the customer through the data manager after a warning dialog and
            // finishes on success. A false result and a network error show the same error text,
            // with different final flags.
            if (mCustomerType == 0) {
                mTvDel.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        DialogUtil.showWarnDialog(CustomerActivity0.this, "确定删除该客户吗？", new Runnable() {
                            @Override
                            public void run() {
                                Global.getDataManager().delCustomer(CustomerActivity0.this,
                                        new NovateCallback<ResultBean>() {
                                            @Override
                                            public void onNext(ResultBean resultBean) {
                                                if (resultBean.result) {
                                                    finish();
                                                } else {
                                                    DialogUtil.showNetErrorDialog(CustomerActivity0.this, "删除失败", false);
                                                }
                                            }

                                            @Override
                                            public void onError(com.tamic.novate.Throwable e) {
                                                DialogUtil.showNetErrorDialog(CustomerActivity0.this, "删除失败", true);
                                            }
                                        }, mCustomerBean);
                            }
                        });
                    }
                });

            } else if (mCustomerType == 1) {
                // Type 1 calls UpdateCustomerDietitian straight from the click, passing acountID
                // as both string arguments. On success, the activity finishes and the stored
                // CustomerBean is cleared once the success dialog is dismissed.
                mTvDel.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        NovateClient.UpdateCustomerDietitian(CustomerActivity0.this, new NovateCallback<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean body) {
                                        if (body.result) {
                                            //如果成功
                                            DialogUtil.showNetSuccessDialog(CustomerActivity0.this, "删除成功", new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    finish();
                                                    Global.getDataManager().setData(null, CustomerBean.class);
                                                }
                                            });
                                        } else {
                                            ToastUtil.show("删除失败，请稍后再试");
                                        }
                                    }

                                    @Override
                                    public void onError(com.tamic.novate.Throwable e) {
                                        ToastUtil.show("删除失败，请检查网络连接");
                                    }
                                }
                                , "" + mCustomerBean.acountID, "" + mCustomerBean.acountID);
                    }
                });
            }
        }
    }

    /**
     * Sends the new label for mCustomerBean.id, where null clears it. The local bean and header
     * text change only when the server reports success, using the same empty-to-prompt fallback as
     * initView.
     */
    private void changeLabel(String finalContent) {
        /*修改标签*/
        NovateClient.updateCustomerLabelInfo(this, new NovateCallback<ResultBean>(this) {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    DialogUtil.showNetSuccessDialog(CustomerActivity0.this, "设置成功");
                    mCustomerBean.label = finalContent;
                    mTvLabel.setText(TextUtils.isEmpty(mCustomerBean.label) ? "设置标签" : mCustomerBean.label);
                } else {
                    DialogUtil.showNetErrorDialog(CustomerActivity0.this, "设置失败", false);
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                DialogUtil.showNetErrorDialog(CustomerActivity0.this, "设置失败", true);
            }
        }, mCustomerBean.id, finalContent);
    }

    /**
     * Sets the service start to date on the server. On success the local count becomes 0 and
     * startServiceTime becomes date, so the header shows zero days served.
     */
    private void reStartServe(final String date) {
        NovateClient.updateCustomerServiceStartTime(this, new NovateCallback<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (resultBean.result) {
                            mCustomerBean.startService = 0;
                            mCustomerBean.startServiceTime = date;
                            mTvServe.setText("已服务" + mCustomerBean.startService + "天");
                            DialogUtil.showNetSuccessDialog(CustomerActivity0.this, "重置成功");
                        } else {
                            DialogUtil.showNetErrorDialog(CustomerActivity0.this, "重置失败", false);
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        DialogUtil.showNetErrorDialog(CustomerActivity0.this, "重置失败", true);
                    }
                }
                , mCustomerBean.id, date);
    }

    /**
     * Works like reStartServe but stores the given day count and shows it as '服务', a line break,
     * then '第N天'. The server receives only the id and the date.
     */
    private void startServe(final int day, final String date) {
        NovateClient.updateCustomerServiceStartTime(this, new NovateCallback<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (resultBean.result) {
                            mCustomerBean.startService = day;
                            mCustomerBean.startServiceTime = date;
                            mTvServe.setText("服务\n第" + mCustomerBean.startService + "天");
                            DialogUtil.showNetSuccessDialog(CustomerActivity0.this, "修改成功");
                        } else {
                            DialogUtil.showNetErrorDialog(CustomerActivity0.this, "修改失败", false);
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        DialogUtil.showNetErrorDialog(CustomerActivity0.this, "修改失败", true);
                    }
                }
                , mCustomerBean.id, date);
    }

    /**
     * Toggles edit mode through the item title. From '编辑', the cover stops taking clicks and the
     * title becomes '完成'. From '完成', the cover takes clicks again, the title returns to '编辑' and
     * DBHelper saves the customer.
     */
    private void editCustomer(MenuItem item) {
        /*保存修改*/
        View viewById = findViewById(R.id.fl_customer_cover);
        boolean clickable = item.getTitle().equals("编辑");
        viewById.setClickable(!clickable);
        item.setTitle(clickable ? "完成" : "编辑");

        if (!clickable) {
            DBHelper.getInstance().saveCustomer(mCustomerBean);
        }
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        // In history mode, type 2 gets a fixed history title and other types get the customer's
        // name plus a suffix. In normal mode, type 2 gets the personal profile title and others
        // the customer profile title.
        setToolbarTitle(mHistory ? (mCustomerType == 2 ? "历史配餐" : mCustomerBean.name + "的历史资料") :
                (mCustomerType == 2 ? "个人资料" : "客户资料"));
        hideShadow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated in history mode or for type 1; the method returns true in both
        // cases.
        if (!mHistory && mCustomerType != 1) {
            getMenuInflater().inflate(R.menu.menu_customer, menu);
        }
        return true;
    }

    /**
     * supportInvalidateOptionsMenu makes the framework rebuild the menu, which calls
     * onCreateOptionsMenu again.
     */
    public void updateEditMenu(boolean show) {
        showMenu = show;
        supportInvalidateOptionsMenu();
    }

    /**
     * 打开下个界面
     */
    public void toInfo() {
        // Puts a new RecordFragment into the fl_customer container through the base class's
        // replaceFragment.
        replaceFragment(R.id.fl_customer, new RecordFragment(), true);
    }

    public void setCustomerName(String name) {
        mTvName.setText(TextUtils.isEmpty(name) ? "未填写" : name);
    }

    /**
     * Sets the avatar image. The stored bitmap keyed 'customer' + id is loaded once and shown when
     * present; otherwise sex -1 picks the boy image and any other value the girl image. Type 2
     * gets no avatar change.
     */
    public void setCustomerSex(int sex) {
        if (mBitmap == null) {
            if (!TextUtils.isEmpty(mCustomerBean.id)) {
                mBitmap = Global.getDataManager().loadAvatar("customer" + mCustomerBean.id);
            }
        }
        if (mCustomerType != 2) {
            if (!TextUtils.isEmpty(mCustomerBean.id) && mBitmap != null) {
                mCivAvatar.setImageBitmap(mBitmap);
            } else {
                mCivAvatar.setImageResource(sex == -1 ? R.mipmap.avatar_boy : R.mipmap.avatar_girl);
            }
        }
    }

    /**
     * Records who a crop result belongs to: 0 after the avatar pick at request 7575, 1 after
     * request 7533 was forwarded to the fragments. It is read when UCrop.REQUEST_CROP returns.
     */
    public int uCropCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields through the matching ViewBinder; initView and the click handlers
        // use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are routed here, and a null intent shows a toast instead.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 7575) {
                // The crop output is written to the data manager's image path under the same
                // 'customer' + id key that setCustomerSex loads from.
                Uri uri = Uri.parse(Global.getDataManager().getImgPath("customer" + mCustomerBean.id));
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setToolbarColor(Codes.getColor(R.color.colorPrimary));
                options.setStatusBarColor(Codes.getColor(R.color.status_bar));
                // A 5:7 ratio with a 600x840 cap keeps the same proportions: 600 / 5 = 120, and
                // 120 x 7 = 840.
                UCrop.of(data.getData(), uri)
                        .withAspectRatio(5f, 7f)
                        .withMaxResultSize(600, 840)
                        .withOptions(options)
                        .start(this);
                uCropCode = 0;
            } else if (requestCode == 7533) {
                uCropCode = 1;
                // Every fragment receives the 7533 result.
                for (Fragment fragment : mFragments) fragment.onActivityResult(requestCode, resultCode, data);
            }
        }


        // Crop results are routed by uCropCode. With 0, the avatar is cleared to the default image
        // and then shows the cropped file. With 1, the intent goes to the first HealthFragment in
        // mFragments.
        if (uCropCode == 0 && resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            mCivAvatar.setImageResource(R.mipmap.avatar_default);
            mCivAvatar.setImageURI(resultUri);
        } else if (uCropCode == 1 && resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            for (Fragment mFragment : mFragments) {
                if (mFragment instanceof HealthFragment) {
                    ((HealthFragment) mFragment).onImgReady(data);
                    break;
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

        // After AddRecordActivity returns OK, the edited customer is re-read and the name,
        // RecordFragment and PhysicalFragment are refreshed.
        if (requestCode == Constants.REQUEST_CODE_EDIT_CUSTOMER && resultCode == RESULT_OK) {
            mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
            setCustomerName(mCustomerBean.name);

            for (Fragment mFragment : mFragments) {
                if (mFragment instanceof RecordFragment) {
                    ((RecordFragment) mFragment).showCustData();
                }
                if (mFragment instanceof PhysicalFragment) {
                    ((PhysicalFragment) mFragment).refreshData();
                }
            }
        }
    }


    /**
     * A null uri gives null, and no scheme or a file scheme gives the uri path. A content uri
     * gives the first row's MediaStore DATA column; any other scheme or a missing row gives null.
     * The cursor is closed after reading.
     */
    private String getUriPath(Uri uri) {
        String realPath = null;
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            realPath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realPath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        realPath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return realPath;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission matches requestCode against the @PermissionYes and @PermissionNo methods
        // below, so request 100 lands in one of them.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        // Only flag 1 starts CreateWordActivity, for a result under REQUEST_GET_CHART. Any other
        // value, including the 0 set by the avatar click, does nothing here.
        if (flag != 0) {
            if (flag == 1) {
                Intent intent = new Intent(this, CreateWordActivity.class);
                startActivityForResult(intent, REQUEST_GET_CHART);
            }
        }
    }

    /**
     * A denial that is not permanent does nothing. The settings dialog reports back under
     * REQUEST_CODE_SETTING.
     */
    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    @Override
    public void finish() {
        // While the photo scan view is visible, finish only hides it. So any finish call,
        // including those in the delete callbacks, closes the viewer first instead of the screen.
        if (mPsv != null && mPsv.getVisibility() == View.VISIBLE) {
            mPsv.hide();
        } else {
            super.finish();
        }
    }

    public void updatePairCount(int cnt) {
    }

    public void getPairData() {
        // Reads the customer id from the data manager at call time, not from mCustomerBean.
        String custId = Global.getDataManager().getData(CustomerBean.class).id;
        NovateClient.getPairInfo(this, new NovateListCallback<List<NPairQuery>>(this) {
                    @Override
                    public void onNext(List<NPairQuery> pairQueries) {
                        // Results are used only in history mode. For type 2, records are split by
                        // UserId: those matching masterId (compared as a string) go to tab 0,
                        // those matching acountID go to tab 1, and others are dropped. For
                        // example, users 5, 7 and 9 with masterId '5' and acountID 7 give one
                        // record per tab.
                        if (mHistory) {
                            if (mCustomerType == 2) {
                                //营养师视角下的个人
                                SparseArray<List<NPairQuery>> sparseArray = new SparseArray<>();
                                sparseArray.put(0, new ArrayList<NPairQuery>());
                                sparseArray.put(1, new ArrayList<NPairQuery>());
                                for (NPairQuery pairQuery : pairQueries) {
                                    if (String.valueOf(pairQuery.UserId).equals(mCustomerBean.masterId)) {
                                        sparseArray.get(0).add(pairQuery);
                                    } else if (pairQuery.UserId == mCustomerBean.acountID) {
                                        sparseArray.get(1).add(pairQuery);
                                    }
                                }
                                for (int k = 0; k < sparseArray.size(); k++) {
                                    // Bucket k goes to fragment k, which works because this branch
                                    // built exactly two PairListFragments in that order.
                                    PairListFragment fragment = (PairListFragment) mFragments.get(k);
                                    System.out.println(sparseArray.get(k).size());
                                    fragment.onDataGet(sparseArray.get(k));
                                }

                            } else {
                                // Other history views pass the whole list to the first tab if it
                                // is a PairListFragment.
                                Fragment fragment = mFragments.get(0);
                                if (fragment instanceof PairListFragment) {
                                    PairListFragment listFragment = (PairListFragment) fragment;
                                    listFragment.onDataGet(pairQueries);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // On error the same tabs are given null instead of data.
                        if (mHistory) {
                            if (mCustomerType == 2) {
                                for (Fragment fragment : mFragments) {
                                    if (fragment instanceof PairListFragment) {
                                        PairListFragment listFragment = (PairListFragment) fragment;
                                        listFragment.onDataGet(null);
                                    }
                                }
                            } else {
                                Fragment fragment = mFragments.get(0);
                                if (fragment instanceof PairListFragment) {
                                    PairListFragment listFragment = (PairListFragment) fragment;
                                    listFragment.onDataGet(null);
                                }
                            }
                        }
                    }
                }, false, custId
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In history mode, pair data reloads on every resume. Posting it to the pager defers the
        // load until after onResume returns on the main thread.
        if (mHistory) {
            mVpCustomer.post(new Runnable() {
                @Override
                public void run() {
                    getPairData();
                }
            });
        }
    }
}

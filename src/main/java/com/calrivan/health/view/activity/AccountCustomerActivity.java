/*
 * Shows one customer's profile: a header with avatar and name, three tabbed fragments, a label
 * picker, a served-days counter, and a toolbar popup for editing, remarks, logs and deletion.
 * prepareData reads the shared CustomerBean and MasterBean and derives mCustomerType. The code
 * branches on its values 0, 1 and 2 to decide which rows appear, how the avatar is loaded and
 * saved, and what delete does. Label, remark, service-reset and type-2 avatar changes go through
 * NovateClient callbacks, which change mCustomerBean only after a success response. The avatar
 * photo flow runs onChangeAvatar, then the storage permission, then the granted handler that takes
 * a photo, then onActivityResult, which crops with UCrop and routes the result by uCropCode. The
 * health tab reports its network state through toggleNsm, and together with the page listener this
 * shows the error state only while that tab is current.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.bean.net.StringResultBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FileUtil;
import com.calrivan.health.utils.NetResultUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.fragment.customer.HealthFragment;
import com.calrivan.health.view.fragment.customer.PhysicalFragment;
import com.calrivan.health.view.fragment.customer.RecordFragment;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.PhotoScanView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.WheelDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.tamic.novate.Throwable;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zyyoona7.popup.EasyPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The binder fills mVpCustomer through mTvReset and mPsv. mCivAvatar and mTvTopName are looked up
 * by hand in initView(boolean).
 */
public class AccountCustomerActivity extends GroundActivity {
    ViewPager mVpCustomer;
    SlidingTabLayout mSlidingTabLayout;
    TextView mTvLabel;
    FrameLayout mFlLabel;
    TextView mTvServe;
    ImageView mTvReset;
    private CustomerBean mCustomerBean;
    private ArrayList<Fragment> mFragments;
    private EasyPopup mMenuPopup;
    CircleImageView mCivAvatar;
    TextView mTvTopName;
    /**
     * Set in prepareData from the customer's account id and the master's uid. initToolbar,
     * initView, setRemark, showTopData, onActivityResult and showPopup all branch on it.
     */
    public int mCustomerType;
    /**
     * Request code given to the permission settings dialog when the storage permission has been
     * denied for good.
     */
    private final int REQUEST_CODE_SETTING = 909;
    /**
     * Routes photo and crop results in onActivityResult: 0 sends them to the avatar branch, 1
     * sends them to the fragments. onChangeAvatar and the start of an avatar crop both set it back
     * to 0.
     */
    public int uCropCode = 0;

    @Override
    protected void configImmersionBar(ImmersionBar bar) {
        super.configImmersionBar(bar);
        // Turns on the bar's keyboard handling on top of the base configuration.
        bar.keyboardEnable(true, 51);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_customer;
    }

    @Override
    protected void prepareData() {
        // Both beans are dereferenced here without a null check, so a customer and a master bean
        // must be stored before this screen opens.
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
        MasterBean masterBean = Global.getDataManager().getData(MasterBean.class);
        // Must run before initToolbar and initView, because both branch on mCustomerType.
        mCustomerType = SceneUtil.getCustomerType(mCustomerBean.acountID, masterBean.uid);
    }

    @Override
    protected void initView(boolean restored) {
        // The binder does not fill these two views. They are looked up first because initView()
        // attaches a click listener to mCivAvatar, and showTopData draws into both.
        mCivAvatar = findViewById(R.id.civ_avatar);
        mTvTopName = findViewById(R.id.tv_top_name);
        initView();
        // Passing true also loads the avatar image, which the edit-result path skips.
        showTopData(true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Type 2 gets the my-profile title; every other type gets the customer-profile title.
        setToolbarTitle(mCustomerType == 2 ? "我的资料" : "客户资料");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's edit item opens the popup through onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_customer, menu);
        return true;
    }

    /**
     * Last error state pushed by the health tab through toggleNsm. It is kept so that returning to
     * that tab can show the error again.
     */
    private boolean health_error;

    protected void initView() {
        mVpCustomer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 2 is the HealthFragment, the third page added below. For example,
                // selecting page 2 while health_error is true shows ERROR, while selecting page 0
                // or 1 always shows SUCCESS, so the error state never covers the other tabs.
                onNet(i == 2 && health_error ? NetStateModule.StateCode.ERROR : NetStateModule.StateCode.SUCCESS);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Only types 0 and 2 get avatar click handling; for type 1 the header avatar has no
        // listener.
        if (mCustomerType == 0 || mCustomerType == 2)
            mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On each tap, registers on mPsv a listener, shown with the refresh icon, that
                    // starts the avatar change flow.
                    mPsv.setOnDelListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            onChangeAvatar();
                        }
                    }, R.mipmap.web_refresh);
                    // Type 2 shows the image from the bean's head URL. Type 0 gets its avatar
                    // through the Glide request that SceneUtil builds from the customer id.
                    if (mCustomerType == 2)
                        mPsv.setImgPath(mCustomerBean.head);
                    else if (mCustomerType == 0) {//customer avatar
                        // submit().get() blocks until the bitmap is ready, so the load runs on the
                        // worker pool and not on the main thread.
                        ThreadUtil.getNormalPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bitmap bitmap = SceneUtil.getAvatarGlideRequest(AccountCustomerActivity.this, mCustomerBean.id).submit().get();
                                    // The bitmap is handed to mPsv on the UI thread, since views
                                    // must only be touched there.
                                    ThreadUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Guards against mPsv having been cleared while the
                                            // background load was running.
                                            if (mPsv != null)
                                                mPsv.setBitmap(bitmap);
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception from the load, including a missing image,
                                    // falls back to starting the avatar change flow.
                                    ThreadUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onChangeAvatar();
                                        }
                                    });
                                }
                            }
                        });

                    }
                }
            });
        // This order fixes the page positions 0, 1 and 2 and must match titles. The page listener
        // and toggleNsm rely on position 2 being the HealthFragment.
        mFragments = new ArrayList<>();
        RecordFragment recordFragment = new RecordFragment();
        PhysicalFragment physicalFragment = new PhysicalFragment();
        mFragments.add(recordFragment);
        mFragments.add(physicalFragment);
        mFragments.add(new HealthFragment());
        // A limit of 2 with three pages keeps all three fragments attached while this screen is
        // up, so the fragments called from onActivityResult and adjusWeight keep their views.
        mVpCustomer.setOffscreenPageLimit(2);
        // The tab layout and the adapter get the same titles array and fragment list, so tabs and
        // pages stay in the same order.
        mSlidingTabLayout.setViewPager(mVpCustomer, titles, this, mFragments);
        mVpCustomer.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        // Warns for a customer aged 65 or more whose pal is 3. For example, age 70 with pal 3
        // shows the toast, and age 70 with pal 2 does not.
        if (mCustomerBean.getAge() >= 65 && mCustomerBean.pal == 3)
            ToastUtil.show("该客户年龄已超过65岁，请修改其劳动强度");
        // Type 2 has no label row. Every other type shows the stored label, or a placeholder when
        // the label is empty.
        if (mCustomerType == 2) mFlLabel.setVisibility(View.GONE);
        else {
            mFlLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(TextUtils.isEmpty(mCustomerBean.label) ? "设置标签" : mCustomerBean.label);
            mFlLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last two entries are not labels: one opens a free-text dialog and the
                    // other clears the label.
                    String[] strArr = {"意向", "会员", "铜章", "银章", "金章", "自定义", "不设置"};
                    String preCon = mCustomerBean.label;
                    // Chooses the wheel's starting entry. An empty label or the not-filled marker
                    // maps to the clear entry, and any label not in strArr maps to the custom
                    // entry, so a stored custom word preselects the custom entry.
                    if (TextUtils.isEmpty(preCon) || preCon.equals("未填写"))
                        preCon = "不设置";
                    else if (!Arrays.asList(strArr).contains(preCon)) {
                        preCon = "自定义";
                    }
                    WheelDialog dialog = new WheelDialog();
                    dialog.setData(Arrays.asList(strArr), preCon).setTitle("选择标签").setListener(new BaseDialog.Listener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            dialog.dismiss();
                            // Clearing sends null to the server, and changeLabel then shows the
                            // placeholder text.
                            if (content.equals("不设置"))
                                content = null;
                            else if (content.equals("自定义")) {
                                // A custom label uses a second dialog prefilled with the current
                                // label, and changeLabel is called from that dialog instead.
                                EditDialog d1 = new EditDialog();
                                d1.setPreData(mCustomerBean.label);
                                d1.setTitle("设置自定义标签");
                                d1.setListener(new BaseDialog.SimpleListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog, String content) {
                                        // Invalid input keeps the dialog open with a toast, so
                                        // only 1 to 4 characters are ever sent. For example, a
                                        // five-character entry is rejected and a four-character
                                        // one is saved.
                                        if (TextUtils.isEmpty(content)) {
                                            ToastUtil.show("自定义标签不能为空");
                                        } else if (content.length() > 4) {
                                            ToastUtil.show("支持输入4个字");
                                        } else {
                                            dialog.dismiss();
                                            changeLabel(content);
                                        }
                                    }
                                });
                                DialogUtil.show(d1, getSupportFragmentManager());
                                // Without this return, the custom entry's own text would be sent
                                // as the label.
                                return;
                            }
                            changeLabel(content);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "label");
                }
            });
        }
        //服务天数
        LinearLayout llServe = findViewById(R.id.ll_sever);
        if (mCustomerType == 2)
            llServe.setVisibility(View.GONE);
        else {
            llServe.setVisibility(View.VISIBLE);
            // A negative startService means service has not started. Otherwise the day count is
            // shown; for example, 12 gives the served-12-days text.
            mTvServe.setText(mCustomerBean.startService < 0 ? "未开始服务" : "已服务" + mCustomerBean.startService + "天");
            // Resetting asks for confirmation first and then restarts the count from today's date.
            mTvReset.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    DialogUtil.showWarnDialog(AccountCustomerActivity.this, "确定重置已服务天数吗？", new Runnable() {
                        @Override
                        public void run() {
                            // Formatted as yyyy-MM-dd using the device's default locale and time
                            // zone.
                            String curTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            reStartServe(curTime);
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the new start date for this customer. On success it updates the bean and the text
     * locally instead of reloading the customer.
     */
    private void reStartServe(final String curTime) {
        NovateClient.updateCustomerServiceStartTime(this, new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    // The count becomes 0 because service now starts on the date just sent.
                    mCustomerBean.startService = 0;
                    mCustomerBean.startServiceTime = curTime;
                    String preContent = "已服务" + mCustomerBean.startService + "天";
                    mTvServe.setText(preContent);
                    NetResultUtil.withDialog(AccountCustomerActivity.this, 666, getString(R.string.NET_RESET_SUCCESS));
                } else
                    NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_RESET_ERROR));
            }

            @Override
            public void onError(Throwable e) {
                // A network error passes the exception's own code to the result dialog, while a
                // false result above passes a fixed 500.
                NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_RESET_ERROR));
            }
        }, mCustomerBean.id, curTime);
    }


    public void onChangeAvatar() {
        // Reset so the crop result lands in the avatar branch of onActivityResult and not in
        // HealthFragment.
        uCropCode = 0;
        // Request code 100 ties this request to getLocationYes and getLocationNo, which carry the
        // same number in their annotations.
        AndPermission.with(this)
                .requestCode(100)
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    /**
     * Saves the label on the server first. mCustomerBean and the label text change only on a
     * success response, so a failed call leaves the old label visible. finalContent may be null,
     * which clears the label.
     */
    private void changeLabel(final String finalContent) {
        NovateClient.updateCustomerLabelInfo(this, new NovateCallback<ResultBean>(this) {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    mCustomerBean.label = finalContent;
                    mTvLabel.setText(TextUtils.isEmpty(mCustomerBean.label) ? "设置标签" : mCustomerBean.label);
                } else
                    NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_MODIFY_ERROR));
            }

            @Override
            public void onError(Throwable e) {
                NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_MODIFY_ERROR));
            }
        }, mCustomerBean.id, finalContent);
    }

    /**
     * Saves the remark under the master's uid and the customer id. On success the bean's remark is
     * updated and the header name is redrawn through setRemark.
     */
    private void changeRemark(final String finalContent) {
        NovateClient.AddNoteInformation(this, new NovateCallback<ResultBean>(this) {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    mCustomerBean.remark = finalContent;
                    setRemark();
                } else
                    NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_MODIFY_ERROR));
            }

            @Override
            public void onError(Throwable e) {
                NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_MODIFY_ERROR));
            }
        }, Global.getDataManager().getData(MasterBean.class).uid, mCustomerBean.id, finalContent);
    }

    private void setRemark() {
        // The flag is true only for type 1, the only type whose popup offers the remark row.
        SceneUtil.setRemarkName(mCustomerBean, mTvTopName, mCustomerType == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that is not RESULT_OK is ignored, so a cancelled pick, crop or edit changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A result under request code 7533 carries the picked photos in the
                // keyOfEasyPhotosResult extra.
                case 7533:
                    // With uCropCode 1 the photo belongs to a fragment, so every fragment gets the
                    // raw result and the avatar crop is skipped.
                    if (uCropCode == 1) {
                        for (Fragment fragment : mFragments) fragment.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                    try {
                        // Only the first photo is used. A null intent or an empty list throws here
                        // and is reported by the toast below.
                        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        // The crop output goes to the data manager's image path keyed by customer
                        // id, so every new avatar for one customer is written to the same
                        // location.
                        Uri uri = Uri.parse(Global.getDataManager().getImgPath("customer" + mCustomerBean.id));
                        SceneUtil.uCrop(this, Uri.fromFile(new File(photos.get(0).path)), uri, 5, 7, 300, 420);
                        uCropCode = 0;
                    } catch (Exception e) {
                        Toast.makeText(this, "拍摄失败，请再重试一下", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            //剪切完毕
            if (requestCode == UCrop.REQUEST_CROP)
                if (uCropCode == 0) {
                    // Crop results are handled after the switch. The avatar branch runs only while
                    // uCropCode is still 0.
                    Uri resultUri = UCrop.getOutput(data);
                    // Type 2 uploads the cropped image to the server; the other types keep it only
                    // on the device.
                    if (mCustomerType == 2) {
                        try {
                            final String filePath = FileUtil.getRealFilePath(this, resultUri);
                            // Failures while resolving or reading the file skip the upload and
                            // show the upload error from the catch below.
                            final String imgString = FileUtil.readImgString(filePath);
                            final SweetAlertDialog dialog = DialogUtil.showProgressDialog(this, "正在上传");
                            NovateClient.addUserAvatar(this, new NovateCallback<StringResultBean>() {
                                @Override
                                public void onNext(StringResultBean resultBean) {
                                    dialog.dismiss();
                                    // The returned value becomes the new head on both the customer
                                    // and the master bean, so anything that reads either bean sees
                                    // the new avatar.
                                    mCustomerBean.head = resultBean.result;
                                    Global.getDataManager().getData(MasterBean.class).head = resultBean.result;
                                    try {
                                        // Shows the local cropped file at once instead of waiting
                                        // for the new URL. A decoding failure is ignored and the
                                        // old image stays.
                                        Bitmap preBm = BitmapFactory.decodeFile(filePath);
                                        if (mCivAvatar != null)
                                            mCivAvatar.setImageBitmap(preBm);
                                        if (mPsv != null)
                                            mPsv.updateBitmap(preBm);
                                    } catch (Exception ignored) {
                                    }
                                    Glide.with(AccountCustomerActivity.this)
                                            .asBitmap().load(mCustomerBean.head).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dialog.dismiss();
                                    NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_UPLOAD_ERROR));
                                }
                            }, mCustomerBean.acountID + "", imgString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_UPLOAD_ERROR));
                        }
                    } else {
                        // This is the same path the crop wrote to. It is recorded in the local
                        // database for this customer id and then loaded back into the header and
                        // mPsv.
                        final String path = Global.getDataManager().getImgPath("customer" + mCustomerBean.id);
                        DataDBHelper.getInstance().addAvatar(mCustomerBean.id, path);
                        Glide.with(this).asBitmap().load(path)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        try {
                                            if (mCivAvatar != null)
                                                mCivAvatar.setImageBitmap(resource);
                                            if (mPsv != null)
                                                mPsv.updateBitmap(resource);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                    }
                } else if (uCropCode == 1) {
                    // Only the first HealthFragment receives the crop data, because the loop stops
                    // there.
                    for (Fragment fragment : mFragments)
                        if (fragment instanceof HealthFragment) {
                            ((HealthFragment) fragment).onImgReady(data);
                            break;
                        }
                }
            // REQUEST_CODE_EDIT_CUSTOMER is the edit screen started from the popup. The bean is re-read and the record
            // and physical tabs refresh. The avatar is not reloaded because showTopData gets
            // false.
            if (requestCode == Constants.REQUEST_CODE_EDIT_CUSTOMER) {
                showTopData(false);
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof RecordFragment) {
                        ((RecordFragment) fragment).showCustData();
                    }
                    if (fragment instanceof PhysicalFragment) {
                        ((PhysicalFragment) fragment).refreshData();
                    }
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the edit item opens the popup, but true is returned for every item without calling
        // super.
        if (id == R.id.menu_edit_customer) {
            showPopup(getToolbar());
        }
        return true;
    }

    /**
     * 显示上次更新的数据
     */
    private void showTopData(boolean changeBeanForSure) {
        // Re-reads the bean because the edit screen may have stored a new one. The remark name is
        // redrawn on every call.
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
        setRemark();
        // Only true reloads the avatar. Type 0 uses SceneUtil's avatar request for the customer
        // id, and every other type loads the head URL.
        if (changeBeanForSure)
            (mCustomerType == 0 ? SceneUtil.getAvatarGlideRequest(this, mCustomerBean.id) : Glide.with(this)
                    .asBitmap().load(mCustomerBean.head))
                    .into(mCivAvatar);
    }

    /**
     * Tab titles, in the same order as mFragments.
     */
    private String[] titles = {"基本资料", "体格评价", "健康档案",};

    /**
     * Filled by the binder. Its visibility also decides whether finish closes the screen.
     */
    public PhotoScanView mPsv;

    /**
     * 获取当前颜色
     */
    private int getCurrentColor(float fraction, int startColor, int endColor) {
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaDifference = alphaEnd - alphaStart;

        redCurrent = (int) (redStart + fraction * redDifference);
        blueCurrent = (int) (blueStart + fraction * blueDifference);
        greenCurrent = (int) (greenStart + fraction * greenDifference);
        alphaCurrent = (int) (alphaStart + fraction * alphaDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 不要忘了Activity.onRequestPermissionResult()中调用AndPermission.onRequestPermissionsResult()方法！
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when the storage permission for request 100 is granted. The photo comes back through
     * onActivityResult.
     */
    @PermissionYes(100)
    private void getLocationYes(List<String> grantedPermissions) {
        // 申请权限成功。
        SceneUtil.takePhoto(this);
    }

    /**
     * Runs when the permission is denied. The settings dialog opens only when the permission was
     * denied for good; otherwise nothing happens.
     */
    @PermissionNo(100)
    private void getLocationNo(List<String> deniedPermissions) {
        // 申请权限失败。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 打开权限设置页
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }
    }

    @Override
    public void finish() {
        // A visible mPsv is hidden first, so one finish call, for example from back, only closes
        // the overlay, and a second call leaves the activity.
        if (mPsv != null && mPsv.getVisibility() == View.VISIBLE) {
            mPsv.hide();
        } else {
            super.finish();
        }
    }

    /**
     * Stores the health tab's error state and shows it immediately only when the health tab is
     * current.
     */
    public void toggleNsm(boolean error) {
        health_error = error;
        // For example, an error reported while page 0 is current is stored but shows SUCCESS, and
        // switching to page 2 later shows ERROR through the page listener.
        onNet(error && mVpCustomer.getCurrentItem() == 2 ? NetStateModule.StateCode.ERROR : NetStateModule.StateCode.SUCCESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bound fields and the history click through
        // AccountCustomerActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    /**
     * Click target for the history row, wired by the binder.
     */
    public void onClick() {
        startActivity(new Intent(this, CustomerHistoryActivity.class));
    }

    private void showPopup(View view) {
        // The popup is built once and reused, so its rows and listeners follow mCustomerType as it
        // was at that first build.
        if (mMenuPopup == null) {
            mMenuPopup = EasyPopup.create()
                    .setContentView(this, R.layout.popup_customer_menu)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.2f)
                    .apply();
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            // Type 1 gets the remark row (ll_menu0). The other types get the edit row (ll_menu1),
            // which returns with REQUEST_CODE_EDIT_CUSTOMER.
            if (mCustomerType == 1) {
                ((mMenuPopup.findViewById(R.id.ll_menu0))).setVisibility(View.VISIBLE);
                ((mMenuPopup.findViewById(R.id.ll_menu1))).setVisibility(View.GONE);
                ((mMenuPopup.findViewById(R.id.ll_menu0))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuPopup.dismiss();
                        EditDialog dialog = new EditDialog();
                        // Prefills an empty string whenever Codes.judgeVoidString reports the
                        // stored remark as void.
                        dialog.setPreData(Codes.judgeVoidString(mCustomerBean.remark) ? "" : mCustomerBean.remark);
                        dialog.setTitle("设置备注");
                        dialog.setListener(new BaseDialog.SimpleListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                dialog.dismiss();
                                // Whatever text is confirmed, including an empty one, is sent as
                                // the new remark.
                                changeRemark(content);
                            }
                        });
                        DialogUtil.show(dialog, getSupportFragmentManager());
                    }
                });
            } else {
                ((mMenuPopup.findViewById(R.id.ll_menu0))).setVisibility(View.GONE);
                ((mMenuPopup.findViewById(R.id.ll_menu1))).setVisibility(View.VISIBLE);
                ((mMenuPopup.findViewById(R.id.ll_menu1))).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuPopup.dismiss();
                        Intent intent = new Intent(AccountCustomerActivity.this, AddRecordActivity.class);
                        // AddRecordActivity receives CUSTOMER_MODE set to 1. A RESULT_OK return
                        // then triggers the refresh in onActivityResult.
                        intent.putExtra("CUSTOMER_MODE", 1);
                        startActivityForResult(intent, Constants.REQUEST_CODE_EDIT_CUSTOMER);
                    }
                });
            }
            ((mMenuPopup.findViewById(R.id.ll_menu2))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    Intent intent = new Intent(AccountCustomerActivity.this, LogPrintActivity.class);
                    startActivity(intent);
                }
            });
            ((mMenuPopup.findViewById(R.id.ll_menu3))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    // Type 0 gets the full-deletion warning; other types get the
                    // remove-from-workbench warning.
                    DialogUtil.showAlertDialog(AccountCustomerActivity.this, "删除该客户", mCustomerType == 0 ? "将该客户资料，配餐信息等全部删除，并且无法找回！" : "将该客户从工作台移除，可以再次添加找回。", "删除", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Type 0 deletes the customer through the data manager and closes the
                            // screen only when the result is true.
                            if (mCustomerType == 0)
                                Global.getDataManager().delCustomer(AccountCustomerActivity.this, new NovateCallback<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean resultBean) {
                                        if (resultBean.result) {
                                            finish();
                                        } else
                                            NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_DEL_ERROR));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_DEL_ERROR));
                                    }
                                }, mCustomerBean);
                            else if (mCustomerType == 1) {
                                // Type 1 is unlinked on the server, with the account id passed for
                                // both parameters. After the success dialog is dismissed, the
                                // stored CustomerBean is cleared and the screen closes.
                                NovateClient.UpdateCustomerDietitian(AccountCustomerActivity.this, new NovateCallback<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean resultBean) {
                                        if (resultBean.result) {
                                            NetResultUtil.withDialog(AccountCustomerActivity.this, 666, getString(R.string.NET_DEL_SUCCESS), new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    Global.getDataManager().setData(null, CustomerBean.class);
                                                    finish();
                                                }
                                            });
                                        } else
                                            NetResultUtil.withDialog(AccountCustomerActivity.this, 500, getString(R.string.NET_DEL_ERROR));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        NetResultUtil.withDialog(AccountCustomerActivity.this, e.getCode(), getString(R.string.NET_DEL_ERROR));
                                    }
                                }, mCustomerBean.acountID + "", mCustomerBean.acountID + "");
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        // Shown anchored to the toolbar on every call, offset horizontally by minus
        // design_gap_14pt.
        mMenuPopup.showAtAnchorView(view, 2, 4, -(int) getResources().getDimension(R.dimen.design_gap_14pt), 0);
    }

    public void adjusWeight() {
        // Asks each HealthFragment in mFragments to refresh its weight. The null check skips empty
        // slots.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                if (fragment instanceof HealthFragment) {
                    ((HealthFragment) fragment).refreshWeight();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity, such as the history or log screen, refreshes the health
        // tab's weight.
        adjusWeight();
    }
}

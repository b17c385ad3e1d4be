/*
 * Shows and edits the logged-in user's profile. prepareData loads the cached profile bean, and
 * initView starts three async requests whose results update the bean, the membership label text,
 * and the cloud upload token and domain. showData, refreshData and refreshAvatar copy that state
 * into the views. Edits are sent through saveMaster, which replaces the bean only after the server
 * accepts the change. Picked and cropped pictures come back through onActivityResult, which
 * branches on the request code into a direct cloud upload, a certificate crop, a crop upload or a
 * city pick.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.bean.net.StringResultBean;
import com.calrivan.health.bean.qiniuyuntoken.QiNiuYunTokenBean;
import com.calrivan.health.bean.qiniuyuntoken.QiNiuYunTokenData;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NetUtil;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.SpUtil;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FileUtil;
import com.calrivan.health.utils.NetResultUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.utils.pictureadd.PictureUtil;
import com.calrivan.health.widget.PhotoScanView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tamic.novate.Throwable;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterActivity extends GroundActivity {

    /**
     * View fields filled by MasterActivity$$ViewBinder during onCreate and cleared to null by its
     * unbind.
     */
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvSex;
    TextView mTvAddress;
    TextView mTvApproved;
    TextView mTvMember;
    CircleImageView mCivAvatar;
    PhotoScanView mPsv;
    /**
     * Request code handed to the permission settings dialog when a permission was denied with
     * "don't ask again".
     */
    private final int REQUEST_CODE_SETTING = 909;

    /**
     * Current profile; edits work on copy() and swap it in, while memberDay and head are the only
     * fields written into it directly.
     */
    private MasterBean mMasterBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_master;
    }


    @Override
    protected void prepareData() {
        super.prepareData();
        // Later methods dereference mMasterBean with no null check, so this lookup must yield a
        // bean.
        mMasterBean = Global.getDataManager().getData(MasterBean.class);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("我的资料");
    }

    @Override
    protected boolean initImmersionBar() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields and click listeners through MasterActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    /**
     * Membership label text; stays "未知" until member info arrives, and is recomputed in onResume
     * and in the member info callback.
     */
    private String memberInfo = "未知";

    @Override
    protected void initView(boolean restored) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        mImmersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mImmersionBar.init();
        // The refresh icon on the photo viewer reopens the avatar picker, the same action as
        // tapping the avatar frame.
        mPsv.setOnDelListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onChangeAvatar();
            }
        }, R.mipmap.web_refresh);

        // The full-size viewer shows mMasterBean.head, not the userAvatar URL that refreshAvatar
        // may prefer.
        mCivAvatar.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                mPsv.setImgPath(mMasterBean.head);
            }
        });

        // Only the first MemberInfo entry is read; a null or empty reply leaves memberDay and the
        // label as they were. Example: DayTime 30 gives "30天", 0 gives "0天", -1 gives "已到期".
        NovateClient.getMemberInfo(this, new NovateCallback<MemberBean>() {
            @Override
            public void onNext(MemberBean memberBean) {
                if (memberBean == null || memberBean.MemberInfo == null || memberBean.MemberInfo.size() <= 0)
                    return;
                mMasterBean.memberDay = memberBean.MemberInfo.get(0).DayTime;
                memberInfo = mMasterBean.memberDay >= 0 ? mMasterBean.memberDay + "天" : "已到期";
                // mTvMember is null after unbind, so the late callback checks before writing.
                if (mTvMember != null)
                    mTvMember.setText(memberInfo);
            }


            @Override
            public void onError(Throwable e) {
                // On failure the label shows whatever memberInfo already holds, "未知" on first
                // load.
                if (mTvMember != null)
                    mTvMember.setText(memberInfo);
            }
        }, mMasterBean.id);


        // Replaces the cached profile with the server's. Either order of this and the member
        // callback keeps the day count: if this lands second it copies memberDay across, and if it
        // lands first the member callback then writes into the new bean.
        NovateClient.getUserInfo(this, new NovateCallback<NMasterBean>(this) {
            @Override
            public void onNext(NMasterBean masterBean) {
                if (masterBean == null) {
                    return;
                }
                final MasterBean bean = masterBean.toMasterBean();
                bean.memberDay = mMasterBean.memberDay;
                // The fresh bean is stored both in the in-memory data manager and in the database
                // login record.
                Global.getDataManager().setData(bean, MasterBean.class);
                DataDBHelper.getInstance().saveMasterLogin(bean);
                mMasterBean = bean;
                showData();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("获取最新数据失败，请检查网络连接");
            }
        }, mMasterBean.id);

        // 获取七牛云上传凭证和头像域名
        Request request = new Request.Builder()
                .url(System.getProperty("calrivan.tokenUrl", "https://api.example/api/file/token"))
                .get()
                .build();
        // Fetches the upload token and the image domain; on failure nothing happens, and token and
        // qiniuUrl stay unset until a later success.
        NetUtil.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; parsing and the field writes are
                // then posted to handler.
                String s = response.body().string();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        QiNiuYunTokenBean QiNiuYunTokenBean;
                        try {
                            // A malformed body returns silently, leaving token and qiniuUrl
                            // unchanged.
                            QiNiuYunTokenBean = new Gson().fromJson(s, QiNiuYunTokenBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        // Only a reply with code 200 sets the upload fields.
                        if (QiNiuYunTokenBean != null && QiNiuYunTokenBean.getCode() == 200) {
                            QiNiuYunTokenData data = QiNiuYunTokenBean.getData();
                            qiniuUrl = data.getQiniuUrl();
                            token = data.getToken();
                        }
                    }
                });
            }
        });

    }

    /**
     * Refreshes the text fields, the approval label, the membership label and the avatar from
     * mMasterBean and memberInfo.
     */
    private void showData() {
        refreshData();
        mTvApproved.setText(Codes.verdictString(mMasterBean.approved, "甘霖实习营养师"));
        mTvMember.setText(memberInfo);
        refreshAvatar();
    }

    public void onLoginOut() {
        // After confirmation the cached profile is reset to an empty MasterBean and the login is
        // cleared with an empty string before closing; if the photo viewer is showing, the
        // overridden finish only hides it.
        DialogUtil.showWarnDialog(this, "确定要退出登录吗?", new Runnable() {
            @Override
            public void run() {
                Global.getDataManager().setData(new MasterBean(), MasterBean.class);
                Global.getInstance().changeLogin("");
                finish();
            }
        });
    }

    private void refreshData() {
        mTvName.setText(mMasterBean.name);
        mTvPhone.setText(mMasterBean.id);
        // sex -1 reads as "男", and every other value reads as "女".
        mTvSex.setText(mMasterBean.sex == -1 ? "男" : "女");
        mTvAddress.setText(TextUtils.isEmpty(mMasterBean.address) ? "未填写" : mMasterBean.address);
    }

    /**
     * The placeholder follows sex. A non-empty userAvatar in preferences, set by the direct cloud
     * upload, wins over mMasterBean.head.
     */
    private void refreshAvatar() {
        RequestOptions requestOptions = new RequestOptions();
        if (mMasterBean.sex == -1) {
            requestOptions.placeholder(R.mipmap.list_avatar02_default);
        } else {
            requestOptions.placeholder(R.mipmap.list_avatar_default);
        }
        String userAvatar = SpUtil.getInstance().getSpString("userAvatar");
        if (userAvatar == null || "".equals(userAvatar)) {
            Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(mMasterBean.head)
                    .into(mCivAvatar);
        } else {
            Glide.with(this)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(userAvatar)
                    .into(mCivAvatar);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the front, for example after the city picker or
        // the recharge screen, and rebuilds the label from the cached memberDay without a new
        // request.
        memberInfo = mMasterBean.memberDay >= 0 ? mMasterBean.memberDay + "天" : "已到期";
        showData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to AndPermission is what triggers the @PermissionYes and @PermissionNo
        // methods below for codes 99 and 100.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getLocationYes(List<String> permissions) {
        SceneUtil.takePhoto(this);
    }

    /**
     * Code 99 is sent from the approval dialog. REQUEST_CODE_RENZHEN is the request code that onActivityResult
     * treats as the certificate photo.
     */
    @PermissionYes(99)
    private void getLocationYes2(List<String> permissions) {
        SceneUtil.takePhoto(this, 1, Constants.REQUEST_CODE_RENZHEN);
    }

    /**
     * A plain denial does nothing; only a permanently denied permission opens the settings dialog.
     */
    @PermissionNo(100)
    private void getLocationNo(List<String> permissions) {
        // 是否有不再提示并拒绝的权限。
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    @PermissionNo(99)
    private void getLocationNo2(List<String> permissions) {
        // 是否有不再提示并拒绝的权限。
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    /**
     * url holds the last uploaded avatar address; uCropMode picks the upload for a crop result, 0
     * for the avatar and 1 for the certificate.
     */
    private String url;
    private int uCropMode = 0;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Code 100: the picked image is uploaded directly to cloud storage with no crop step.
            // Code REQUEST_CODE_RENZHEN only sets the crop mode.
            if (requestCode == 100 || requestCode == Constants.REQUEST_CODE_RENZHEN) {
                if (requestCode == 100) {
                    // Only the first returned path is used; an empty list ends the handling.
                    List<String> imgs = PictureUtil.getImagePaths(requestCode, resultCode, data);
                    if (imgs == null || imgs.size() == 0)
                        return;

                    String imgPath = imgs.get(0);

                    uCropMode = 0;
                    final SweetAlertDialog uploadDialog = DialogUtil.showProgressDialog(this, "正在上传");
                    if (uploadManager==null)
                        uploadManager = new UploadManager();
                    // The progress handler only logs the upload percentage.
                    UploadOptions opt = new UploadOptions(null, null, true,
                            new UpProgressHandler(){
                                @Override
                                public void progress(String key, double percent) {
                                    Log.i("qiniutest", "percent:"+percent);
                                }
                            }, null);
                    File image = new File(imgs.get(0));
                    // A random UUID plus ".png" gives every upload a new object key, whatever the
                    // source format.
                    String key = UUID.randomUUID().toString();
                    // Uses the token saved from the token request.
                    uploadManager.put(image, key + ".png", token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // The dialog closes whether or not the upload worked; a failed upload
                            // shows no message.
                            uploadDialog.dismiss();
                            if (info.isOK()) {
                                try {
                                    //获取请求返回的key(文件名)
                                    String name = res.getString("key");
                                    //获取请求返回的hash
                                    String hash = res.getString("hash");
                                    url = "http://" + qiniuUrl + "/" + name;
                                    SpUtil.getInstance().saveString("userAvatar", url);
                                    Glide.with(MasterActivity.this).load(url).into(mCivAvatar);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },opt);
                } else {
                    // Crops the first EasyPhotos result into the image path kept for this user's
                    // certificate. Setting uCropMode to 1 sends the crop result to the
                    // authentication upload.
                    String photoPath = Global.getDataManager().getImgPath("renzhen" + mMasterBean.id);
                    ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    SceneUtil.uCrop(this, Uri.fromFile(new File(photos.get(0).path)), Uri.fromFile(new File(photoPath)), 9, 6, 1440, 960);
                    uCropMode = 1;
                }
            }
            // Mode 0 uploads the cropped file path as the avatar; mode 1 sends the file read
            // through FileUtil.readImgString as the certificate. Both pass mMasterBean.uid.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                final SweetAlertDialog progressDialog = DialogUtil.showProgressDialog(this, "正在上传");
                try {
                    final String filePath = FileUtil.getRealFilePath(this, resultUri);
                    if (uCropMode==0) {
                        NovateClient.addUserAvatar(this, new NovateCallback<StringResultBean>() {
                            @Override
                            public void onNext(final StringResultBean bean) {
                                progressDialog.dismiss();
                                // head takes the server's returned value, and the cropped bitmap
                                // is shown at once on the avatar and the viewer.
                                mMasterBean.head = bean.result;
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    if (mCivAvatar != null)
                                        mCivAvatar.setImageBitmap(bitmap);
                                    if (mPsv != null)
                                        mPsv.updateBitmap(bitmap);
                                } catch (Exception e) {
                                }
                                Glide.with(MasterActivity.this)
                                        .asBitmap()
                                        .load(mMasterBean.head)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.dismiss();
                                ToastUtil.show("上传失败，请检查网络连接");
                            }
                        }, mMasterBean.uid, filePath);
                    } else {
                        NovateClient.addAuthentication(this, new NovateCallback<ResultBean>() {
                            @Override
                            public void onNext(final ResultBean bean) {
                                progressDialog.dismiss();
                                // Success shows code 666 with the success text; a false result
                                // shows 500, and a network error shows 1002.
                                if (bean.result)
                                    NetResultUtil.withToast(MasterActivity.this, 666, getString(R.string.NET_UPLOAD_SUCCESS));
                                else
                                    NetResultUtil.withToast(MasterActivity.this, 500, getString(R.string.NET_UPLOAD_ERROR));

                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.dismiss();
                                NetResultUtil.withToast(MasterActivity.this, 1002, getString(R.string.NET_UPLOAD_ERROR));
                            }
                        }, mMasterBean.uid, FileUtil.readImgString(filePath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    NetResultUtil.withToast(MasterActivity.this, 1002, getString(R.string.NET_UPLOAD_ERROR));
                }
            }

            // City picker result: missing data, missing extras or a missing "cityinfo" entry
            // returns with no change. Otherwise a copy with the new address is saved, and the view
            // changes only after the server accepts it.
            if (requestCode == 50) {
                if (data == null) {
                    return;
                }

                Bundle bundle = data.getExtras();
                CityInfoBean cityInfo = null;
                if (bundle != null) {
                    cityInfo = bundle.getParcelable("cityinfo");
                }

                if (cityInfo == null) {
                    return;
                }

                MasterBean masterBean = mMasterBean.copy();
                masterBean.address = cityInfo.getName();
                saveMaster(masterBean);
            }
        }
    }

    /**
     * Static, so every instance shares it; it is created on the thread that initializes the class.
     */
    private static Handler handler = new Handler();

    /**
     * Set only by the token response; read by the direct avatar upload.
     */
    private String token;
    private String qiniuUrl;

    public void onChangeAvatar() {
        PictureUtil.open(this, 1);
    }

    private UploadManager uploadManager;

    /**
     * Handles clicks bound in the view binder. tv_phone_click has no case here, so clicking it
     * does nothing; btn_renzhen opens the certificate upload like tv_approved_click.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name_click:
                // Saves a copy with the edited name; mMasterBean and the label change only after
                // saveMaster succeeds.
                startEdit(mTvName.getText().toString(), new EditListener() {
                    @Override
                    public void afterEdit(String txt) {
                        MasterBean masterBean = mMasterBean.copy();
                        masterBean.name = txt;
                        saveMaster(masterBean);
                    }
                }, 8);
                break;
            case R.id.tv_sex_click:
                // The title offers the opposite of the current value. Example: sex 0 asks to
                // change to "男" and saves -1; sex -1 asks for "女" and saves 0; any other value,
                // such as 1, asks for "女" yet saves -1.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("是否将性别更改为" + (mMasterBean.sex == 0 ? "男" : "女"))
                        .setConfirmText("是")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                MasterBean masterBean = mMasterBean.copy();
                                masterBean.sex = mMasterBean.sex == -1 ? 0 : -1;
                                sweetAlertDialog.dismiss();
                                // refreshData does not touch the avatar, so this callback reloads
                                // it with the placeholder for the new sex.
                                saveMaster(masterBean, new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshAvatar();
                                    }
                                });
                            }
                        })
                        .setCancelText("否")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

            case R.id.tv_address_click:
                // The chosen city comes back in the requestCode 50 branch of onActivityResult.
                startActivityForResult(new Intent(this, CitySelectActivity.class), 50);
                break;
            case R.id.btn_renzhen:
            case R.id.tv_approved_click:
                DialogUtil.showAlertDialog(MasterActivity.this, "营养师认证", "上传营养师、健康管理师证书照片进行认证", "上传", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Request code 99 leads to getLocationYes2 on grant or getLocationNo2 on
                        // denial.
                        AndPermission.with(MasterActivity.this)
                                .requestCode(99)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .send();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_member_click:
            case R.id.tv_member_go:
                SweetAlertDialog sweetAlertDialog1 = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setCustomImage(R.mipmap.logo_pumpkin)
                        .setTitleText("是否前往续费？")
                        .setConfirmText("是")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // On return, onResume rebuilds the membership label from the
                                // cached memberDay, not from a new request.
                                startActivity(new Intent(MasterActivity.this, RechargeActivity.class));
                            }
                        })
                        .setCancelText("否")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                sweetAlertDialog1.show();
                break;
        }
    }

    @Override
    public void finish() {
        // Back and logout both go through here; while the photo viewer is visible it only hides,
        // and the activity stays open.
        if (mPsv != null && mPsv.getVisibility() == View.VISIBLE) {
            mPsv.hide();
            return;
        }
        super.finish();
    }

    private void saveMaster(final MasterBean copy) {
        saveMaster(copy, null);
    }

    private void saveMaster(final MasterBean copy, final Runnable onSuccess) {
        // Sends the copy's id, name, sex, phone and address, using the application object from
        // Global as the context. Only a true result replaces mMasterBean, stores it in the data
        // manager and database, refreshes the text views and runs onSuccess before showing code
        // 666.
        NovateClient.updateUserInfo(Global.getInstance(), new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    mMasterBean = copy;
                    Global.getDataManager().setData(mMasterBean, MasterBean.class);
                    DataDBHelper.getInstance().saveMasterLogin(mMasterBean);
                    refreshData();
                    if (onSuccess != null)
                        onSuccess.run();
                    NetResultUtil.withDialog(MasterActivity.this, 666, getString(R.string.NET_MODIFY_SUCCESS));
                } else {
                    NetResultUtil.withDialog(MasterActivity.this, 500, getString(R.string.NET_MODIFY_ERROR));
                }

            }

            @Override
            public void onError(Throwable e) {
                // The error's own code is passed to the dialog, whereas a false result uses 500.
                NetResultUtil.withDialog(MasterActivity.this, e.getCode(), getString(R.string.NET_MODIFY_ERROR));
            }
        }, copy.id, copy.name, copy.sex, copy.phone, copy.address);
    }

}

/*
 * Static helpers shared across screens. They debounce named actions, drive the permission overlay
 * of a GroundActivity, bind course and shop list rows, open web, customer, record, crop and album
 * screens, check for updates, and gate features behind a login and membership check. The two
 * judgePermission methods tie most of this together: they show the overlay, call
 * VerifyUtil.verifyVip, keep the overlay up for at least 600 ms, update it with the result, then
 * hide it and run a follow-up. State lives in two static fields, the per-name timestamps for
 * startScene and a single pending fill-after runnable, and both are shared by every caller in the
 * process.
 */
package com.calrivan.health.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.GlideEngine;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.ClassItemBean;
import com.calrivan.health.bean.net.ShopItemBean;
import com.calrivan.health.bean.net.VersionBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.view.activity.AccountCustomerActivity;
import com.calrivan.health.view.activity.AddRecordActivity;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.WebActivity;
import com.calrivan.health.widget.dialog.UpdateDialog;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.yalantis.ucrop.UCrop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class SceneUtil {

    /**
     * Maps each scene name to the time, in milliseconds, its runnable last ran. Entries are never
     * removed, so the map grows by one per distinct name.
     */
    private static HashMap<String, Long> sSceneLocks = new HashMap<>();

    /**
     * Runs the runnable at most once per 3000 ms window for each name. A name seen for the first
     * time runs at once. After a run at time 0, a call at 1000 ms is dropped, while one at 3000 ms
     * or later runs and starts a new window. Dropped calls do not extend the window.
     */
    public static void startScene(String sceneName, Runnable sceneRunnable){
        long currentTimeMillis = System.currentTimeMillis();
        if (sSceneLocks.containsKey(sceneName)){
            if (currentTimeMillis - sSceneLocks.get(sceneName) >= 3000){
                // The timestamp is stored only after the run, so if the runnable throws, nothing
                // new is recorded and the next call is judged against the old state.
                sceneRunnable.run();
                sSceneLocks.put(sceneName, currentTimeMillis);
            }
        }else {
            sceneRunnable.run();
            sSceneLocks.put(sceneName, currentTimeMillis);
        }
    }


    /**
     * Each permission-overlay helper here does nothing unless the context is a GroundActivity.
     * judgePermission starts verification inside the onEnd passed through showPermission, so on
     * any other context that check never begins.
     */
    public static void showPermission(Context context, String tip, Runnable onEnd){
        if(context != null && context instanceof GroundActivity){
            ((GroundActivity) context).getPermissionView().showPermission(tip, onEnd);
        }
    }

    public static void updatePermission(Context context, String result){
        if(context != null && context instanceof GroundActivity){
            ((GroundActivity) context).getPermissionView().updatePermission(result);
        }
    }

    /**
     * This overload is the one judgePermission uses, passing the raw vipType as colorType.
     */
    public static void updatePermission(Context context, String result, int colorType){
        if(context != null && context instanceof GroundActivity){
            ((GroundActivity) context).getPermissionView().updatePermission(result, colorType);
        }
    }

    public static void hidePermission(Context context, Runnable onEnd){
        if(context != null && context instanceof GroundActivity){
            ((GroundActivity) context).getPermissionView().hidePermission(onEnd);
        }
    }

    /**
     * Holds at most one pending action. Saving again replaces any earlier one that has not run
     * yet.
     */
    private static Runnable sFillAfter;

    public static void saveFillAfter(Runnable runnable){
        sFillAfter = runnable;
    }

    /**
     * Runs the pending action once and clears it, so a second call does nothing until
     * saveFillAfter is called again.
     */
    public static void doFillAfter(){
        if(sFillAfter != null){
            sFillAfter.run();
            sFillAfter = null;
        }
    }

    /**
     * Returns true only for a filled profile. Otherwise it shows a prompt and returns false at
     * once, without waiting for the user. Any navigation happens later in the confirm handler, so
     * false means the caller should stop.
     */
    public static boolean checkCustomerInfo(CustomerBean customerBean, Context context){
        if(customerBean.filled){
            return true;
        }else {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("个人资料未完善")
                    .setContentText("使用该功能前，请先完善个人资料")
                    .setConfirmText("前往")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The bean is put into the shared data manager before
                            // AddRecordActivity starts, so it is already in place when that screen
                            // opens.
                            Global.getDataManager().setData(customerBean, CustomerBean.class);
                            Intent intent = new Intent(context, AddRecordActivity.class);
                            // Only MainActivity launches for a result, with request code REQUEST_CODE_FILL_DATA.
                            // Other contexts just start the activity.
                            if(context instanceof MainActivity){
                                ((MainActivity) context).startActivityForResult(intent, Constants.REQUEST_CODE_FILL_DATA);
                            }else {
                                context.startActivity(intent);
                            }
                            sDialog.dismiss();
                        }
                    })
                    .setCancelText("稍后")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
        return false;
    }

    /**
     * Returns 0 when customerId is zero or negative, 2 when its decimal text equals userId, and 1
     * otherwise. For example, customerId 15 gives 2 with userId "15" and 1 with "16". customerId 0
     * gives 0 whatever userId is, and a null userId never matches.
     */
    public static int getCustomerType(int customerId, String userId){
        if(customerId <= 0){
            return 0;
        }else if((customerId + "").equals(userId)){
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * Opens AccountCustomerActivity, storing the bean in the data manager first, when the bean has
     * no positive acountID or is already filled. A positive acountID with an unfilled profile only
     * shows a warning.
     */
    public static void enterCustomer(Context context, CustomerBean bean){
        if(context == null) return;
        if(bean.acountID <=0 || bean.filled){
            Global.getDataManager().setData(bean, CustomerBean.class);
            context.startActivity(new Intent(context, AccountCustomerActivity.class));
        }else {
            DialogUtil.showWarnDialog(context, "客户资料未完善", "请联系客户完善个人资料", null);
        }
    }

    public static void enterWeb(Context context, String url, String title){
        if(context == null) return;
        // The URL and title are passed as the WEB_URL and Toolbar_Title extras.
        context.startActivity(new Intent(context, WebActivity.class).putExtra("WEB_URL", url).putExtra("Toolbar_Title", title));
    }

    /**
     * 尝试拼接手机号跳转，拼接失败直接进行跳转
     * @param context c
     * @param url url
     */
    public static void enterClassWeb(Context context, String url, String title){
        // The login id is appended only while logged in, and only to a URL that ends exactly in
        // "Phone=". For example, "...?Phone=" with login id 42 becomes "...?Phone=42". Any other
        // URL opens unchanged.
        if(Global.getInstance().isLogin() && url.endsWith("Phone=")){
            enterWeb(context, url + Global.getInstance().getLoginId(), title);
        }else {
            enterWeb(context, url, title);
        }
    }

    public static void bindClassItem(final Context context, ViewHolder holder, final ClassItemBean classItemBean, int position){
        // The iv_spilt view is hidden for position 0 and shown for every other row.
        holder.setVisible(R.id.iv_spilt, position != 0);
        ImageView iv = holder.getView(R.id.iv_class);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.gray_C);
        Glide.with(context).applyDefaultRequestOptions(options).load(classItemBean.Image).into(iv);
        final LinearLayout linearLayout = holder.getView(R.id.ll_tag_container);
        // Rows are recycled, so tags from the previous binding must be cleared first, or they
        // would pile up.
        linearLayout.removeAllViews();
        // Labels are separated by '|', which is escaped because split takes a regular expression.
        // "A|B" gives two tags, while an empty label still yields one tag with empty text.
        String[] split = classItemBean.CommodityLabel.split("\\|");
        for (int i = 0; i < split.length; i++) {
            TextView textView = (TextView) View.inflate(linearLayout.getContext(), R.layout.item_class_tag, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first tag sits flush. Each later tag gets a design_5dp left margin as
            // spacing.
            lp.leftMargin = i == 0 ? 0 : (int) linearLayout.getContext().getResources().getDimension(R.dimen.design_5dp);
            textView.setText(split[i]);
            linearLayout.addView(textView, lp);
        }
        TextView tv = holder.getView(R.id.tv_price_origin);
        tv.setText("¥"+ MathUtil.formatFloatString(classItemBean.OriginalPrice));
        holder.setText(R.id.tv_price, MathUtil.formatFloatString(classItemBean.Price));
        holder.setText(R.id.tv_title, classItemBean.Name);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the course page only when logged in. Otherwise a GroundActivity
                // starts its login screen, and any other context ignores the tap.
                if(Global.getInstance().isLogin()){
                    enterClassWeb(context, classItemBean.AddressUrl, "课程详情");
                }else {
                    if(context != null && context instanceof GroundActivity){
                        ((GroundActivity) context).startLoginActivity();
                    }
                }
            }
        });
    }

    /**
     * Sets each shop card's margins from its position. With spaceUnit 5, an even position gets
     * left 10 and right 5, and an odd one gets left 5 and right 10. When even positions sit in the
     * left column, the outer edges get 10 and the two inner margins also add up to 10. Every card
     * gets a bottom margin of 10. The first two cards get a top margin of 10 only when addTop is
     * true, and every other card gets 0.
     */
    public static void bindShopItem(final Context context, ViewHolder holder, final ShopItemBean shopItemBean, int position, int iv_h, int spaceUnit, boolean addTop){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        layoutParams.leftMargin = position % 2 == 0 ? spaceUnit * 2: spaceUnit;
        layoutParams.rightMargin = position % 2 == 0 ? spaceUnit : spaceUnit * 2;
        layoutParams.bottomMargin = spaceUnit * 2;
        layoutParams.topMargin = addTop && position <= 1 ? spaceUnit * 2 : 0;
        ImageView imageView = holder.getView(R.id.iv_item);
        // The image height is set to iv_h on every bind rather than taken from the layout.
        imageView.getLayoutParams().height = iv_h;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.gray_C);
        Glide.with(context).applyDefaultRequestOptions(options).load(shopItemBean.Image).into(imageView);
        holder.setText(R.id.tv_buy_name, shopItemBean.Name);
        holder.setText(R.id.tv_buy_price, MathUtil.formatFloatString(shopItemBean.Price));
        TextView textView = holder.getView(R.id.tv_buy_origin);
        textView.setText("原价:¥"+MathUtil.formatFloatString(shopItemBean.OriginalPrice));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterWeb(context, shopItemBean.AddressUrl, "商品详情");
            }
        });
    }

    /**
     * Finishes at once when the data manager reports no pair change. Otherwise it asks whether to
     * cache. Confirming sets the PairSaveBean status to 1, saves natively and finishes. Declining
     * asks again, and only confirming that second warning sets status 0, saves and finishes.
     */
    public static void savePairBeforeFinish(Activity context){
        if(!Global.getDataManager().changePair){
            context.finish();
        }else {
            DialogUtil.showChooseDialog(context, "是否对当前配餐进行缓存？", "数据将保存在本地，以便下次继续", "确定", "放弃", () -> {
                Global.getDataManager().getData(PairSaveBean.class).status = 1;
                Global.getDataManager().savePairNative();
                context.finish();
            }, () -> {
                DialogUtil.showWarnDialog(context, "确定放弃缓存吗？", "当前配餐进度将会丢失", () -> {
                    Global.getDataManager().getData(PairSaveBean.class).status = 0;
                    Global.getDataManager().savePairNative();
                    context.finish();
                });
            });
        }
    }

    /**
     * Starts a uCrop session from the activity with the given aspect ratio and maximum output
     * size. It writes a JPEG to destUri and uses the color_primary_green resource for the toolbar
     * and status bar. The cropped result comes back to the activity's onActivityResult.
     */
    public static void uCrop(Activity activity, Uri sourceUri, Uri destUri, int ratioX, int ratioY, int wdMax, int hdMax){
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setToolbarColor(Codes.getColor(R.color.color_primary_green));
        options.setStatusBarColor(Codes.getColor(R.color.color_primary_green));
        UCrop.of(sourceUri, destUri).withAspectRatio(ratioX, ratioY).withMaxResultSize(wdMax, hdMax).withOptions(options).start(activity);
    }

    /**
     * Defaults to a single photo and request code 7533, so callers must match the album result
     * against that code.
     */
    public static void takePhoto(Object object){
        takePhoto(object, 1);
    }

    public static void takePhoto(Object object, int photoCount){
        takePhoto(object, photoCount, 7533);
    }

    /**
     * Accepts an Activity or an android.app.Fragment. Null or any other object does nothing.
     */
    public static void takePhoto(Object object, int photoCount, int reqCode){
        if(object == null) return;
        AlbumBuilder builder = null;
        if(object instanceof Activity){
            builder = EasyPhotos.createAlbum((Activity) object, false, true, GlideEngine.getInstance());
        }else if(object instanceof Fragment){
            builder = EasyPhotos.createAlbum((Fragment) object, false, true, GlideEngine.getInstance());
        }else if(object instanceof Fragment){
            builder = EasyPhotos.createAlbum((Fragment)object, false, true, GlideEngine.getInstance());
        }
        if(builder != null){
            // The count is set only when it is above 1, so 1 or less keeps the album builder's own
            // default.
            if(photoCount > 1){
                builder.setCount(photoCount);
            }
            // The authority has to match a FileProvider declared for the app, or sharing camera
            // file URIs fails.
            builder.setPuzzleMenu(false).setFileProviderAuthority("com.calrivan.health.fileProvider").start(reqCode);
        }
    }

    /**
     * Fetches the latest version list and looks only at its first entry. With manual false, every
     * failure is silent and an up-to-date result shows nothing. With manual true, each failure
     * gets a toast and an up-to-date result gets a success dialog. An entry missing Version or Url
     * counts as a failure.
     */
    public static void checkUpdate(FragmentActivity context, boolean manual){
        if(context == null) return;
        NovateClient.getLatestVersion(context, new NovateListCallback<List<VersionBean>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if(manual){
                    ToastUtil.show("获取失败,请检查网络连接");
                }
            }

            @Override
            public void onNext(List<VersionBean> versionBeans) {
                if(versionBeans != null && versionBeans.size() != 0){
                    VersionBean versionBean = versionBeans.get(0);
                    if (versionBean != null && !TextUtils.isEmpty(versionBean.Version) && !TextUtils.isEmpty(versionBean.Url)) {
                        // The reply arrives asynchronously, so the activity may already be
                        // destroyed. In that case nothing is shown, even for a manual check.
                        if (context != null && !context.isDestroyed()) {
                            // A true result from VersionUtil.checkVersion counts as already
                            // current; false opens the update dialog.
                            boolean verifyOK = VersionUtil.checkVersion(context, versionBean.Version);
                            if (verifyOK) {
                                if (manual) {//手动检查时候给出提示
                                    DialogUtil.showNetSuccessDialog(context, "当前已是最新版本");
                                }
                            } else {
                                goUpdate(context.getSupportFragmentManager(), versionBean);
                            }
                        }
                    } else {
                        if(manual) {
                            ToastUtil.show("获取版本更新信息错误");
                        }
                    }
                }else {
                    if(manual){
                        ToastUtil.show("获取版本更新信息错误");
                    }
                }
            }
        });
    }

    /**
     * Shows UpdateDialog under the tag "ff". Skipping only dismisses it, and failUpdate does
     * nothing here.
     */
    private static void goUpdate(FragmentManager manager, VersionBean versionBean){
        if(manager == null) return;
        UpdateDialog updateDialog = new UpdateDialog();
        updateDialog.setVersionBean(versionBean);
        updateDialog.setUpdateListener(new UpdateDialog.UpdateListener() {
            @Override
            public void skipUpdate(UpdateDialog updateDialog) {
                updateDialog.dismiss();
            }

            @Override
            public void failUpdate(UpdateDialog updateDialog) {
            }
        });
        updateDialog.show(manager, "ff");
    }

    /**
     * 获取应该显示的名字
     * @param customerBean
     * @param textView
     * @param showRemark 为 true 且备注不为空时显示备注
     */
    public static void setRemarkName(CustomerBean customerBean, TextView textView, boolean showRemark){
        // Does nothing when either argument is null. Shows the remark only when showRemark is true
        // and Codes.judgeVoidString returns false for it; otherwise shows the name.
        if(customerBean != null && textView != null){
            if(!showRemark || Codes.judgeVoidString(customerBean.remark)){
                textView.setText(customerBean.name);
            }else {
                textView.setText(customerBean.remark);
            }
        }
    }

    /**
     * Stores a fresh CustomerBean in the data manager, then builds an AddRecordActivity intent
     * with CUSTOMER_MODE 0. A GroundActivity passes the intent through startLoginActivity. Any
     * other activity launches it directly only when logged in, and otherwise shows a "未登录" toast.
     */
    public static void addCustomer(Activity activity){
        if(activity == null){
            return;
        }
        Global.getDataManager().setData(CustomerBean.create(), CustomerBean.class);
        Intent intent = new Intent(activity, AddRecordActivity.class);
        intent.putExtra("CUSTOMER_MODE", 0);
        if(activity instanceof GroundActivity){
            ((GroundActivity) activity).startLoginActivity(intent);
        }else {
            if(Global.getInstance().isLogin()){
                activity.startActivity(intent);
            }else {
                ToastUtil.show(activity, "未登录");
            }
        }
    }

    public static RequestBuilder<Bitmap> getAvatarGlideRequest(Context context, String customerId){
        // Only the first entry of the avatar array from the database helper is loaded, as a
        // Bitmap. The returned builder does nothing until the caller targets it with into().
        String[] avatar = DataDBHelper.getInstance().getAvatar(customerId);
        return Glide.with(context).asBitmap().load(avatar[0]);
    }

    /**
     * 权限判断,请求网络,以回调为准
     * @param context
     * @param needVerify 为 false 时直接执行 onPermission
     * @param onPermission
     */
    public static void judgePermission(Context context, boolean needVerify, Runnable onPermission){
        // Runs onPermission at once when no check is needed. Otherwise a logged-out user is sent
        // to login by a GroundActivity and nothing else runs. For a logged-in user the overlay is
        // shown, and the membership check starts only in its onEnd.
        if(context == null){
            return;
        }
        if(!needVerify){
            onPermission.run();
        }else {
            if(!Global.getInstance().isLogin()){
                if(context != null && context instanceof GroundActivity){
                    ((GroundActivity) context).startLoginActivity();
                }
            }else {
                SceneUtil.showPermission(context, "验证权限中...", new Runnable() {
                    @Override
                    public void run() {
                        // Records when the check started, so the overlay can stay on screen for at
                        // least 600 ms.
                        long curTime = System.currentTimeMillis();
                        VerifyUtil.verifyVip(context, new VerifyUtil.VerifyListener() {
                            @Override
                            public void onEnd(int vipType) {
                                String tip = "验证失败";
                                Runnable onEnd = null;
                                // vipType 0 passes and runs onPermission, and 1 shows an expiry
                                // prompt that can lead to recharge. 2 and 3 show the same network
                                // error dialog and differ only in its boolean flag. Any other
                                // value shows the pass tip but runs no follow-up.
                                switch (vipType){
                                    case 0:
                                        onEnd = onPermission;
                                        tip = "验证通过";
                                        break;
                                    case 1:
                                        tip = "验证未通过";
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showWarnDialog(context, "使用期限已过，是否前往续费？", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        VerifyUtil.goRecharge(context);
                                                    }
                                                });
                                            }
                                        };
                                        break;
                                    case 2:
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", false);
                                            }
                                        };
                                        break;
                                    case 3:
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", true);
                                            }
                                        };
                                        break;
                                    default:
                                        tip = "验证通过";
                                        break;
                                }
                                long passTime = System.currentTimeMillis() - curTime;
                                long minPassTime = 600L;

                                // Copies the values into effectively final locals so the inner
                                // runnable can capture them.
                                Runnable endT = onEnd;
                                String tipT = tip;
                                // Shows the result tip, then after 500 ms hides the overlay and
                                // passes it the follow-up as its onEnd.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePermission(context, tipT, vipType);
                                        ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                hidePermission(context, endT);
                                            }
                                        }, 500);

                                    }
                                };
                                // Keeps the checking state visible for at least 600 ms. A reply
                                // after 250 ms waits another 350 ms, and one after 800 ms updates
                                // at once. The min caps the wait at 600 ms if the measured time
                                // comes out negative.
                                if(passTime > minPassTime){
                                    runnable.run();
                                }else {
                                    ThreadUtil.runOnUIThreadDelay(runnable, (int) Math.min(minPassTime - passTime, minPassTime));
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 权限判断,验证未通过时可选择继续并执行 onFailed
     * @param context
     * @param needVerify 为 false 时直接执行 onPermission
     * @param onPermission
     * @param onFailed
     */
    public static void judgePermission(Context context, boolean needVerify, Runnable onPermission, Runnable onFailed){
        // Same flow and timing as the other judgePermission, but an expired membership (vipType 1)
        // offers a choice between recharging and continuing, which runs onFailed. Here vipType 0
        // keeps the default pass tip, 2 and 3 show a failure tip, and other values pass without
        // any follow-up.
        if(context == null){
            return;
        }
        if(!needVerify){
            onPermission.run();
        }else {
            if(!Global.getInstance().isLogin()){
                if(context != null && context instanceof GroundActivity){
                    ((GroundActivity) context).startLoginActivity();
                }
            }else {
                SceneUtil.showPermission(context, "验证权限中...", new Runnable() {
                    @Override
                    public void run() {
                        long curTime = System.currentTimeMillis();
                        VerifyUtil.verifyVip(context, new VerifyUtil.VerifyListener() {
                            @Override
                            public void onEnd(int vipType) {
                                String tip = "验证通过";
                                Runnable onEnd = null;
                                switch (vipType){
                                    case 0:
                                        onEnd = onPermission;
                                        break;
                                    case 1:
                                        tip = "验证未通过";
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                new SweetAlertDialog(context, 3)
                                                        .setTitleText("使用期限已过，是否前往续费？")
                                                        .setContentText("不续费将无法保存配餐")
                                                        .setConfirmText("前往充值")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                VerifyUtil.goRecharge(context);
                                                                sweetAlertDialog.dismiss();
                                                            }
                                                        })
                                                        .setCancelText("继续")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                // onFailed is called without a null check and runs
                                                                // before the dialog is dismissed.
                                                                onFailed.run();
                                                                sweetAlertDialog.dismiss();
                                                            }
                                                        })
                                                        .show();
                                            }
                                        };
                                        break;
                                    case 2:
                                        tip = "验证失败";
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", false);
                                            }
                                        };
                                        break;
                                    case 3:
                                        tip = "验证失败";
                                        onEnd = new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.showNetErrorDialog(context, "获取会员信息失败", true);
                                            }
                                        };
                                        break;
                                    default:
                                        tip = "验证通过";
                                        break;
                                }
                                long passTime = System.currentTimeMillis() - curTime;
                                long minPassTime = 600L;

                                Runnable endT = onEnd;
                                String tipT = tip;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        updatePermission(context, tipT, vipType);
                                        ThreadUtil.runOnUIThreadDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                hidePermission(context, endT);
                                            }
                                        }, 500);

                                    }
                                };
                                if(passTime > minPassTime){
                                    runnable.run();
                                }else {
                                    // Same 600 ms minimum display as in the other judgePermission.
                                    ThreadUtil.runOnUIThreadDelay(runnable, (int) Math.min(minPassTime - passTime, minPassTime));
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}

/*
 * Keeps app data in two layers: a static in-memory map and a persisted JSON copy, both reached
 * through the same class-derived key. Reads fall back from memory to the persisted JSON, and then
 * to a fresh default object that is stored at once. Writes always update both layers together. On
 * top of this sit the meal-pairing session helpers: the current pair and its materials are loaded
 * into the cache, written to the database, and the two open pairing screens are tracked so they
 * can be closed together. The file also handles avatar files, reading advice text from assets, and
 * customer calls to the server, each guarded by a login check.
 */
package com.calrivan.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.CacheUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.LoginActivity;
import com.calrivan.health.view.activity.PairDishActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static DataManager sManager = new DataManager();
    /**
     * Static memory cache shared by all callers, keyed by getKey. A single object and a list of
     * the same class use different keys, so they never overwrite each other.
     */
    private static HashMap<String, Object> data = new HashMap<>();
    /**
     * Registered pairing screens are held here so endPair can finish them from outside; they stay
     * referenced until endPair or the clear methods drop them.
     */
    private PairMaterialActivity mMaterialActivity;
    private PairDishActivity mDishActivity;
    /**
     * Within this class it is only ever set to true, in savePairNative.
     */
    public boolean changePair;  //配餐是否有改动, false-无, true-有

    private DataManager() {

    }

    public static DataManager getInstance() {
        return sManager;
    }
    /*
     * 内存缓存
     * */

    //取缓存


    public synchronized <T> T getData(Class<T> cls) {
        // Memory is checked first. Only a null entry triggers a reload from the persisted JSON,
        // and an empty or missing JSON string leaves the entry null.
        String key = getKey(cls, false);
        if (data.get(key) == null) {
            String json = CacheUtil.loadString(key);
            if (!TextUtils.isEmpty(json)) {
                Object t = GsonUtil.parseObject(json, cls);
                data.put(key, t);
            }
        }
        Object obj = data.get(key);
        if (obj == null) {
            try {
                // With nothing cached, a blank instance is made with the no-argument constructor
                // and persisted through setData. If reflection fails, obj stays null and null is
                // returned, because the MasterBean check below skips null.
                obj = cls.newInstance();
                setData((T) obj, cls);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (obj instanceof MasterBean) {
            MasterBean masterBean = (MasterBean) obj;
            if (Global.getInstance().isLogin()) {
                // A logged-in state with a master lacking any of id, uid or name counts as
                // corrupt. The database login record is tried first, and if it is found it
                // replaces the cache and is returned.
                if (TextUtils.isEmpty(masterBean.id)
                        || TextUtils.isEmpty(masterBean.uid)
                        || TextUtils.isEmpty(masterBean.name)) {
                /*强退*/
                    MasterBean masterBeanDB = DataDBHelper.getInstance().loadMasterLogin();
                    if (masterBeanDB != null) {
                        Global.getDataManager().setData(masterBeanDB, MasterBean.class);
                        return (T) masterBeanDB;
                    } else {
                        // With no database record, the cached master is reset to blank, the login
                        // is cleared, and the login screen starts in a new, cleared task. The
                        // incomplete cached object is still returned to this caller.
                        ToastUtil.show("登录异常");
                        Global.getDataManager().setData(new MasterBean(), MasterBean.class);
                        Global.getInstance().changeLogin("");
                        Intent intent = new Intent(Global.getInstance(), LoginActivity.class);
                        intent.putExtra("RESTART", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Global.getInstance().startActivity(intent);
                    }
                }
            }
        }
        return (T) obj;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getListData(Class<T> cls) {
        String key = getKey(cls, true);
        // This uses containsKey, unlike getData, so a key mapped to null skips the reload and
        // falls through to the empty-list branch.
        if (!data.containsKey(key)) {
            String json = CacheUtil.loadString(key);
            if (!TextUtils.isEmpty(json)) {
                List<T> l = GsonUtil.parseList(json, cls);
                data.put(key, l);
            }
        }
        List<T> list = (List<T>) data.get(key);
        if (list == null) {
            list = new ArrayList<>();
            // The returned list is the same object held in the map, so callers that add to it
            // change the cached list. The persisted JSON only catches up on the next setListData.
            setListData(list, cls);
        }
        return list;
    }


    /**
     * Memory and persisted copies are written with the same key, so a later getData after
     * clearCache reloads exactly this object.
     */
    public <T> void setData(T obj, Class<T> cls) {
        data.put(getKey(cls, false), obj);
        CacheUtil.saveString(GsonUtil.format(obj), getKey(cls, false));
    }

    public <T> void setListData(List<T> list, Class<T> cls) {
        data.put(getKey(cls, true), list);
        CacheUtil.saveString(GsonUtil.format(list), getKey(cls, true));
    }

    private static String getKey(Class cls, boolean list) {
        // Worked example: CustomerBean as a single object gives "CustomerBean_ho", and as a list
        // gives "CustomerBean_hol". Two classes with the same simple name in different packages
        // would share a key.
        String postfix = "_ho" + (list ? "l" : "");
        return cls.getSimpleName() + postfix;
    }

    /*
    * 新建配比*/
    public static void newPair() {
        // The material bean is reset first. The new save bean gets its own fresh material bean,
        // and the two are only linked again in savePairNative.
        sManager.setData(new PairMaterialBean(), PairMaterialBean.class);
        // getData creates and persists a blank CustomerBean if none is cached, so customerId may
        // be null or empty here.
        String customerId = sManager.getData(CustomerBean.class).id;
        PairSaveBean pairSaveBean = new PairSaveBean("未命名", "", customerId, PairBean.createList(), new PairMaterialBean());
        sManager.setData(pairSaveBean, PairSaveBean.class);
    }

    public synchronized <T> boolean hasCache(Class<T> cls, boolean arr) {
        String key = getKey(cls, arr);
        // Only the memory map is consulted; data that exists solely in the persisted JSON reports
        // false until a get call loads it.
        return data.containsKey(key) && data.get(key) != null;
    }

    /*
    * 读历史
    * */
    public void loadPairToCache(PairSaveBean pairSaveBean) {
        /*原料*/
        DataManager.getInstance().setData(pairSaveBean, PairSaveBean.class);
        // The material bean is cached under its own key so the pairing screens can edit it apart
        // from the save bean. This must run before those screens read PairMaterialBean.
        DataManager.getInstance().setData(pairSaveBean.pairMaterialBean, PairMaterialBean.class);
    }

    /*
    * 保存本地
    * */
    public void savePairNative() {
        Global.getDataManager().changePair = true;
        PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);
        // The save bean's materials are replaced with the filtered result of the separately cached
        // material bean. This reverses the split made in loadPairToCache before the database
        // write.
        pairSaveBean.pairMaterialBean = Global.getDataManager().getData(PairMaterialBean.class).filter(true);
        DataDBHelper.getInstance().savePairNative(pairSaveBean);
    }

    /*
    * 是否已登录
    * */
    public boolean hasLogined() {
        return Global.getInstance().isLogin();
    }

    /*
    * 配餐界面注册*/
    public void startPairMaterial(PairMaterialActivity activity) {
        // Only the last registered screen of each kind is kept; registering again replaces the
        // reference without finishing the older screen.
        mMaterialActivity = activity;
    }

    public void startPairDish(PairDishActivity activity) {
        mDishActivity = activity;
    }

    /*
    * 退出当前配餐界面
    * */
    public void endPair() {
        // Each screen is finished and then dropped, so calling endPair twice is harmless.
        if (mMaterialActivity != null) {
            mMaterialActivity.finish();
            mMaterialActivity = null;
        }
        if (mDishActivity != null) {
            mDishActivity.finish();
            mDishActivity = null;
        }
    }

    /*
    * 清空配餐界面信息
    * */
    public void clearPairDish() {
        // Drops the reference without finishing the screen, for when the screen is already going
        // away by itself.
        if (mDishActivity != null) {
            mDishActivity = null;
        }
    }

    public void clearPairMaterial() {
        if (mMaterialActivity != null) {
            mMaterialActivity = null;
        }
    }

    public void saveAvatar(Bitmap bitmap, String id) {
        if (bitmap == null) return;
        // Only a bare file name is passed here, while loadAvatar builds a full path under the app
        // files directory. For id "42", the file is expected at <filesDir>/42.jpg.
        CacheUtil.saveBitmap(bitmap, id + ".jpg");
    }

    public Bitmap loadAvatar(String id) {
        String path = Global.getInstance().getFilesDir().getAbsolutePath() + "/";
        return CacheUtil.loadBitmap(path + id + ".jpg");
    }

    public String getImgPath(String id){
        String path = Global.getInstance().getFilesDir().getAbsolutePath() + "/";
        return path + id + ".jpg";
    }

    public void reNameAvatar(String oldId, String newId) {
        String path = Global.getInstance().getFilesDir().getAbsolutePath() + "/";
        // The old file is given as a full path and the new one as a bare name, matching the way
        // saveAvatar names files.
        CacheUtil.chageFileName(path + oldId + ".jpg", newId + ".jpg");
    }

    /*
    * 按行读取assets中的建议文本
    * */
    public List<String> loadAdvice(Context context,String fileName){
        List<String> adviceList = new ArrayList();
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String content ;
            // Each line becomes one entry, without its line terminator. On a missing file or a
            // read error, the lines read so far are returned, possibly none.
            while ((content = reader.readLine()) != null) {
                adviceList.add(content);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return adviceList;
    }

    /*
    * 更新客户
    * */
    public void updateCustomer(final Context context, CustomerBean customerBean) {
        // When logged out, no request is sent and only a toast is shown.
        if (!Global.getInstance().isLogin()) {
            ToastUtil.show(context, "未登录");
            return;
        }
        // This is fire-and-forget: success is only printed and errors are ignored.
        NovateClient.updateCustomer(context, new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                if (resultBean.result) {
                    System.out.println("保存成功");
                }
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {

            }
        }, customerBean);
    }

    /*
    * 更新客户
    * */
    public void updateCustomer(final Context context, NovateCallback<ResultBean> callback, CustomerBean customerBean) {
        // When logged out, the callback is never invoked, so callers must not wait on it in that
        // case.
        if (!Global.getInstance().isLogin()) {
            ToastUtil.show(context, "未登录");
            return;
        }
        NovateClient.updateCustomer(context, callback, customerBean);
    }

    /*
    * 删除客户
    * */
    public void delCustomer(Context context, NovateCallback<ResultBean> callback, CustomerBean customerBean) {
        if (!Global.getInstance().isLogin()) {
            ToastUtil.show(context, "未登录");
            return;
        }
        NovateClient.delCustomer(context, callback, customerBean);
    }

    public void showCacheDialog(final Context context, final Runnable onDel) {
        // When logged out, it returns without running onDel, unlike the no-pending-pair branch
        // below.
        if (!Global.getInstance().isLogin()) return;
        String accountId = Global.getInstance().getLoginId();
        final PairSaveBean pairSaveBean = DataDBHelper.getInstance().loadPairNative(accountId);
        // status 1: 上次配餐未完成
        if (pairSaveBean != null && pairSaveBean.status == 1) {
            SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("上次的配餐未完成")
                    .setContentText("是否先去完成上次配餐？")
                    .setConfirmText("继续上次")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            /*检查客户是否存在于缓存中*/
                            CustomerBean customerBeanLoc = null;
                            // The pair is resumed only if its target customer can be found. The
                            // cached customer list is searched first to avoid a network call.
                            List<CustomerBean> customerBeans = Global.getDataManager().getListData(CustomerBean.class);
                            for (CustomerBean customerBean : customerBeans) {
                                if (customerBean.id.equals(pairSaveBean.targetId)) {
                                    customerBeanLoc = customerBean;
                                    break;
                                }
                            }
                            final CustomerBean response = customerBeanLoc;
                            final Runnable blockCallBack = new Runnable() {
                                @Override
                                public void run() {
                                    Global.getDataManager().loadPairToCache(pairSaveBean);
                                    Intent intent;
                                    intent = new Intent(context, PairMaterialActivity.class);
                                    context.startActivity(intent);
                                }
                            };
                            // Cache miss: the full customer list is fetched by the master's uid,
                            // it replaces the cached list, and the pair resumes only if the target
                            // appears in it.
                            if (response == null) {
                                //重新请求并缓存客户
                                if (Global.getInstance().isLogin()) {
                                    String masterId = Global.getDataManager().getData(MasterBean.class).uid;
                                    NovateClient.getCustomerInfo(context, new NovateListCallback<List<NCustomerBean>>() {
                                        @Override
                                        public void onNext(List<NCustomerBean> response) {
                                            //更新客户信息
                                            boolean hasGet = false;
                                            List<CustomerBean> newList = new ArrayList<>();
                                            for (NCustomerBean newValue : response) {
                                                CustomerBean customerBean = newValue.toCustomerBean();
                                                newList.add(customerBean);
                                                // The first matching customer becomes the current
                                                // one, and newList keeps every customer.
                                                if (!hasGet && customerBean.id.equals(pairSaveBean.targetId)) {
                                                    Global.getDataManager().setData(customerBean, CustomerBean.class);
                                                    hasGet = true;
                                                }
                                            }
                                            setListData(newList, CustomerBean.class);
                                            // Not in the full list, so the account's own customer
                                            // is fetched. Exactly one result is required, and any
                                            // other count is treated as a load failure.
                                            if (hasGet) {
                                                blockCallBack.run();
                                            } else {
                                                //缓存读不到再取一次当前获得的用户
                                                NovateClient.GetAccountCustomer(context, new NovateListCallback<List<NCustomerBean>>() {
                                                    @Override
                                                    public void onNext(List<NCustomerBean> response) {
                                                        if (response != null && response.size() == 1) {
                                                            CustomerBean nowCustomer = response.get(0).toCustomerBean();
                                                            if (nowCustomer == null) {
                                                                DialogUtil.showNetErrorDialog(context, "获取客户数据失败", false);
                                                                return;
                                                            }
                                                            if (nowCustomer.id.equals(pairSaveBean.targetId)) {
                                                                blockCallBack.run();
                                                            } else {
                                                                // The target customer is gone, so the saved pair is
                                                                // marked finished (status 0) and is not offered
                                                                // again.
                                                                pairSaveBean.status = 0;
                                                                DataDBHelper.getInstance().savePairNative(pairSaveBean);
                                                                DialogUtil.showWarnDialog(context, "上次配餐的客户已删除", "已为您清除上次配餐数据", null);
                                                            }
                                                        } else {
                                                            DialogUtil.showNetErrorDialog(context, "获取客户数据失败", false);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(com.tamic.novate.Throwable e) {
                                                        DialogUtil.showNetErrorDialog(context, "获取客户数据失败", true);
                                                    }
                                                }, masterId);
                                            }
                                        }

                                        @Override
                                        public void onError(com.tamic.novate.Throwable e) {
                                            DialogUtil.showNetErrorDialog(context, "获取客户数据失败", true);
                                        }
                                    }, masterId);
                                }
                            } else {
                                // The found customer becomes the current one before the screen
                                // opens, so the pairing screens read the right customer.
                                Global.getDataManager().setData(response, CustomerBean.class);
                                blockCallBack.run();
                            }
                        }
                    })
                    .setCancelText("重新开始")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Restarting first asks for confirmation. Confirming marks the saved
                            // pair as finished and then runs onDel, while backing out re-shows the
                            // original dialog, which was dismissed above.
                            Runnable confirm = new Runnable() {
                                @Override
                                public void run() {
                                    pairSaveBean.status = 0;
                                    DataDBHelper.getInstance().savePairNative(pairSaveBean);
                                    if (onDel != null) onDel.run();
                                }
                            };
                            Runnable cancel = new Runnable() {
                                @Override
                                public void run() {
                                    sweetAlertDialog.show();
                                }
                            };
                            DialogUtil.showChooseDialog(context, "确定重新开始配餐吗？", "上次配餐进度将会丢失", "确定", "返回", confirm, cancel);
                        }
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // No unfinished pair means nothing to resume, so the caller's follow-up runs
            // immediately.
            if (onDel != null) onDel.run();
        }
    }

    public void clearCache() {
        // Only memory is cleared; the persisted JSON stays, so the next getData or getListData
        // reloads from it.
        data.clear();
    }

}

/*
 * Loads the server's system configuration list into the shared mConfigs map, keyed by TypeName,
 * and keeps the raw JSON in the cache under "SystemConfig". Requests go through NovateClient. On a
 * network error, callers that pass native_ fall back to the cached copy, whose entries only fill
 * keys not already in the map. For the "首页标语" entry, literal "/n" sequences become newlines before
 * it is stored. Once initConfig has run, the cache holds at least a built-in list, so the offline
 * fallback has something to read. Results reach callers through OnConfigListener.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.bean.SystemConfig;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.just.library.AgentWebConfig;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigUtil {

    /**
     * Shared by every caller and written from network callbacks; a later load overwrites values
     * with the same TypeName.
     */
    public static final HashMap<String, String> mConfigs = new HashMap<>();

    public static void getConfig2(Context context, boolean native_, String key, OnConfigListener listener) {
        NovateClient.getSystemConfig2(context, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // Comparing the raw reply with the cached text decides whether the reply needs to
                // be reparsed and saved.
                String config = CacheUtil.loadString("SystemConfig");
                boolean isNeedTrans = true;
                if (!TextUtils.isEmpty(config) && config.equals(response))
                    isNeedTrans = false;
                // An unchanged reply is still parsed when this key is not yet in the map, for
                // example after a restart when mConfigs is empty.
                if (isNeedTrans || !mConfigs.containsKey(key)) {
                    List<SystemConfig> systemConfigList = GsonUtil.parseList(response, SystemConfig.class);
                    for (SystemConfig config_ : systemConfigList) {
                        mConfigs.put(config_.TypeName, config_.TypeName.equals("首页标语") ?
                                transString(config_.ContentDetail) : config_.ContentDetail);
                    }
                }
                if (mConfigs.containsKey(key)) {
                    listener.onSuccess(mConfigs.get(key));
                } else {
                    listener.onFail();
                }
                // The reply is saved only when it differs from the cache, and the disk write runs
                // on the normal thread pool instead of in this callback.
                if (isNeedTrans) {
                    ThreadUtil.getNormalPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveConfig(response);
                        }
                    });
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                // With native_ set, a network error is answered from the cached JSON instead of
                // failing at once.
                if (native_) {
                    getNativeConfig(key, listener);
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    /**
     * Merges the cached JSON without overwriting, so values already loaded from the network win
     * over the cache. The listener then gets the key's value or onFail.
     */
    public static void getNativeConfig(String key, OnConfigListener listener) {
        String config = CacheUtil.loadString("SystemConfig", "UTF-8");
        // With nothing cached the listener fails immediately, before any parsing.
        if (TextUtils.isEmpty(config)) {
            listener.onFail();
            return;
        }
        List<SystemConfig> systemConfigList = GsonUtil.parseList(config, SystemConfig.class);
        for (SystemConfig config_ : systemConfigList) {
            if (!mConfigs.containsKey(config_.TypeName))
                mConfigs.put(config_.TypeName, config_.TypeName.equals("首页标语") ?
                        transString(config_.ContentDetail) : config_.ContentDetail);
        }
        if (mConfigs.containsKey(key)) {
            listener.onSuccess(mConfigs.get(key));
        } else {
            listener.onFail();
        }
    }

    public static void loadConfig(Context context, boolean native_, Runnable success, Runnable fail) {
        // A null context returns without running either success or fail.
        if (context == null) return;
        NovateClient.getSystemConfig(context, new NovateListCallback<List<SystemConfig>>(context) {
            @Override
            public void onNext(List<SystemConfig> response) {
                // The map is filled and the list saved before success runs, so success can read
                // mConfigs.
                transToString(response);
                success.run();
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (native_) {
                    loadNativeConfig(success, fail);
                } else {
                    fail.run();
                }
            }
        });
    }

    public static void getConfig(Context context, boolean native_, final String key, final OnConfigListener listener) {
        loadConfig(context, native_, new Runnable() {
            @Override
            public void run() {
                // This can pass null when the loaded list has no entry for key, since only the map
                // lookup is done here.
                listener.onSuccess(mConfigs.get(key));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }

    public static void getConfig(Context context, final String key, final OnConfigListener listener) {
        // Defaults native_ to true, so a network error falls back to the cached config.
        getConfig(context, true, key, listener);
    }

    public static void getConfigs(Context context, boolean native_, final String[] keys, final OnConfigListener listener) {
        loadConfig(context, native_, new Runnable() {
            @Override
            public void run() {
                // Values line up with keys by index, and a key not in the map leaves a null slot.
                String[] configs = new String[keys.length];
                for (int i = 0; i < configs.length; i++) {
                    configs[i] = mConfigs.get(keys[i]);
                }
                listener.onSuccess(configs);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }

    public static void getConfigs(Context context, final String[] keys, final OnConfigListener listener) {
        getConfigs(context, true, keys, listener);
    }

    private static String transString(String string) {
        // replaceAll takes a regex, but "/n" has no special characters, so each literal slash-n
        // pair becomes a newline.
        return string.replaceAll("/n", "\n");
    }

    /**
     * Uses the same no-overwrite merge as getNativeConfig, but reports through the two runnables.
     */
    private static void loadNativeConfig(Runnable success, Runnable fail) {
        String config = CacheUtil.loadString("SystemConfig", "UTF-8");
        if (TextUtils.isEmpty(config)) {
            fail.run();
            return;
        }
        List<SystemConfig> systemConfigList = GsonUtil.parseList(config, SystemConfig.class);
        for (SystemConfig config_ : systemConfigList) {
            if (!mConfigs.containsKey(config_.TypeName))
                mConfigs.put(config_.TypeName, config_.TypeName.equals("首页标语") ?
                        transString(config_.ContentDetail) : config_.ContentDetail);
        }
        success.run();
    }

    public static void initConfig() {
        String config = CacheUtil.loadString("SystemConfig");
        // The built-in list is written only when nothing is cached, so a saved server copy is
        // never replaced.
        if (TextUtils.isEmpty(config)) {
            config =
                    "[{\"ID\":3,\"ContentDetail\":\"http://203.0.113.10:8089/default.aspx\",\"TypeName\":\"商" +
                            "城链接\",\"CreatedTime\":\"\\/Date(1529029495000)\\/\",\"CreatedBy\":\"李明\"},{\"ID" +
                            "\":4,\"ContentDetail\":\"http://203.0.113.10:8084/AllCourse.aspx\\r\\n\",\"" +
                            "TypeName\":\"免费课程链接\",\"CreatedTime\":\"\\/Date(1524561003000)\\/\",\"Create" +
                            "dBy\":\"李明\"},{\"ID\":5,\"ContentDetail\":\"http://courses.example/\",\"Ty" +
                            "peName\":\"收费课程链接\",\"CreatedTime\":\"\\/Date(1524560991000)\\/\",\"CreatedB" +
                            "y\":\"李明\"},{\"ID\":8,\"ContentDetail\":\"http://203.0.113.10:8089/Vshop/Member" +
                            "Center.aspx\",\"TypeName\":\"团队链接\",\"CreatedTime\":\"\\/Date(152902984000" +
                            "0)\\/\",\"CreatedBy\":\"李明\"},{\"ID\":12,\"ContentDetail\":\"http://203.0.113.10:" +
                            "8085/image/Dietitian.jpg\",\"TypeName\":\"认证配图\",\"CreatedTime\":\"\\/Date(1" +
                            "524905151000)\\/\",\"CreatedBy\":\"李明\"},{\"ID\":13,\"ContentDetail\":\" 甘霖营养师A" +
                            "PP是国内首款实现手机端智能营养配餐，专业课程学习，用户健康档案管理的营养师、健康管理师专用APP。它可以帮助营养" +
                            "师，健康管理师轻松开展营养咨询，营养配餐，体重管理，慢性疾病健康管理等工作，是营养师，健康管理师必不可少的互联网" +
                            "职业工具。\",\"TypeName\":\"关于甘霖\",\"CreatedTime\":\"\\/Date(152541377900" +
                            "0)\\/\",\"CreatedBy\":\"李明\"},{\"ID\":14,\"ContentDetail\":\"人人掌握健康管理/" +
                            "n家家学会营养配餐\",\"TypeName\":\"首页标语\",\"CreatedTime\":\"\\/Date(152890560" +
                            "0000)\\/\",\"CreatedBy\":\"李明\"},{\"ID\":15,\"ContentDetail\":\"http://203.0.113." +
                            "10:8084/History.aspx\\r\\n\",\"TypeName\":\"课程历史\",\"CreatedTime\":\"\\/Da" +
                            "te(1533744000000)\\/\",\"CreatedBy\":null},{\"ID\":16,\"ContentDetail\":\"http://" +
                            "203.0.113.10:8084/Admin1.aspx\\r\\n\",\"TypeName\":\"课程打卡\",\"Created" +
                            "Time\":\"\\/Date(1533744000000)\\/\",\"CreatedBy\":null}]";
            CacheUtil.saveString(config, "SystemConfig");
        }
    }

    private static void transToString(List<SystemConfig> config) {
        // A null list is treated as empty, so nothing is put into the map and nothing is saved.
        if (config == null)
            config = new ArrayList<>();
        for (SystemConfig config_ : config) {
            mConfigs.put(config_.TypeName, config_.TypeName.equals("首页标语") ?
                    transString(config_.ContentDetail) : config_.ContentDetail);
        }
        // An empty list is not saved, which keeps it from replacing a non-empty cache.
        if (config.size() > 0)
            saveConfig(GsonUtil.format(config));
    }

    public static void saveConfig(String config) {
        String oldConfig = CacheUtil.loadString("SystemConfig");
        // The cache is written only when the new text differs from what is stored; identical text
        // leaves it untouched.
        if (!TextUtils.isEmpty(oldConfig) && oldConfig.equals(config)) {
            if (Global.getInstance().isLogin()) {
                TextUtils.isEmpty(AgentWebConfig.getCookiesByUrl(mConfigs.get("免费课程链接")));
            }
        } else {
            CacheUtil.saveString(config, "SystemConfig");
        }
    }

    /**
     * onSuccess takes varargs: single-key calls pass one value, while getConfigs passes one value
     * per key in key order.
     */
    public interface OnConfigListener {

        void onSuccess(String... config);

        void onFail();
    }
}

package com.calrivan.health;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.download.DownloadTask;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.ElementDestBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.AppUpdate;
import com.calrivan.health.utils.DBManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * The Application: login id and work mode (both persisted), the reference database, WeChat API, and the
 * receiver of the app-update download events.
 */
public class Global extends Application {
    public static Handler sHandler;
    private static Global sInstance;

    /** Forces the dietitian mode at start (SplashActivity). */
    public boolean debug;
    /** Keeps LoginActivity's SMS countdown thread running. */
    public volatile boolean code_loop;

    private boolean firstInstall;
    private final HashMap<String, IWXAPI> wxApis = new HashMap<>();

    public static Global getInstance() {
        return sInstance;
    }

    public static DataManager getDataManager() {
        return DataManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sHandler = new Handler(Looper.getMainLooper());
        initData();
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("global", MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !getLoginId().isEmpty();
    }

    public String getLoginId() {
        return prefs().getString("loginId", "");
    }

    /** "" logs out. */
    public void changeLogin(String loginId) {
        prefs().edit().putString("loginId", loginId == null ? "" : loginId).apply();
    }

    /** 0 dietitian (the default), 1 customer. */
    public int getMode() {
        return prefs().getInt("mode", 0);
    }

    public void setMode(int mode) {
        prefs().edit().putInt("mode", mode).apply();
    }

    /** Runs when the user agrees to the terms. */
    public void init() {
        initData();
    }

    /**
     * Puts the bundled reference database in place when it is missing or older (lower SQLite user_version)
     * than the asset.
     */
    public void initData() {
        String name = SystemDBHelper.DATA_BASE_NAME;
        File db = getDatabasePath(name);
        try (DataInputStream asset = new DataInputStream(getAssets().open(name))) {
            asset.skipBytes(60);
            if (db.exists() && userVersion(db) >= asset.readInt()) return;
        } catch (IOException e) {
            return;
        }
        for (String journal : new String[]{"-wal", "-shm", "-journal"}) new File(db.getPath() + journal).delete();
        new DBManager(this).copyDatabase(name);
        firstInstall = true;
    }

    /** The user_version field of an SQLite file's header, -1 if it has none. */
    private static int userVersion(File db) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(db, "r")) {
            if (f.length() < 64) return -1;
            f.seek(60);
            return f.readInt();
        }
    }

    /** True when this start had to install the reference database (first start after install or update). */
    public boolean getFirstInstall() {
        return firstInstall;
    }

    /** Nutrient targets of the current CustomerBean; a positive custom energy replaces the table's. */
    public ElementDestBean queryElementsDest() {
        CustomerBean c = getDataManager().getData(CustomerBean.class);
        SystemDBHelper helper = SystemDBHelper.getInstance(this);
        EnergyRequiredBean.Query energy = helper.queryEnergyRequire(c.getAge(), c.sex, c.pal, c.crowType);
        if (c.custom_energy > 0) energy.EnergyKcal = c.custom_energy + "";
        return new ElementDestBean(helper.queryElements(c.getAge(), c.crowType, c.sex), energy);
    }

    public IWXAPI getWxPayApi(String appId) {
        IWXAPI api = wxApis.get(appId);
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, appId, true);
            api.registerApp(appId);
            wxApis.put(appId, api);
        }
        return api;
    }

    @Download.onTaskStart
    void onUpdateStart(DownloadTask task) {
        AppUpdate.getInstance().startUpdate();
    }

    @Download.onTaskRunning
    void onUpdateRunning(DownloadTask task) {
        AppUpdate.getInstance().updateProgress(task.getPercent());
    }

    @Download.onTaskComplete
    void onUpdateComplete(DownloadTask task) {
        AppUpdate.getInstance().endUpdate(new File(task.getDownloadPath()));
    }

    @Download.onTaskFail
    void onUpdateFail(DownloadTask task) {
        AppUpdate.getInstance().failUpdate();
    }
}

package com.calrivan.health;

import android.content.Intent;
import android.view.View;
import backend.BackendServer;
import com.calrivan.health.db.*;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.view.activity.*;
import com.calrivan.health.widget.SwipeCaptchaView;
import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base class of the job tests: each test gets a fresh app process, the backend stand-in on this JVM's port with its
 * state in a temporary folder, the address settings pointed at it, and {@link #device}, the phone and its user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Device.RealSleep.class, Device.RealTabHost.class, Device.RealTabSpec.class})
public abstract class AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected BackendServer server;
    protected Device device;

    @Before
    public void startApp() throws IOException {
        freshProcess();
        server = startBackend(tmp.newFolder("backend"));
        device = new Device(server);
    }

    /** The app's process ends and a new one starts: files and preferences stay, memory is empty and no screen is open. */
    protected void restartProcess() {
        device.kill();
        freshProcess();
        device = new Device(server);
    }

    @After
    public void stopApp() {
        if (server != null) server.stop();
    }

    /**
     * Starts the backend stand-in on one port for the whole JVM, since the app reads its address once (a static
     * final). The first call sets the four calrivan.* settings, before the app's classes read them.
     */
    static synchronized BackendServer startBackend(File dir) throws IOException {
        if (System.getProperty("calrivan.baseUrl") == null) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            String root = "http://127.0.0.1:" + port;
            System.setProperty("calrivan.baseUrl", root + "/WebService.asmx/");
            System.setProperty("calrivan.tokenUrl", root + "/api/file/token");
            System.setProperty("calrivan.foodUrl", root + "/food/");
            System.setProperty("calrivan.qiniuUpload", root + "/qiniu/upload");
        }
        if (!NovateClient.BASE_URL.equals(System.getProperty("calrivan.baseUrl")))
            throw new IllegalStateException("the app read its address before the settings were made: " + NovateClient.BASE_URL);
        return BackendServer.start(URI.create(NovateClient.BASE_URL).getPort(), dir);
    }

    /** As a new process would: the app's own static singletons and flags start empty. */
    private static void freshProcess() {
        for (Class<?> c : new Class<?>[]{DBHelper.class, DataDBHelper.class, SystemDBHelper.class}) {
            Object old = ReflectionHelpers.getStaticField(c, "sDBHelper");
            if (old instanceof AutoCloseable) try {
                ((AutoCloseable) old).close();
            } catch (Exception ignored) {
            }
            ReflectionHelpers.setStaticField(c, "sDBHelper", null);
        }
        ReflectionHelpers.setStaticField(DataManager.class, "sManager", ReflectionHelpers.callConstructor(DataManager.class));
        ReflectionHelpers.setStaticField(DataManager.class, "data", new HashMap<String, Object>());
        ReflectionHelpers.setStaticField(com.calrivan.health.widget.dialog.Code.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(com.calrivan.health.utils.SceneUtil.class, "sFillAfter", null);
        ReflectionHelpers.setStaticField(com.calrivan.health.utils.SceneUtil.class, "sSceneLocks", new HashMap<String, Long>());
        ReflectionHelpers.setStaticField(com.calrivan.health.bean.FoodSortBean.class, "selectRank3", null);
        com.calrivan.health.utils.ConfigUtil.mConfigs.clear();
        com.calrivan.health.view.fragment.main.ClassRecommendFragment.sDataHolder = new com.calrivan.health.view.fragment.main.ClassRecommendFragment.DataHolder();
        MainActivity.toPair = false;
        SpotHistoryActivity.hasRoot = false;
        ((List<?>) ReflectionHelpers.getStaticField(com.arialyy.aria.core.download.DownloadReceiver.class, "REGISTERED")).clear();
        Object update = ReflectionHelpers.getStaticField(com.calrivan.health.utils.AppUpdate.class, "INSTANCE");
        ReflectionHelpers.setField(update, "notificationManager", null);
        ReflectionHelpers.setField(update, "builder", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * Signs in through LoginActivity (started on its own, so it closes with RESULT_OK afterwards): types the phone,
     * asks for the code, passes the slide captcha with a real drag to the gap, types the code the backend sent,
     * ticks the agreement and logs in. Afterwards the dietitian is stored as the logged-in user.
     */
    protected void loginAs(String phone) {
        device.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        signIn(phone);
    }

    /** The steps of loginAs on the login screen in front (reached through a login gate of the app). */
    protected void signIn(String phone) {
        device.type("et_phone", phone);
        device.tap("tv_get_code");
        SwipeCaptchaView captcha = (SwipeCaptchaView) device.find("swipeCaptchaView");
        View line = device.find("iv_alarm_postpone_line"), dot = device.find("iv_alarm_postpone_dot");
        if (captcha == null || line == null) throw new AssertionError("no captcha: " + device.report());
        int gap = ReflectionHelpers.getField(captcha, "mGapX");
        float start = dot.getWidth() / 2f;
        device.drag(line, start, start + (gap + 0.5f) * (line.getWidth() - dot.getWidth()) / captcha.getMaxSwipeValue());
        device.type("et_password", "{sms:" + phone + "}");
        device.tap("imgSelectChecked");
        device.tap("ll_login");
        if (!Global.getInstance().isLogin()) throw new AssertionError("login failed: " + device.report());
    }

    /** Test-only: orders the membership plan rechargeId (1: 30 days, 2: 90, 3: 365) for the logged-in dietitian and pays it. */
    protected void makeMember(int rechargeId) throws IOException {
        JsonObject r = postJson("AddMemberOrder", "userId", Global.getDataManager().getData(com.calrivan.health.bean.MasterBean.class).uid, "rechargeId", String.valueOf(rechargeId)).getAsJsonObject();
        if (!r.get("result").isJsonObject()) throw new AssertionError("no order: " + r);
        server.orderPaid(r.getAsJsonObject("result").get("orderId").getAsString());
    }

    /** Calls a web method of the backend stand-in as the app does (form field param = JSON of the key/value pairs). */
    protected JsonElement postJson(String method, String... keyValues) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) p.put(keyValues[i], keyValues[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("param=" + URLEncoder.encode(new Gson().toJson(p), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

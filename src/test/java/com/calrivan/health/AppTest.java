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
    static void freshProcess() {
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
        slideCaptcha(0);
        device.type("et_password", "{sms:" + phone + "}");
        device.tap("imgSelectChecked");
        device.tap("ll_login");
        if (!Global.getInstance().isLogin()) throw new AssertionError("login failed: " + device.report());
        pause();
    }

    /** Drags the slider of the captcha so the piece lands offset pixels right of the gap. */
    protected void slideCaptcha(int offset) {
        SwipeCaptchaView captcha = (SwipeCaptchaView) device.find("swipeCaptchaView");
        View line = device.find("iv_alarm_postpone_line"), dot = device.find("iv_alarm_postpone_dot");
        if (captcha == null || line == null) throw new AssertionError("no captcha: " + device.report());
        int to = (int) ReflectionHelpers.getField(captcha, "mGapX") + offset;
        float start = dot.getWidth() / 2f;
        device.drag(line, start, start + (to + 0.5f) * (line.getWidth() - dot.getWidth()) / captcha.getMaxSwipeValue());
    }

    /** The logged-in dietitian's user id. */
    protected static String uid() {
        return Global.getDataManager().getData(com.calrivan.health.bean.MasterBean.class).uid;
    }

    /** Opens the home screen. */
    protected void home() {
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the app from its launcher icon, agrees to the terms and waits for the home screen. */
    protected void launch() {
        device.startLauncher();
        device.tap("同意");
        device.waitMs(2500);
    }

    /** Someone signs in on another phone (the first sign-in makes the account and its own customer record); answers the user id. */
    protected String appUser(String phone) throws IOException {
        postJson("SendSms", "phone", phone);
        return postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone)).getAsJsonObject().get("userId").getAsString();
    }

    /**
     * Stores a customer of the logged-in dietitian as the add screen does: a man born 1990, 170 cm, 70 kg, light work,
     * unless the key/value pairs say otherwise; answers its id.
     */
    protected String customer(String name, String... keyValues) throws IOException {
        List<String> p = new ArrayList<>(List.of("userid", uid(), "name", name, "sex", "-1", "birth", "631152000000", "height", "170",
                "weight", "70", "pal", "1", "special", "0"));
        p.addAll(List.of(keyValues));
        postJson("AddCustomerInfoV2", p.toArray(new String[0]));
        return stored(name).get("id").getAsString();
    }

    /** The logged-in dietitian's customer of this name as the backend stores it, or null. */
    protected JsonObject stored(String name) throws IOException {
        for (JsonElement e : postJson("GetCustomerInfoV2", "userid", uid()).getAsJsonArray())
            if (e.getAsJsonObject().get("Name").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }

    /** Taps the item, picks the entry (if any) in the dialog it opens and confirms. */
    protected void pick(String id, String entry) {
        device.tap(id);
        if (entry != null) device.tap(entry);
        device.tap("tv_confirm");
    }

    /** Taps the item, types the text in the dialog it opens and confirms. */
    protected void edit(String id, String text) {
        device.tap(id);
        device.type("edit_text", text);
        device.tap("tv_confirm");
    }

    /** Adds a customer on the workbench's add screen (sex and height as picked, else as offered). */
    protected void addCustomer(String name, String sex, String height) {
        device.tap("fl_tab_01");
        edit("item_name", name);
        pick("item_sex", sex);
        pick("item_birth", null);
        pick("item_height", height);
        pick("item_weight", null);
        device.tap("btn_save");
    }

    /** The view with the id in the list row that shows the text. */
    protected View inRow(String text, String id) {
        int rid = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.calrivan.health");
        for (View v = device.find(text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View b = v.findViewById(rid);
            if (b != null && b.isShown()) return b;
        }
        throw new AssertionError("no " + id + " in the row of " + text + ": " + device.report());
    }

    /** The shown views of the foreground activity's window that match, in tree order. */
    protected List<View> views(java.util.function.Predicate<View> p) {
        List<View> out = new ArrayList<>();
        for (View v : Device.all(device.top().getWindow().getDecorView(), new ArrayList<>())) if (v.isShown() && p.test(v)) out.add(v);
        return out;
    }

    /** The texts of the text views with this id on the screen, in tree order. */
    protected List<String> texts(String id) {
        int rid = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.calrivan.health");
        List<String> r = new ArrayList<>();
        for (View v : views(v -> v.getId() == rid && v.getGlobalVisibleRect(new android.graphics.Rect()))) r.add(((android.widget.TextView) v).getText().toString());
        return r;
    }

    /** Button i of the home screen's "+" overlay (0 daily log, 1 dish, 2 meal plan; they have no id or text). */
    protected View boomButton(int i) {
        return views(v -> v instanceof com.nightonke.boommenu.BoomButtons.SimpleCircleButton).get(i);
    }

    protected String text(String id) {
        View v = device.find(id);
        if (v == null) throw new AssertionError("no " + id + ": " + device.report());
        return ((android.widget.TextView) v).getText().toString();
    }

    /** A person's pause between taps: the app's double-tap guard (OnMultiClickListener) counts 600 ms of wall-clock time from the last tap. */
    protected void pause() {
        long wait = device.lastTap + 600 - System.currentTimeMillis();
        if (wait > 0) try {
            Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Test-only: orders the membership plan rechargeId (1: 30 days, 2: 90, 3: 365) for the logged-in dietitian and pays it. */
    protected void makeMember(int rechargeId) throws IOException {
        JsonObject r = postJson("AddMemberOrder", "userId", uid(), "rechargeId", String.valueOf(rechargeId)).getAsJsonObject();
        if (!r.get("result").isJsonObject()) throw new AssertionError("no order: " + r);
        server.orderPaid(r.getAsJsonObject("result").get("orderId").getAsString());
    }

    /** The backend stand-in's stored state (state.json). */
    protected JsonObject state() throws IOException {
        return JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(new File(tmp.getRoot(), "backend/state.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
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

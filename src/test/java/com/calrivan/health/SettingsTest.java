/*
 * Tests the settings screen and the flows it leads to. Each settings row opens its screen, and
 * signing out ends on the login screen. Feedback with text and images reaches the backend. A newer
 * version is downloaded and handed to the installer, including a retry after a failed download
 * through its notification. The food database export is also covered. Tests change the backend's
 * offered version by editing the test server's data through reflection, and they check installs
 * through the Intents recorded in device.outside.
 */
package com.calrivan.health;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Settings and its rows, feedback, the update download and the database export. */
public class SettingsTest extends AppTest {
    /**
     * Also the text expected on the 账号资料 screen.
     */
    private static final String PHONE = "13800000181";

    /** Signed in, the app started from the launcher, settings opened from 我的. */
    private void openSettings() {
        loginAs(PHONE);
        launch();
        device.tap("我的");
        device.tap("ll_my_set");
        assertTrue(device.top() instanceof SettingActivity);
        pause();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        openSettings();
        // Each row holds the label to tap, the simple class name of the screen expected on top,
        // and a text that must be found there.
        String[][] rows = {{"账号资料", "MasterActivity", "13800000181"}, {"意见反馈", "FeedBackActivity", "问题和意见"},
                {"关于甘霖", "AboutActivity", "营养师的随身工具：营养配餐、客户健康档案、课程学习，一部手机全部完成。"}, {"用户协议", "LoginAgreementActivity", "一、账号注册"},
                {"隐私政策", "PrivacyAgreementActivity", "我们收集的信息"}, {"联系客服", "ServiceActivity", "联系客服"}};
        for (String[] row : rows) {
            pause();
            device.tap(row[0]);
            assertEquals(row[1], device.top().getClass().getSimpleName());
            assertNotNull(row[2], device.find(row[2]));
            device.back();
            assertTrue(device.top() instanceof SettingActivity);
        }
        pause();
        device.tap("检查更新");
        // With the backend's default version the check reports the app as up to date.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("当前已是最新版本"));
        device.tap("确定");

        pause();
        device.tap("退出登录");
        device.tap("确定");
        assertFalse(Global.getInstance().isLogin());
        // Signing out from settings ends on LoginActivity, not on the home screen.
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void feedbackWithTextAndTwoImagesReachesTheServer() throws Exception {
        openSettings();
        device.tap("意见反馈");
        device.tap("提交");
        // An empty feedback is refused with a toast before anything is sent.
        assertEquals("反馈内容不能为空", device.latestToast());
        device.type("et_content", "希望识菜能认出更多家常菜");
        // The counter shows typed characters against the 200 limit; the sentence above has 12.
        assertEquals("12/200", text("tv_text_count"));
        device.picks.add(device.photo("a.jpg"));
        device.tap("iv_image");
        device.picks.add(device.photo("b.jpg"));
        device.picks.add(device.photo("c.jpg"));
        // The last tile in the grid takes the next two queued pictures, filling the limit of 3.
        device.tap(lastTile());
        assertEquals("3/3", text("tv_img_count"));
        device.tap(tile(0));
        // Deleting the first picture after confirming leaves 2 of 3.
        device.tap("fl_del_img");
        device.tap("确定");
        assertEquals("2/3", text("tv_img_count"));

        device.tap("提交");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("提交成功"));
        device.tap("确定");
        assertTrue(device.top() instanceof SettingActivity);
        JsonObject fb = state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望识菜能认出更多家常菜", fb.get("text").getAsString());
        JsonArray images = fb.getAsJsonArray("images");
        assertEquals(2, images.size());
        // Each stored image URL must serve a decodable picture from the test server.
        for (int i = 0; i < 2; i++) assertNotNull(ImageIO.read(new URL(images.get(i).getAsString())));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        openSettings();
        // The backend now offers 9.0 at app.apk, which exists, so the download succeeds.
        serverVersion("9.0", "app.apk");
        device.tap("检查更新");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("V 9.0"));
        device.tap("立即更新");
        assertInstalled();
    }

    @Test
    public void failedDownloadIsRetriedFromItsNotification() throws Exception {
        // app-9.0.apk does not exist yet, so the download started at launch fails.
        serverVersion("9.0", "app-9.0.apk");
        launch();
        assertTrue(device.dialogTexts(), device.top() instanceof MainActivity && device.dialogTexts().contains("发现新版本"));
        device.tap("立即更新");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("下载出错，点击继续", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId()));
        // Nothing has been handed to the installer after the failure.
        assertTrue(device.outside.isEmpty());

        // Once the missing file is put in place, sending the notification's content intent retries
        // the download; it now serves app.apk's bytes, which assertInstalled compares.
        Files.copy(new File(tmp.getRoot(), "backend/files/app.apk").toPath(), new File(tmp.getRoot(), "backend/files/app-9.0.apk").toPath());
        shown.get(0).contentIntent.send();
        device.waitMs(100);
        assertInstalled();
    }

    @Test
    public void exportCopiesTheFoodDatabaseToExternalStorage() throws Exception {
        launch();
        device.tap("civ_search_bar");
        device.tap("导出数据");
        assertTrue(device.top() instanceof GetAutoActivity);
        // The export screen closes by itself within 5 s of simulated time.
        device.waitMs(5000);
        assertTrue(device.top() instanceof MainActivity);
        File copy = new File(Environment.getExternalStorageDirectory(), "自动配餐/EnergyElements.db");
        File db = RuntimeEnvironment.getApplication().getDatabasePath("EnergyElements.db");
        assertTrue(copy.length() > 0);
        // The copy must be byte-identical to the app's own database file.
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(copy.toPath()));
    }

    /** Test-only: the backend offers this version at this file. */
    private void serverVersion(String version, String file) {
        // Edits the first version entry of the server's private data in place, so the next update
        // check sees it.
        JsonObject v = ReflectionHelpers.<JsonObject>getField(server, "data").getAsJsonArray("version").get(0).getAsJsonObject();
        v.addProperty("Version", version);
        v.addProperty("Url", "http://127.0.0.1:" + server.port() + "/files/" + file);
    }

    /** The installer was started with the downloaded package, readable through the app's FileProvider. */
    private void assertInstalled() throws Exception {
        // Exactly one Intent left the app: a second one would mean a repeated install request.
        assertEquals(1, device.outside.size());
        Intent install = device.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calrivan.health.fileProvider", install.getData().getAuthority());
        // Reading through the ContentResolver proves the FileProvider URI resolves to the
        // downloaded file.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "backend/files/app.apk").toPath()), in.readAllBytes());
        }
    }

    private android.view.View tile(int i) {
        // Image view of the i-th child currently laid out in the feedback grid.
        return ((android.view.ViewGroup) device.find("rv_feedback")).getChildAt(i).findViewById(R.id.iv_image);
    }

    private android.view.View lastTile() {
        android.view.ViewGroup rv = (android.view.ViewGroup) device.find("rv_feedback");
        // The last laid-out child is the tile the test taps to add more pictures.
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.iv_image);
    }
}

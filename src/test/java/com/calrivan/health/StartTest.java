/*
 * Drives the app's launch through AppTest's shared device. startLauncher opens the splash, and a
 * tap on the consent dialog either closes the app or moves on. waitMs then lets the splash hand
 * over to MainActivity. privacyStatus reads the stored answer straight from the share_data
 * preferences, so each test checks both what the screen shows and what was saved. One test sets up
 * a logged-in member before launch, and another turns notifications off, to reach the other
 * dialogs on the splash.
 */
package com.calrivan.health;

import static org.junit.Assert.*;

import android.app.AppOpsManager;
import android.content.Context;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.view.activity.LoginAgreementActivity;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.SplashActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher icon opens the splash, which asks for privacy consent once and then opens the home screen. */
public class StartTest extends AppTest {
    /**
     * Reads the stored consent answer from share_data. The tests below expect 1 after 同意 and 0
     * after 不同意; -1 is getInt's default when the key was never written.
     */
    private static int privacyStatus() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("privacyStatus", -1);
    }

    @Test
    public void launcherShowsSplashAsksConsentAndOpensHomeWithBothTabs() {
        device.startLauncher();
        assertTrue(device.top() instanceof SplashActivity);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("用户协议与隐私政策"));
        device.tap("同意");
        assertEquals("", device.dialogTexts());
        assertEquals("膳食营养师 | 科学配餐 健康每一天", device.texts());
        assertEquals(1, privacyStatus());
        // This is checked before any waitMs, so the food database file already has content as soon
        // as consent is given, not only once the home screen opens.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(SystemDBHelper.DATA_BASE_NAME).length() > 0);
        // 2500 ms of device time lets the splash's delay run out, so the top activity becomes
        // MainActivity.
        device.waitMs(2500);
        assertTrue(device.top() instanceof MainActivity);
        // texts joins the visible texts in screen order with " | ", so the bottom tabs 配餐 and 我的
        // are the last entries.
        assertTrue(device.texts(), device.texts().endsWith("| 配餐 | 我的"));
        assertTrue(device.texts(), device.texts().contains("添加客户"));
        device.tap("我的");
        assertTrue(device.texts(), device.texts().contains("我的客户"));
        device.tap("fl_plus");
        assertTrue(device.texts(), device.texts().contains("我的档案 | 历史配餐 | 健康报告"));
    }

    @Test
    public void refusedConsentClosesTheAppAndIsAskedAgain() {
        device.startLauncher();
        device.waitMs(1000);
        device.tap("不同意");
        // A null top means no activity is left: refusing consent finishes the app instead of
        // opening the home screen.
        assertNull(device.top());
        assertEquals(0, privacyStatus());
        // The stored status is 0, not 1, so a second launch shows the consent dialog again.
        device.startLauncher();
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("用户协议与隐私政策"));
    }

    @Test
    public void memberStartsAgainWithoutDialogAndSeesDaysLeft() throws Exception {
        // The login and membership are set up in the backend before the first launch, so the
        // splash shows the member's days-left line.
        loginAs("13800000008");
        makeMember(1);
        device.startLauncher();
        device.tap("同意");
        assertTrue(device.texts(), device.texts().contains("您还可以使用30天 | 续费会员"));
        device.waitMs(2500);
        // Two back presses leave no activity, as the null top asserts. The next launch then starts
        // from the launcher with consent already stored.
        device.back();
        device.back();
        assertNull(device.top());
        device.startLauncher();
        // No dialog appears on the second start, because the consent answer 1 was saved by the
        // first 同意.
        assertEquals("", device.dialogTexts());
        assertTrue(device.top() instanceof SplashActivity);
        device.waitMs(2500);
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(device.texts(), device.texts().endsWith("| 配餐 | 我的"));
    }

    @Test
    public void notificationsOffLaterThenReadingTheAgreementKeepsOneConsentDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // Ignoring POST_NOTIFICATION for this app's uid in app ops makes the splash show its
        // notifications-off prompt before the consent dialog.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        device.startLauncher();
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("检测到您关闭了通知栏功能"));
        device.tap("稍后");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("用户协议与隐私政策"));
        // the user taps the link 《用户协议》 in the consent text, reads the agreement and comes back
        device.tap("《用户协议》");
        assertTrue(device.report(), device.top() instanceof LoginAgreementActivity);
        device.back();
        assertTrue(device.top() instanceof SplashActivity);
        // Splitting with limit -1 gives one more part than there are matches; for example, one
        // dialog gives 2 parts, minus 1 is 1. Returning from the agreement screen must not stack a
        // second consent dialog.
        assertEquals(device.dialogTexts(), 1, device.dialogTexts().split("用户协议与隐私政策", -1).length - 1);
        device.tap("同意");
        assertEquals("", device.dialogTexts());
        device.waitMs(2500);
        assertTrue(device.report(), device.top() instanceof MainActivity);
    }
}

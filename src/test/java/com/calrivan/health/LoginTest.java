package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.utils.SPUtil;
import com.calrivan.health.view.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signing in: the login gates, the slide captcha, the SMS code and its countdown, and the forced re-login. */
public class LoginTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A login gate of a tab (我的 → 营养师认证) opens the login screen; after it the profile that asked opens, and home shows the name. */
    @Test
    public void signInThroughAGateOpensTheScreenThatAsked() {
        home();
        device.tap("我的");
        assertTrue(device.texts(), device.texts().contains("| 登录 | 普通会员"));
        device.tap("ll_my_identification");
        assertTrue(device.top() instanceof LoginActivity);
        signIn("13800138001");

        assertTrue(device.report(), device.top() instanceof MasterActivity);
        assertTrue(device.texts(), device.texts().matches(".*营养师8001 \\| 手机号 \\| 13800138001 .*去认证.*"));
        device.back();
        assertEquals("营养师8001", ((TextView) device.top().findViewById(R.id.fl_main).findViewById(R.id.tv_main_name)).getText().toString());
        device.tap("配餐");
        assertTrue(device.texts(), device.texts().contains("营养师8001 | 切换模式"));
        assertEquals("13800138001", Global.getInstance().getLoginId());
        assertEquals("营养师8001", DataDBHelper.getInstance().loadMasterLogin().name);
    }

    /**
     * No captcha for a number that is no mobile number, no SMS for a missed slide, no login without the agreement
     * (whose two links open the texts) or with a wrong code.
     */
    @Test
    public void wrongCaptchaUntickedAgreementAndWrongCodeAreRefused() {
        String phone = "13900139002";
        device.start(new Intent(app, LoginActivity.class));
        device.type("et_phone", "12012345678");
        device.tap("tv_get_code");
        assertNull(device.find("swipeCaptchaView"));

        device.type("et_phone", phone);
        device.tap("tv_get_code");
        slideCaptcha(-40);
        assertNull(server.sentCode(phone));
        assertTrue(device.find("tv_remind").isShown());
        slideCaptcha(0);
        assertEquals("验证码发送成功", device.latestToast());
        String code = server.sentCode(phone);
        assertNotNull(code);

        device.type("et_password", code);
        device.tap("ll_login");
        assertEquals("请同意用户协议", device.latestToast());
        device.tap("tvAgreement");
        assertTrue(device.top() instanceof LoginAgreementActivity);
        device.back();
        device.tap("tvPrivacyAgreement");
        assertTrue(device.top() instanceof PrivacyAgreementActivity);
        device.back();
        device.tap("imgSelectChecked");
        device.type("et_password", code.equals("000000") ? "111111" : "000000");
        pause();
        device.tap("ll_login");
        assertFalse(Global.getInstance().isLogin());
        assertTrue(device.top() instanceof LoginActivity);
        assertEquals(app.getColor(R.color.red_design), ((EditText) device.find("et_password")).getCurrentTextColor());

        device.type("et_password", code);
        pause();
        device.tap("ll_login");
        assertTrue(Global.getInstance().isLogin());
        assertNull(device.top());
    }

    /** After a code is sent the button counts down from 60 s, still after the app restarts, and offers a new code at the end. */
    @Test
    public void codeCountdownSurvivesARestart() throws Exception {
        device.start(new Intent(app, LoginActivity.class));
        device.type("et_phone", "13700137003");
        device.tap("tv_get_code");
        slideCaptcha(0);
        TextView button = (TextView) device.find("tv_get_code");
        assertTrue(button.getText() + "", button.getText().toString().matches("(60|5\\d)s") && !button.isEnabled());

        device.kill();
        device.start(new Intent(app, LoginActivity.class));
        button = (TextView) device.find("tv_get_code");
        assertTrue(button.getText() + "", button.getText().toString().matches("(60|5\\d)s") && !button.isEnabled());

        device.kill();
        long sent = System.currentTimeMillis() - 57000;
        SPUtil.put(app, LoginActivity.IDENTIFYINGTIME, sent);
        device.start(new Intent(app, LoginActivity.class));
        button = (TextView) device.find("tv_get_code");
        assertTrue(button.getText() + "", button.getText().toString().matches("[1-3]s") && !button.isEnabled());
        Thread.sleep(Math.max(0, sent + 60000 - System.currentTimeMillis()) + 1100);
        device.settle();
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /**
     * A stored dietitian without a name is taken from AppData.db; without a row there the app signs out, asks for
     * a new sign-in (RESTART) and then opens the home screen.
     */
    @Test
    public void incompleteDietitianIsRestoredOrSignedInAgain() {
        loginAs("13600136004");
        MasterBean broken = Global.getDataManager().getData(MasterBean.class).copy();
        broken.name = "";
        Global.getDataManager().setData(broken, MasterBean.class);
        home();
        assertTrue(device.texts(), device.texts().contains("营养师6004 | 切换模式"));

        device.kill();
        SPUtil.put(app, LoginActivity.IDENTIFYINGTIME, System.currentTimeMillis() - 61000);
        Global.getDataManager().setData(broken, MasterBean.class);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DataDBHelper.DATA_BASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete(DataDBHelper.TABLE_MASETER_INFO, null, null);
        db.close();
        home();
        assertEquals("登录异常", device.latestToast());
        assertTrue(device.report(), device.top() instanceof LoginActivity);
        assertFalse(Global.getInstance().isLogin());
        signIn("13600136004");
        assertTrue(device.report(), device.top() instanceof MainActivity);
        assertTrue(device.texts(), device.texts().contains("营养师6004 | 切换模式"));
    }
}

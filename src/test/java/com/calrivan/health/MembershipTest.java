/*
 * Tests the membership gate with a dietitian whose term has run out. Opening the pairing screen
 * offers a recharge. An Alipay payment that never completes leaves an unpaid order and does not
 * change the term. The splash screen shows the same reminder. Reopening an old plan may continue,
 * but editing it is gated by the term cached at that check. Every test first signs in as PHONE, so
 * each sees the same expired membership.
 */
package com.calrivan.health;

import static org.junit.Assert.*;

import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.view.activity.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The membership gate (SceneUtil.judgePermission), the splash's reminder and the recharge with its Alipay payment. */
public class MembershipTest extends AppTest {
    private static final String PHONE = "13800000031";

    /**
     * Reads the backend's member record for PHONE through postJson and returns DayTime of the
     * first MemberInfo entry; the unpaid-order test expects -1 here for an expired term.
     */
    private int memberDays() throws Exception {
        return postJson("GetMemberInfo", "username", PHONE).getAsJsonObject().getAsJsonArray("MemberInfo").get(0).getAsJsonObject().get("DayTime").getAsInt();
    }

    @Test
    public void nonMemberIsOfferedRechargeAndTheOrderStaysUnpaid() throws Exception {
        loginAs(PHONE);
        customer("李四");
        home();
        // Wall-clock start of the first gated tap, so the later sleep waits only the rest of the
        // 3.1 s window. For example, if 1200 ms have passed it sleeps 1900 ms, and Math.max keeps
        // it at 0 once more than 3.1 s have gone.
        long firstTap = System.currentTimeMillis();
        device.tap("fl_customer_pair");
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？"));
        device.tap("确定");
        assertTrue(device.top() instanceof RechargeActivity);
        assertTrue(device.texts(), device.texts().contains("30天使用期限 | ¥30 | ¥50"));
        device.tap("90天使用期限");
        // Choosing the 90-day row opens the payment sheet at once with its price and Alipay as the
        // only method shown.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("付款详情 | (关闭) | ￥ 78.00 | 付款方式 | 立即支付 | 支付宝"));
        device.tap("立即支付");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("支付未完成"));

        // The order is recorded on the backend before payment, so exactly one 90-day order exists
        // but stays unpaid, and the term stays expired.
        JsonArray orders = state().getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(90, order.get("days").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(-1, memberDays());

        device.tap("确定");
        device.back();
        // OPEN_PAIR runs at most once in 3 s (SceneUtil.startScene, real time): the user waits that long
        Thread.sleep(Math.max(0, 3100 - (System.currentTimeMillis() - firstTap)));
        device.tap("fl_customer_pair");
        device.waitMs(1500);
        // The unpaid order grants nothing, so the second tap meets the same renewal prompt.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？"));
    }

    @Test
    public void splashOffersRechargeWhenTheTermIsOver() throws Exception {
        loginAs(PHONE);
        device.startLauncher();
        device.tap("同意");
        assertTrue(device.texts(), device.texts().contains("续费会员 | 使用期限已过"));
        device.tap("续费会员");
        assertTrue(device.top() instanceof RechargeActivity);
        device.back();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void cachedTermGatesEditingAReopenedPlan() throws Exception {
        loginAs(PHONE);
        String cid = customer("李四");
        home();
        // One day of a plan: four meal slots keyed "0" to "3", with the first meal's dish list
        // filled through %s.
        String day = "{\"meals\":{\"0\":{\"dishes\":[%s]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String days = String.format(day, "{\"name\":\"牛奶\",\"materials\":[{\"code\":\"10-1-101\",\"weight\":250}]}");
        // Day one holds the milk dish; the loop appends six empty days (i = 1..6), giving the
        // seven days that match materialcontent's keys "0" to "6".
        for (int i = 1; i < 7; i++) days += "," + String.format(day, "");
        postJson("AddPairInfo", "userid", uid(), "name", "早餐", "pairtype", "0", "template", "0", "advice", "null", "targetid", cid, "paircontent", "[" + days + "]",
                "materialcontent", "{\"materials\":{\"0\":[{\"code\":\"10-1-101\",\"weight\":250}],\"1\":[],\"2\":[],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}");
        device.tap("李四");
        device.tap("fl_customer_history");
        device.tap("早餐");
        device.waitMs(1500);
        // reopening an old plan may go on without the membership ("继续")
        device.tap("继续");
        assertTrue(device.top() instanceof PairMaterialActivity);
        // changing it asks only the term cached by that check: still over
        device.tap("添加食材");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？ | 不续费无法修改配餐"));
        device.tap("前往充值");
        assertTrue(device.top() instanceof RechargeActivity);
    }
}

package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;

import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.view.activity.RechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Membership gates (SceneUtil.judgePermission, VerifyUtil) and the recharge with its Alipay payment. */
public class MembershipTest extends AppTest {
    private static final String PHONE = "13800000031";

    /** The signed-in dietitian with customer 李四 on the workbench. */
    private void workbench(boolean member) throws Exception {
        loginAs(PHONE);
        if (member) makeMember(1);
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "李四", "sex", "1", "birth", "315504000000", "height", "160", "weight", "55", "pal", "1", "special", "0");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private int memberDays() throws Exception {
        return postJson("GetMemberInfo", "username", PHONE).getAsJsonObject().getAsJsonArray("MemberInfo").get(0).getAsJsonObject().get("DayTime").getAsInt();
    }

    @Test
    public void nonMemberIsOfferedRechargeAndTheOrderStaysUnpaid() throws Exception {
        workbench(false);
        device.tap("fl_customer_pair");
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？"));
        device.tap("确定");
        assertTrue(device.top() instanceof RechargeActivity);
        assertTrue(device.texts(), device.texts().contains("30天使用期限 | ¥30 | ¥50"));
        device.tap("90天使用期限");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("付款详情 | (关闭) | ￥ 78.00 | 付款方式 | 立即支付 | 支付宝"));
        device.tap("立即支付");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("支付未完成"));

        JsonArray orders = JsonParser.parseString(new String(Files.readAllBytes(new File(tmp.getRoot(), "backend/state.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(2, order.get("rechargeId").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(-1, memberDays());

        device.tap("确定");
        device.back();
        device.tap("fl_customer_pair");
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？"));
    }

    @Test
    public void paidMemberPassesTheGates() throws Exception {
        workbench(true);
        assertEquals(30, memberDays());
        device.tap("fl_customer_pair");
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("配餐方式"));
        device.tap("自由配餐");
        assertTrue(device.top() instanceof PairMaterialActivity);
        device.tap("tv_add_material");
        assertTrue(device.texts(), device.texts().contains("谷薯类"));
        assertEquals("", device.dialogTexts());
    }
}

package com.calrivan.health;

import android.content.Intent;
import android.view.View;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.view.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DailyLogTest extends AppTest {
    void login(String phone) {
        device.start(new Intent(RuntimeEnvironment.getApplication(), com.calrivan.health.view.activity.LoginActivity.class));
        device.type("et_phone", phone);
        ((com.calrivan.health.view.activity.LoginActivity) device.top()).sendSms();
        device.settle();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(device.top(), "login", org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, phone), org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, server.sentCode(phone)));
        device.settle();
        if (!Global.getInstance().isLogin()) throw new AssertionError("login failed: " + device.report());
    }

    @Test
    public void probe() throws Exception {
        login("13800000012");
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        System.out.println(postJson("AddCustomerInfoV2", "userid", uid, "name", "李雷", "sex", "1", "birth", "631152000000", "height", "170", "weight", "70", "pal", "1", "special", "0"));
        System.out.println(postJson("GetCustomerInfoV2", "userid", uid));
        System.out.println(postJson("AddDailyLog", "customerID", "1003", "createdDate", "2026-12-10", "bodyWeight", "71"));
        System.out.println(postJson("AddDailyLog", "customerID", "1003", "createdDate", "2026-12-14", "bodyWeight", "70.2"));
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View row = device.find("李雷");
        View row2 = (View) row.getParent();
        while (row2.findViewById(R.id.fl_customer_log) == null) row2 = (View) row2.getParent();
        device.tap(row2.findViewById(R.id.fl_customer_log));
        System.out.println("R1 " + device.report());
        device.back();
        device.tap("我的");
        System.out.println("R2 " + device.report());
        device.tap("日志报告");
        System.out.println("R3 " + device.report());
        device.tap("确定");
        System.out.println("R4 " + device.report());
        device.tap("确定");
        System.out.println("R5 " + device.report());
        device.waitMs(1500);
        System.out.println("R6 " + device.report());
        device.shot("print");
        device.tap("分享");
        System.out.println("R7 " + device.report());
        device.tap("保存到手机");
        System.out.println("R8 " + device.report());
    }
}

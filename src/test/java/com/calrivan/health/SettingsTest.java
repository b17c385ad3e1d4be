package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTest {
    void fakeLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        com.google.gson.JsonElement u = postJson("GetMemberBasicInfo", "username", phone);
        com.calrivan.health.bean.net.NMasterBean nb = new com.google.gson.Gson().fromJson(u, com.calrivan.health.bean.net.NMasterBean.class);
        com.calrivan.health.bean.MasterBean b = nb.toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, com.calrivan.health.bean.MasterBean.class);
    }

    @Test
    public void probe() throws Exception {
        fakeLogin("13800000031");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("我的");
        System.out.println(device.report());
        device.waitMs(700);
        device.tap("fl_tab_01");
        System.out.println(device.report());
        device.waitMs(700);
        device.tap("fl_tab_02");
        System.out.println(device.report());
        System.out.println(device.report());
        device.waitMs(5000);
        System.out.println(device.report());
        java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "自动配餐/EnergyElements.db");
        System.out.println(f + " " + f.length() + " " + RuntimeEnvironment.getApplication().getDatabasePath("EnergyElements.db").length());
    }
}

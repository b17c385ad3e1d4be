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
        device.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        device.tap("意见反馈");
        device.type("et_content", "希望增加更多菜肴");
        device.picks.add(device.photo("a.jpg"));
        device.tap("iv_image");
        System.out.println(device.report());
        device.picks.add(device.photo("b.jpg"));
        device.find("rv_feedback");
        android.view.ViewGroup rv = (android.view.ViewGroup) device.find("rv_feedback");
        System.out.println("RV " + rv.getChildCount());
        device.tap(rv.getChildAt(1));
        System.out.println(device.report());
        device.tap("提交");
        System.out.println(device.report());
        device.tap("确定");
        System.out.println(device.report());
        System.out.println(new String(java.nio.file.Files.readAllBytes(new java.io.File(tmp.getRoot(), "backend/state.json").toPath())).replaceAll("\\s+", " ").substring(0, 2000));
    }
}

package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.view.activity.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DishSpotTest extends AppTest {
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
        fakeLogin("13800000021");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        System.out.println(device.report());
        device.tap("fl_plus");
        System.out.println(device.report());
    }
}

package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;

import com.calrivan.health.view.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {
    void p(String s) { System.out.println(System.currentTimeMillis() % 100000 + " " + s + "\n" + device.report()); }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        loginAs("13800000002");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class));
        p("master");
        device.shot("master");
        device.tap("tv_name_click");
        p("edit");
        device.type("editText", "新名字测试");
        device.tap("tv_edit_confirm");
        p("after name");
        device.tap("确定");
        device.tap("tv_sex_click");
        p("sex dialog");
        device.tap("是");
        p("after sex");
        device.tap("确定");
        device.tap("tv_address_click");
        device.tap("河北省");
        device.tap("唐山市");
        p("after address");
        device.tap("确定");
        device.picks.add(device.photo("me.jpg"));
        device.tap("fl_avatar");
        p("after avatar");
        device.picks.add(device.photo("cert.jpg"));
        device.tap("tv_approved_click");
        p("cert dialog");
        device.tap("上传");
        p("after cert");
        System.out.println(new String(java.nio.file.Files.readAllBytes(new java.io.File(tmp.getRoot(), "backend/state.json").toPath())));
        device.tap("ll_login_out");
        p("logout dialog");
        device.tap("确定");
        p("after logout");
        System.out.println("login " + Global.getInstance().isLogin() + " avatar " + com.calrivan.health.net.SpUtil.getInstance().getSpString("userAvatar"));
    }
}

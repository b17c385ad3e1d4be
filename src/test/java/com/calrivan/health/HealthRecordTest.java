package com.calrivan.health;

import org.junit.Test;

public class HealthRecordTest extends AppTest {
    @Test
    public void probe() throws Exception {
        postJson("SendSms", "phone", "13800000011");
        postJson("Login", "phone", "13800000011", "identifyingCode", server.sentCode("13800000011"));
        com.calrivan.health.bean.MasterBean b = new com.google.gson.Gson().fromJson(postJson("GetMemberBasicInfo", "username", "13800000011"), com.calrivan.health.bean.net.NMasterBean.class).toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, com.calrivan.health.bean.MasterBean.class);
        com.calrivan.health.db.DataDBHelper.getInstance().saveMasterLogin(b);
        device.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.calrivan.health.view.activity.MainActivity.class));
        System.out.println("A " + device.report());
        device.tap("fl_tab_01");
        System.out.println("B " + device.report());
        device.tap("item_name");
        device.type("edit_text", "张三");
        device.tap("tv_confirm");
        device.tap("item_sex");
        device.tap("男");
        device.tap("tv_confirm");
        device.tap("item_birth");
        device.tap("tv_confirm");
        device.tap("item_height");
        device.tap("tv_confirm");
        device.tap("item_weight");
        device.tap("tv_confirm");
        System.out.println("C " + device.report());
        device.tap("btn_save");
        System.out.println("D " + device.report());
        device.tap("张三");
        System.out.println("E " + device.report());
        device.tap("健康档案");
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) device.find("vp_customer");
        System.out.println("VP " + (vp == null ? null : vp.getCurrentItem()));
        System.out.println("F " + device.report());
        device.tap("item_weight_dest");
        System.out.println("G " + device.report());
        android.view.View ruler = device.find("ruler_view");
        device.drag(ruler, 600, 0);
        System.out.println("H " + device.report());
        device.tap("tv_confirm");
        System.out.println("I " + device.report());
        device.tap("ll_weak");
        System.out.println("J " + device.report());
        device.type("edit_text", "头晕乏力");
        device.tap("tv_confirm");
        System.out.println("K " + device.report());
        device.tap("tv_add_experience");
        System.out.println("L " + device.report());
        device.type("edit_text", "第一周少油少盐");
        device.tap("tv_confirm");
        System.out.println("M " + device.report());
        device.tap("第一周少油少盐");
        device.type("edit_text", "第一周少油少盐，体重降了");
        device.tap("tv_confirm");
        System.out.println("N " + device.report());
        device.picks.add(device.photo("front.jpg"));
        device.tap("iv_origin");
        System.out.println("O " + device.report());
        System.out.println("STATE " + new String(java.nio.file.Files.readAllBytes(new java.io.File(tmp.getRoot(), "backend/state.json").toPath()), "UTF-8"));
    }
}

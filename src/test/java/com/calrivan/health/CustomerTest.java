package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.view.activity.MainActivity;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CustomerTest extends AppTest {
    void quickLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        NMasterBean n = new Gson().fromJson(postJson("GetMemberBasicInfo", "username", phone), NMasterBean.class);
        MasterBean b = n.toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, MasterBean.class);
        DataDBHelper.getInstance().saveMasterLogin(b);
    }

    void addCustomer(String name, boolean male, String height) {
        device.tap("fl_tab_01");
        device.tap("item_name");
        device.type("edit_text", name);
        device.tap("tv_confirm");
        device.tap("item_sex");
        device.tap(male ? "男" : "女");
        device.tap("tv_confirm");
        device.tap("item_birth");
        device.tap("tv_confirm");
        device.tap("item_height");
        device.tap(height);
        device.tap("tv_confirm");
        device.tap("item_weight");
        device.tap("tv_confirm");
        device.tap("btn_save");
    }

    @Test
    public void probe2() throws Exception {
        postJson("SendSms", "phone", "13900000001");
        postJson("Login", "phone", "13900000001", "identifyingCode", server.sentCode("13900000001"));
        quickLogin("13800000021");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        addCustomer("张三", true, "166cm");
        device.tap("张三");
        device.tap("fl_label");
        device.tap("意向");
        device.tap("tv_confirm");
        device.back();
        System.out.println("BACK " + device.report());
        device.tap("意向");
        device.waitMs(500);
        System.out.println("TAB3 " + device.report() + " vp=" + ((androidx.viewpager.widget.ViewPager) device.find("vp_customer")).getCurrentItem() + device.shot("tab3"));
        device.tap("会员");
        device.waitMs(500);
        System.out.println("TAB1 " + device.report());
        device.tap("fl_tab_04");
        device.type("et_search", "张");
        device.enter("et_search");
        device.waitMs(700);
        System.out.println("SEARCH " + device.report());
        device.type("et_search", "13900000001");
        device.enter("et_search");
        device.waitMs(700);
        System.out.println("SEARCH2 " + device.report());
        device.tap("查找此号码");
        device.waitMs(1000);
        System.out.println("SEEK " + device.report());
        device.tap("tv_add");
        System.out.println("ADDED " + device.report());
        device.back();
        System.out.println("SEEKBACK " + device.report());
        device.back();
        device.back();
        System.out.println("MAINBACK " + device.report());
        device.tap("fl_switch_master");
        device.waitMs(1000);
        System.out.println("SWITCH " + device.report());
        device.tap("fl_switch_customer");
        device.waitMs(2000);
        System.out.println("SWITCHBACK " + device.report());
        makeMember(1);
        device.waitMs(3000);
        device.tap("fl_switch_customer");
        device.waitMs(2000);
        System.out.println("SWITCHBACK2 " + device.report());
    }

    @Test
    public void probe() throws Exception {
        quickLogin("13800000021");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        addCustomer("张三", true, "166cm");
        addCustomer("李四", false, "164cm");
        System.out.println("LIST " + device.report());
        device.tap("张三");
        System.out.println("DETAIL " + device.report());
        device.tap("体格评价");
        System.out.println("PHYS " + device.report() + " vp=" + ((androidx.viewpager.widget.ViewPager) device.find("vp_customer")).getCurrentItem() + device.shot("phys"));
        device.tap("fl_label");
        System.out.println("LABEL " + device.report());
        device.tap("会员");
        device.tap("tv_confirm");
        System.out.println("LABELED " + device.report());
        device.tap("tv_customer_reset");
        System.out.println("RESET " + device.report());
        device.tap("确定");
        System.out.println("RESET2 " + device.report());
        device.tap("confirm_button");
        device.tap("menu_edit_customer");
        System.out.println("MENU " + device.report());
        device.tap("ll_menu1");
        System.out.println("EDIT " + device.report());
        device.tap("item_weight");
        device.drag(device.find("ruler_view"), 300, 100);
        System.out.println("RULER " + device.report());
        device.tap("tv_confirm");
        device.tap("btn_save");
        System.out.println("EDITED " + device.report());
        device.tap("menu_edit_customer");
        device.tap("ll_menu3");
        System.out.println("DEL " + device.report());
        device.tap("删除");
        System.out.println("DELETED " + device.report());
        device.tap("会员");
        System.out.println("TAB1 " + device.report());
    }
}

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
    public void probe4() throws Exception {
        quickLogin("13800000021");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        android.widget.TabHost th = device.top().findViewById(R.id.tab_host);
        for (int i = 0; i < th.getChildCount(); i++) System.out.println("FTHCHILD " + th.getChildAt(i) + " " + th.getChildAt(i).getId());
        System.out.println("TW " + th.getTabWidget() + " parent=" + (th.getTabWidget() == null ? null : th.getTabWidget().getParent()) + " n=" + (th.getTabWidget() == null ? -1 : th.getTabWidget().getChildCount()));
        android.widget.TabWidget tw = device.top().findViewById(android.R.id.tabs);
        for (int i = 0; i < tw.getChildCount(); i++) { android.view.View v = tw.getChildAt(i); int[] xy = new int[2]; v.getLocationOnScreen(xy); System.out.println("TABV " + i + " " + xy[0] + "," + xy[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()); }
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        device.top().getWindow().getDecorView().findViewsWithText((java.util.ArrayList<android.view.View>) out, "我的", android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : out) { StringBuilder sb = new StringBuilder(); android.view.View c = v; while (c != null) { int[] xy = new int[2]; c.getLocationOnScreen(xy); sb.append(c.getClass().getSimpleName()).append("#").append(c.getId()).append("@").append(xy[0]).append(",").append(xy[1]).append(" ").append(c.getWidth()).append("x").append(c.getHeight()).append(" < "); c = c.getParent() instanceof android.view.View ? (android.view.View) c.getParent() : null; } System.out.println("CHAIN " + sb); }
        System.out.println(device.shot("main"));
        device.tap("我的");
        System.out.println("ME " + device.report());
        device.tap("配餐");
        System.out.println("WB " + device.report());
    }

    @Test
    public void probe3() throws Exception {
        postJson("SendSms", "phone", "13900000001");
        postJson("Login", "phone", "13900000001", "identifyingCode", server.sentCode("13900000001"));
        quickLogin("13800000021");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("fl_tab_02");
        device.type("et_search", "13900000001");
        device.enter("et_search");
        device.waitMs(700);
        device.tap("tv_add");
        device.back();
        device.back();
        System.out.println("LIST " + device.report());
        device.tap("营养师0001");
        System.out.println("UNFILLED " + device.report());
        device.tap("confirm_button");
        System.out.println(postJson("UpdateCustomerInfoV2", "id", "1002", "name", "王五", "sex", "0", "birth", "631152000000", "height", "160", "weight", "55", "pal", "2", "special", "0", "customenergy", "-1"));
        device.tap("我的");
        System.out.println("ME " + device.report());
        device.tap(((android.view.ViewGroup) device.top().findViewById(android.R.id.tabs)).getChildAt(0));
        System.out.println("WB " + device.report());
        device.tap("王五");
        System.out.println("ACCOUNT " + device.report());
        device.tap("menu_edit_customer");
        System.out.println("MENU " + device.report());
        device.tap("ll_menu0");
        device.type("edit_text", "小王");
        device.tap("tv_confirm");
        System.out.println("REMARK " + device.report());
        device.tap("menu_edit_customer");
        device.tap("ll_menu3");
        device.tap("删除");
        System.out.println("RELEASE " + device.report());
        device.tap("confirm_button");
        System.out.println("RELEASED " + device.report());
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

package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;

import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MealPlanTest extends AppTest {
    void fakeLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        String uid = postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone)).getAsJsonObject().get("userId").getAsString();
        MasterBean m = new MasterBean();
        m.id = phone; m.uid = uid; m.name = "营养师" + phone.substring(7);
        Global.getInstance().changeLogin(phone);
        Global.getDataManager().setData(m, MasterBean.class);
        com.calrivan.health.db.DataDBHelper.getInstance().saveMasterLogin(m);
    }

    /** The view with the id in the list row that shows the text. */
    android.view.View inRow(String text, String id) {
        int rid = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.calrivan.health");
        for (android.view.View v = device.find(text); v != null; v = (android.view.View) v.getParent()) {
            android.view.View b = v.findViewById(rid);
            if (b != null) return b;
            if (!(v.getParent() instanceof android.view.View)) break;
        }
        throw new AssertionError("no " + id + " by " + text);
    }

    @Test
    public void probe() throws Exception {
        fakeLogin("13800000001");
        makeMember(1);
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "张三", "sex", "-1", "birth", "315504000000", "height", "170", "weight", "65", "pal", "1", "special", "0");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        System.out.println("R1 " + device.report());
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(2000);
        device.tap("自由配餐");
        System.out.println("R3 " + device.report());
        device.tap("tv_add_material");
        System.out.println("R4 " + device.report());
        device.tap("馒头（均值）");
        System.out.println("R5 " + device.report());
        device.tap("稻米");
        device.tap("米饭（蒸，粳米）");
        System.out.println("R6 " + device.report());
        device.tap("fl_back");
        System.out.println("R7 " + device.report());
        device.tap("馒头（均值）");
        System.out.println("R8 " + device.report());
        device.tap("1"); device.tap("5"); device.tap("0");
        device.tap("确定");
        System.out.println("R9 " + device.report());
        device.tap("周二");
        device.tap("tv_add_material");
        device.type("et_search", "鸡蛋");
        device.enter("et_search");
        System.out.println("R10 " + device.report());
        device.tap("鸡蛋（均值）");
        device.tap("fl_back");
        System.out.println("R11 " + device.report());
        device.tap("tv_analyze_material");
        System.out.println("R12 " + device.report());
        device.tap("一");
        System.out.println("R12b " + device.report());
        device.tap("膳食结构分析");
        System.out.println("R12c " + device.report());
        device.tap("tv_to_pair");
        System.out.println("R13 " + device.report());
        device.tap("float_btn_add_dish");
        System.out.println("R14 " + device.report());
        device.tap("馒头（均值）");
        device.tap("米饭（蒸，粳米）");
        device.tap("下一步");
        System.out.println("R15 " + device.report());
        device.type("et_dish_name", "主食拼盘");
        device.tap("午餐");
        device.tap("tv_confirm");
        System.out.println("R16 " + device.report());
        device.tap("完成");
        System.out.println("R17 " + device.report());
        device.tap("确定");
        device.tap("周二");
        device.tap("float_btn_add_dish");
        device.tap("鸡蛋（均值）");
        device.tap("下一步");
        device.type("et_dish_name", "煮鸡蛋");
        device.tap("tv_confirm");
        device.tap("完成");
        System.out.println("R18 " + device.report());
        device.tap("确定");
        System.out.println("R19 " + device.report());
        device.type("et_name", "张三一周食谱");
        device.tap("tv_template");
        device.tap("一般人群");
        System.out.println("R19b " + device.report());
        device.tap("tv_save");
        System.out.println("R20 " + device.report());
        device.waitMs(2000);
        System.out.println("R21 " + device.report());
        device.tap("张三");
        device.tap("fl_customer_history");
        System.out.println("R22 " + device.report());
        device.tap("张三一周食谱");
        device.waitMs(2000);
        System.out.println("R23 " + device.report());
    }

    void openPairDialog() throws Exception {
        fakeLogin("13800000001");
        makeMember(1);
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "张三", "sex", "-1", "birth", "315504000000", "height", "170", "weight", "65", "pal", "1", "special", "0");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(2000);
    }

    @Test
    public void probe2() throws Exception {
        openPairDialog();
        device.tap("模板配餐");
        System.out.println("P1 " + device.report());
        device.back();
        System.out.println("P2 " + device.report());
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(2000);
        device.tap("智能配餐");
        System.out.println("P5 " + device.report());
        device.tap("1800千卡 一日食谱");
        System.out.println("P6 " + device.report());
    }

    @Test
    public void probe3() throws Exception {
        openPairDialog();
        device.tap("自由配餐");
        device.tap("tv_add_material");
        device.tap("馒头（均值）");
        device.tap("fl_back");
        restartProcess();
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(2000);
        System.out.println("Q1 " + device.report());
        device.tap("继续上次");
        System.out.println("Q2 " + device.report());
    }

    @Test
    public void probe4() throws Exception {
        fakeLogin("13800000002");
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "李四", "sex", "0", "birth", "315504000000", "height", "160", "weight", "55", "pal", "1", "special", "0");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap(inRow("李四", "fl_customer_pair"));
        device.waitMs(2000);
        System.out.println("N1 " + device.report());
        device.tap("确定");
        System.out.println("N2 " + device.report());
    }

    String savePlan(String name, String uid, String target) throws Exception {
        String day = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[{\"name\":\"米饭\",\"materials\":[{\"code\":\"01-2-401\",\"weight\":200}]}]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String empty = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String content = "[" + day + "," + empty + "," + empty + "," + empty + "," + empty + "," + empty + "," + empty + "]";
        String materials = "{\"materials\":{\"0\":[{\"code\":\"01-2-401\",\"weight\":200}],\"1\":[],\"2\":[],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}";
        return postJson("AddPairInfo", "userid", uid, "targetid", target, "name", name, "pairtype", "0", "template", "0", "advice", "null",
                "paircontent", content, "materialcontent", materials).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void probe5() throws Exception {
        fakeLogin("13800000001");
        makeMember(1);
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "张三", "sex", "-1", "birth", "315504000000", "height", "170", "weight", "65", "pal", "1", "special", "0");
        String cid = postJson("GetCustomerInfoV2", "userid", uid).getAsJsonArray().get(1).getAsJsonObject().get("id").getAsString();
        savePlan("午餐米饭", uid, cid);
        savePlan("另一份", uid, cid);
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("张三");
        device.tap("fl_customer_history");
        System.out.println("H1 " + device.report());
        device.longPress("另一份");
        System.out.println("H2 " + device.report());
        device.tap("确定");
        System.out.println("H3 " + device.report());
        device.tap("确定");
        device.tap("午餐米饭");
        device.waitMs(2000);
        device.tap("tv_pair_dish");
        device.tap("完成");
        device.tap("确定");
        System.out.println("H4 " + device.report());
        device.type("et_name", "午餐米饭二");
        device.tap("tv_save");
        device.waitMs(2000);
        System.out.println("H5 " + device.report());
        device.tap("我的");
        System.out.println("H6 " + device.report());
        device.tap("ll_my_pair");
        System.out.println("H7 " + device.report());
    }

    @Test
    public void probe7() throws Exception {
        openPairDialog();
        device.tap("自由配餐");
        device.tap("tv_add_material");
        device.tap("馒头（均值）");
        device.tap("fl_back");
        device.tap("tv_query_material");
        System.out.println("E1 " + device.report());
        device.tap("spinner_query_element");
        System.out.println("E2 " + device.report());
        device.tap("钙(mg)");
        System.out.println("E3 " + device.report());
        device.tap("奶酪");
        device.tap("馒头（均值）");
        device.tap("tv_add_to_pair");
        System.out.println("E4 " + device.report());
        device.tap("谷薯类");
        System.out.println("E5 " + device.report());
        device.tap("米饭（蒸）");
        device.tap("0");
        System.out.println("E6 " + device.report());
        device.tap("5"); device.tap("0");
        System.out.println("E7 " + device.report());
        device.tap("tv_confirm");
        System.out.println("E8 " + device.report());
    }
}

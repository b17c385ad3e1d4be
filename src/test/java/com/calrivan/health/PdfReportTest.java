package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;

import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PdfReportTest extends AppTest {
    void probeLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        com.calrivan.health.bean.net.NMasterBean n = new com.google.gson.Gson().fromJson(postJson("GetMemberBasicInfo", "username", phone), com.calrivan.health.bean.net.NMasterBean.class);
        MasterBean b = n.toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, MasterBean.class);
        com.calrivan.health.db.DataDBHelper.getInstance().saveMasterLogin(b);
    }

    @Test
    public void probe() throws Exception {
        probeLogin("13800000002");
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        server.orderPaid(postJson("AddMemberOrder", "userId", uid, "rechargeId", "1").getAsJsonObject().getAsJsonObject("result").get("orderId").getAsString());
        postJson("AddCustomerInfoV2", "userid", uid, "name", "张三", "sex", "-1", "birth", "315504000000", "height", "170", "weight", "65", "pal", "1", "special", "0");
        String cid = null;
        for (com.google.gson.JsonElement e : postJson("GetCustomerInfoV2", "userid", uid).getAsJsonArray())
            if (e.getAsJsonObject().get("Name").getAsString().equals("张三")) cid = e.getAsJsonObject().get("id").getAsString();
        String day = "{\"meals\":{\"0\":{\"dishes\":[{\"name\":\"牛奶\",\"materials\":[{\"code\":\"10-1-101\",\"weight\":250}]},{\"name\":\"馒头\",\"materials\":[{\"code\":\"01-1-404\",\"weight\":60}]}]},"
                + "\"1\":{\"dishes\":[{\"name\":\"土豆炖牛肉\",\"materials\":[{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},{\"code\":\"20-7-102\",\"weight\":2}]}]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String empty = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        StringBuilder pc = new StringBuilder("[" + day);
        for (int i = 1; i < 7; i++) pc.append(",").append(empty);
        pc.append("]");
        String mc = "{\"materials\":{\"0\":[{\"code\":\"10-1-101\",\"weight\":250},{\"code\":\"01-1-404\",\"weight\":60},{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},{\"code\":\"20-7-102\",\"weight\":2}],\"1\":[],\"2\":[],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}";
        String advice = "[{\"title\":{\"content\":\"1.少盐\"},\"contents\":[{\"content\":\"（1）每天不超过5克\"}]}]";
        System.out.println("ADD " + postJson("AddPairInfo", "userid", uid, "name", "减脂餐", "pairtype", "0", "template", "0", "advice", advice, "paircontent", pc.toString(), "materialcontent", mc, "targetid", cid));
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        System.out.println("R1 " + device.report());
        device.tap("张三");
        System.out.println("R2 " + device.report());
        device.tap("fl_customer_history");
        System.out.println("R3 " + device.report());
        device.tap("ll_word_pair");
        System.out.println("R4 " + device.report());
        device.waitMs(2500);
        System.out.println("R5 " + device.report());
        device.waitMs(2500);
        System.out.println("R5b " + device.dialogTexts());
        device.tap("confirm_button");
        System.out.println("R6 " + device.report());
        device.waitMs(3000);
        System.out.println("R7 " + device.report());
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "FoodPairing");
        for (java.io.File f : dir.listFiles()) { System.out.println("FILE " + f + " " + f.length()); java.nio.file.Files.copy(f.toPath(), new java.io.File("/tmp/pdfpay/out.pdf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
        for (int i = 0; i < 5; i++) { android.graphics.Bitmap b = null; java.io.File jf = new java.io.File("/tmp/pdfpay/page" + i + ".jpg"); byte[] jb = java.nio.file.Files.readAllBytes(jf.toPath()); b = android.graphics.BitmapFactory.decodeByteArray(jb, 0, jb.length); try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/pdfpay/p" + i + ".png")) { android.graphics.Bitmap.createScaledBitmap(b, 620, 877, true).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); } }
    }
}

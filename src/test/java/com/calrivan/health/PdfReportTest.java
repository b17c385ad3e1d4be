package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.WordListActivity;
import com.google.gson.JsonElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The PDF report of a saved plan (CreateWordActivity) and the document lists with their PDFDialog. */
public class PdfReportTest extends AppTest {
    private static final String EMPTY_DAY = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";

    private final File folder = new File(Environment.getExternalStorageDirectory(), "FoodPairing");

    /** A member dietitian with customer 张三 and, saved on the backend as PairEndActivity saves it, a plan with dishes on Monday and Wednesday. */
    void savedPlan(boolean member) throws Exception {
        probeLogin("13800000021"); // TODO loginAs
        if (member) makeMember(1);
        String uid = Global.getDataManager().getData(MasterBean.class).uid, cid = null;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "张三", "sex", "-1", "birth", "315504000000", "height", "170", "weight", "65", "pal", "1", "special", "0");
        for (JsonElement e : postJson("GetCustomerInfoV2", "userid", uid).getAsJsonArray())
            if (e.getAsJsonObject().get("Name").getAsString().equals("张三")) cid = e.getAsJsonObject().get("id").getAsString();
        String monday = "{\"meals\":{\"0\":{\"dishes\":[{\"name\":\"牛奶\",\"materials\":[{\"code\":\"10-1-101\",\"weight\":250}]}]},"
                + "\"1\":{\"dishes\":[{\"name\":\"土豆炖牛肉\",\"materials\":[{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},{\"code\":\"20-7-102\",\"weight\":2}]}]},"
                + "\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String wednesday = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[{\"name\":\"米饭\",\"materials\":[{\"code\":\"01-2-401\",\"weight\":150}]}]},\"3\":{\"dishes\":[]}}}";
        String content = "[" + monday + "," + EMPTY_DAY + "," + wednesday + "," + EMPTY_DAY + "," + EMPTY_DAY + "," + EMPTY_DAY + "," + EMPTY_DAY + "]";
        String materials = "{\"materials\":{\"0\":[{\"code\":\"10-1-101\",\"weight\":250},{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},"
                + "{\"code\":\"20-7-102\",\"weight\":2}],\"1\":[],\"2\":[{\"code\":\"01-2-401\",\"weight\":150}],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}";
        String advice = "[{\"title\":{\"content\":\"1.清淡饮食\"},\"contents\":[{\"content\":\"（1）每天食盐不超过5克\"}]}]";
        postJson("AddPairInfo", "userid", uid, "name", "减脂餐", "pairtype", "0", "template", "0", "advice", advice,
                "paircontent", content, "materialcontent", materials, "targetid", cid);
    }

    void probeLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        com.calrivan.health.bean.net.NMasterBean n = new com.google.gson.Gson().fromJson(postJson("GetMemberBasicInfo", "username", phone), com.calrivan.health.bean.net.NMasterBean.class);
        MasterBean b = n.toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, MasterBean.class);
        com.calrivan.health.db.DataDBHelper.getInstance().saveMasterLogin(b);
    }

    private static int pages(File pdf) throws Exception {
        Matcher m = Pattern.compile("/Type /Page\\b(?!s)").matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    @org.junit.Ignore @Test
    public void exportSavedPlanListRenameDelete() throws Exception {
        System.out.println("T " + System.currentTimeMillis());savedPlan(true);System.out.println("T " + System.currentTimeMillis());
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));System.out.println("T0 " + System.currentTimeMillis() + device.report());
        device.tap("张三"); System.out.println("T " + System.currentTimeMillis() + " device.tap(张三);");
        device.tap("fl_customer_history"); System.out.println("T " + System.currentTimeMillis() + " device.tap(fl_customer_history);");
        device.tap("ll_word_pair"); System.out.println("T " + System.currentTimeMillis() + device.report() + " device.tap(ll_word_pair);");
        for (int i = 0; i < 20 && !device.dialogTexts().contains("是否生产高清版PDF报告"); i++) device.waitMs(500); System.out.println("T " + System.currentTimeMillis() + device.report() + " device.waitMs(3000);");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("是否生产高清版PDF报告"));
        device.tap("confirm_button"); System.out.println("T " + System.currentTimeMillis() + " device.tap(confirm_button);");
        device.waitMs(2500);

        System.out.println("T " + System.currentTimeMillis() + device.report());
        assertTrue(device.top() instanceof WordListActivity);
        String name = "张三减脂餐_" + new java.text.SimpleDateFormat("yyyy年M月d日").format(new java.util.Date());
        File pdf = new File(folder, name + ".pdf");
        assertTrue(device.texts(), device.texts().contains("本地文档(1) | PDF | " + name));
        // cover, letter, Monday's and Wednesday's tables, analysis, advice
        assertEquals(6, pages(pdf));

        device.back();
        device.tap("配餐报告");
        assertTrue(device.texts(), device.texts().contains(name));
        device.tap("ll_word");
        device.tap("ll_rename");
        device.type("edit_text", "张三的报告");
        device.tap("tv_confirm");
        File renamed = new File(folder, "张三的报告.pdf");
        assertFalse(pdf.exists());
        assertEquals(6, pages(renamed));
        assertTrue(device.texts(), device.texts().contains("张三的报告"));

        device.tap("ll_word");
        device.tap("ll_del");
        device.tap("确定");
        assertFalse(renamed.exists());
        assertFalse(device.texts(), device.texts().contains("张三的报告"));
    }
}

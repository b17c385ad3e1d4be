/*
 * Tests PDF export of a plan saved directly on the backend. It then manages the exported file
 * through the document lists: rename, delete, show location and open. savedPlan builds the shared
 * starting point, and await steps the simulated clock because the app shows its screens after
 * timed delays. The checks read the PDF from external storage and count its pages, and they read
 * the view Intent the app hands outside.
 */
package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.calrivan.health.view.activity.WordListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The PDF report of a saved plan (CreateWordActivity) and the document lists with their PDFDialog. */
public class PdfReportTest extends AppTest {
    /**
     * A day with all four meal slots empty, used for the five days without dishes.
     */
    private static final String EMPTY_DAY = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";

    /**
     * Folder under external storage where the exported PDFs are expected to appear.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "FoodPairing");

    /** The signed-in dietitian (a paid member if asked) with customer 张三 and, saved on the backend as PairEndActivity saves it, a plan with dishes on Monday and Wednesday; the customer's plan history open. */
    private void savedPlan(boolean member) throws Exception {
        loginAs("13800000021");
        if (member) makeMember(1);
        String cid = customer("张三", "birth", "315504000000", "weight", "65");
        String monday = "{\"meals\":{\"0\":{\"dishes\":[{\"name\":\"牛奶\",\"materials\":[{\"code\":\"10-1-101\",\"weight\":250}]}]},"
                + "\"1\":{\"dishes\":[{\"name\":\"土豆炖牛肉\",\"materials\":[{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},{\"code\":\"20-7-102\",\"weight\":2}]}]},"
                + "\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        String wednesday = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[]},\"2\":{\"dishes\":[{\"name\":\"米饭\",\"materials\":[{\"code\":\"01-2-401\",\"weight\":150}]}]},\"3\":{\"dishes\":[]}}}";
        // Seven days in order from Monday, with Monday at index 0 and Wednesday at index 2, so the
        // report has two day tables.
        String content = "[" + monday + "," + EMPTY_DAY + "," + wednesday + "," + EMPTY_DAY + "," + EMPTY_DAY + "," + EMPTY_DAY + "," + EMPTY_DAY + "]";
        // Materials per day index; day 0 lists the four ingredients of Monday's two dishes and day
        // 2 the rice, matching paircontent.
        String materials = "{\"materials\":{\"0\":[{\"code\":\"10-1-101\",\"weight\":250},{\"code\":\"08-2-101\",\"weight\":50},{\"code\":\"02-1-101\",\"weight\":100},"
                + "{\"code\":\"20-7-102\",\"weight\":2}],\"1\":[],\"2\":[{\"code\":\"01-2-401\",\"weight\":150}],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}";
        String advice = "[{\"title\":{\"content\":\"1.清淡饮食\"},\"contents\":[{\"content\":\"（1）每天食盐不超过5克\"}]}]";
        postJson("AddPairInfo", "userid", uid(), "name", "减脂餐", "pairtype", "0", "template", "0", "advice", advice,
                "paircontent", content, "materialcontent", materials, "targetid", cid);
        home();
        device.tap("张三");
        device.tap("fl_customer_history");
    }

    private static int pages(File pdf) throws Exception {
        // ISO-8859-1 maps every byte to one char, so binary streams cannot break the scan. The \b
        // keeps "/Type /Pages" from counting, because "s" after "Page" leaves no word boundary.
        Matcher m = Pattern.compile("/Type /Page\\b").matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /** Lets the clock run until the text is on the screen or in a dialog (the app works on timed delays). */
    private void await(String text) {
        // Polls at most 40 × 250 ms, which is 10 s of simulated time, and returns quietly if the
        // text never shows; the next tap or assert then fails instead.
        for (int i = 0; i < 40 && !(device.dialogTexts() + device.texts()).contains(text); i++) device.waitMs(250);
    }

    private String fileName() {
        // Customer name, plan name and today's date with unpadded month and day, for example
        // 张三减脂餐_2024年3月5日 style output.
        return "张三减脂餐_" + new SimpleDateFormat("yyyy年M月d日").format(new Date());
    }

    @Test
    public void exportSavedPlanListRenameDelete() throws Exception {
        savedPlan(true);
        device.tap("ll_word_pair");
        await("是否生产高清版PDF报告");
        device.tap("普通版 适宜微信分享");
        // After the standard-quality export the app lands on WordListActivity listing the single
        // new document.
        await("本地文档(1)");

        assertTrue(device.top() instanceof WordListActivity);
        File pdf = new File(folder, fileName() + ".pdf");
        assertTrue(device.texts(), device.texts().contains("本地文档(1) | PDF | " + fileName()));
        // cover, letter, Monday's and Wednesday's tables, analysis, advice
        assertEquals(6, pages(pdf));

        device.back();
        device.tap("配餐报告");
        // The same file is reachable from the 配餐报告 list, which is where rename and delete are
        // driven.
        assertTrue(device.texts(), device.texts().contains(fileName()));
        device.tap("ll_word");
        device.tap("重命名");
        device.type("edit_text", "张三的报告");
        device.tap("tv_confirm");
        File renamed = new File(folder, "张三的报告.pdf");
        // Renaming moves the file itself: the old name is gone and the new file keeps all six
        // pages.
        assertFalse(pdf.exists());
        assertEquals(6, pages(renamed));
        assertTrue(device.texts(), device.texts().contains("张三的报告"));

        device.tap("ll_word");
        device.tap("删除");
        device.tap("确定");
        assertFalse(renamed.exists());
        assertFalse(device.texts(), device.texts().contains("张三的报告"));
    }

    @Test
    public void nonMemberExportsFromPlanEndAndOpensTheDocument() throws Exception {
        // Without membership, reopening and finishing the plan passes two "继续" prompts before the
        // export choice appears.
        savedPlan(false);
        device.tap("减脂餐");
        await("继续");
        device.tap("继续");
        device.tap("去配菜");
        device.tap("完成");
        device.tap("确定");
        device.tap("生成PDF报告");
        await("不续费将无法保存配餐");
        device.tap("继续");
        await("是否生产高清版PDF报告");
        device.tap("高清版 适宜打印");
        await("本地文档(1)");
        File pdf = new File(folder, fileName() + ".pdf");
        assertEquals(6, pages(pdf));

        device.tap("ll_word");
        device.tap("文件位置");
        // 文件位置 reports the absolute path of the PDF as a toast.
        assertEquals(pdf.getAbsolutePath(), device.latestToast());
        device.tap("打开");
        device.tap("继续");
        // The newest Intent sent outside the app is the viewer request from 打开.
        Intent view = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.calrivan.health.fileProvider", view.getData().getAuthority());
        // The content URI goes through the app's FileProvider, with external storage exposed under
        // /external.
        assertEquals("/external/FoodPairing/" + pdf.getName(), view.getData().getPath());
    }
}

/*
 * Exercises the daily log calendar and the health report screens through the inherited device and
 * backend helpers, checking both what the screen shows and what the backend stores. Each test logs
 * in under its own phone number, seeds customers, logs or report images through postJson, then
 * navigates by tapping ids or visible texts. openLog reaches a customer's log from the home
 * screen. image uploads a flat coloured JPEG. marked crops a screenshot of the calendar to today's
 * cell, and has scans bitmaps with a colour tolerance so JPEG noise still matches.
 */
package com.calrivan.health;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import com.calrivan.health.view.activity.LogReportActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;

/** The daily log calendar, the health archive image and the saved archives. */
public class DailyLogTest extends AppTest {
    /**
     * Built once with the test object; the month label, today's calendar cell and the expected
     * CreatedDate midnight are all derived from this one instance.
     */
    private final Calendar today = Calendar.getInstance();

    @Test
    public void addTodaysLogEditItsFieldsAndSeeTheDayMarkedAfterReopening() throws IOException {
        loginAs("13800000121");
        String id = customer("李雷");
        openLog("李雷");
        assertTrue(device.texts(), device.texts().contains("今日还没有日志"));
        assertFalse(marked());
        device.tap("添加日志");
        device.tap("item_view1");
        // The ruler value this drag lands on is checked after reopening as 60.5kg.
        device.drag(device.find("ruler_view"), 300, 100);
        device.tap("确定");
        device.tap("ll_blood2");
        device.drag(device.find("ruler_view"), 300, 200);
        device.tap("确定");
        device.tap("ll_food");
        device.type("edit_text", "早餐：燕麦 牛奶");
        device.tap("确定");
        device.back();

        openLog("李雷");
        assertTrue(marked());
        assertTrue(device.texts(), device.texts().contains("60.5kg"));
        // find scrolls an off-screen view into sight, so the blood row's text becomes part of
        // texts() for the next assertion.
        device.find("ll_blood2");
        assertTrue(device.texts(), device.texts().contains("10.3mmom/L"));
        assertTrue(device.texts(), device.texts().contains("早餐：燕麦 牛奶"));
        JsonArray logs = postJson("GetDailyLogList", "customerID", id).getAsJsonArray();
        assertEquals(logs.toString(), 1, logs.size());
        JsonObject log = logs.get(0).getAsJsonObject();
        assertEquals(id, log.get("CustomerID").getAsString());
        assertEquals("60.5", log.get("BodyWeight").getAsString());
        // All four glucose slots are packed into one string; only the after-meal slot, the one set
        // above, holds a number.
        assertEquals("空腹未填写餐前未填写餐后10.3睡前未填写", log.get("Glu").getAsString());
        assertEquals("早餐：燕麦 牛奶", log.get("FoodDescription").getAsString());
        // GregorianCalendar with only year, month and day gives local midnight, and the backend's
        // CreatedDate must carry exactly those milliseconds in the /Date(ms)/ form.
        Calendar midnight = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("/Date(" + midnight.getTimeInMillis() + ")/", log.get("CreatedDate").getAsString());
    }

    @Test
    public void aFutureDayIsRefusedAndBackToTodayFromAPastDay() throws IOException {
        loginAs("13800000122");
        String id = customer("李雷");
        openLog("李雷");
        // Calendar.MONTH is zero-based, so one is added to match the shown label.
        String month = String.valueOf(today.get(Calendar.MONTH) + 1);
        View calendar = device.find("calendar_view");
        // Swiping from 90% to 10% of the width turns the calendar to the next month.
        device.drag(calendar, calendar.getWidth() * 0.9f, calendar.getWidth() * 0.1f);
        // Zero-based MONTH plus two is next month's label, wrapping December: MONTH 11 gives 11 +
        // 2 - 12 = 1.
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 2 - (month.equals("12") ? 12 : 0)), text("show_month_view"));
        // A tap in the middle of a future month hits a future day, which is refused and sends the
        // calendar back to the current month.
        device.tap(calendar);
        assertEquals("不能编辑以后的日期", device.latestToast());
        assertEquals(month, text("show_month_view"));
        assertTrue(device.texts().contains("今日还没有日志"));

        // Swiping the other way turns to the previous month, where the tapped day is in the past
        // and accepted.
        device.drag(calendar, calendar.getWidth() * 0.1f, calendar.getWidth() * 0.9f);
        device.tap(calendar);
        assertNotEquals(month, text("show_month_view"));
        device.tap("今天");
        assertEquals(month, text("show_month_view"));
        // Browsing days creates no log.
        assertEquals(0, postJson("GetDailyLogList", "customerID", id).getAsJsonArray().size());
    }

    /** The account of another dietitian, whose customer record this dietitian has taken over: its log is covered. */
    @Test
    public void anAccountCustomersLogFromAnotherDietitianIsCovered() throws IOException {
        String other = appUser("13800000124");
        JsonObject own = postJson("GetAccountCustomer", "accountId", other).getAsJsonArray().get(0).getAsJsonObject();
        // The log is seeded directly on the other account's customer, dated today.
        postJson("AddDailyLog", "customerID", own.get("id").getAsString(), "createdDate", day(today.getTime()), "bodyWeight", "55");
        loginAs("13800000123");
        postJson("UpdateCustomerDietitian", "userid", uid(), "accountId", other);
        openLog(own.get("Name").getAsString());
        assertTrue(device.texts(), device.texts().contains("55kg"));
        device.tap("item_view1");
        // Tapping the weight item opens no dialog, and the next line shows the stored weight still
        // reads 55.
        assertEquals("", device.dialogTexts());
        assertEquals("55", postJson("GetDailyLogList", "customerID", own.get("id").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("BodyWeight").getAsString());
    }

    @Test
    public void theArchiveImageOfARangeIsSavedAndOpensFromTheReportsList() throws IOException {
        loginAs("13800000125");
        String id = customer("李雷");
        String[][] logs = {{"2024-3-5", "71"}, {"2024-3-12", "70.4"}, {"2024-3-20", "69.8"}};
        // Only the logs from the 12th on fall in the range picked below, so the report lists
        // 2024-03-12.
        for (String[] l : logs) postJson("AddDailyLog", "customerID", id, "createdDate", l[0], "bodyWeight", l[1]);
        // The two image types get distinct colours so the saved report can be searched for each
        // one separately.
        image(id, "1", Color.BLUE);
        image(id, "3", Color.RED);
        File dir = new File(Environment.getExternalStorageDirectory(), "FoodPairing/GLReports");
        // mkdirs is true only if the folder did not exist yet; the file for another name must not
        // appear in this customer's list.
        assertTrue(dir.mkdirs() && new File(dir, "王五_2024年3月1日.jpg").createNewFile());
        home();
        device.tap("李雷");
        device.tap("menu_edit_customer");
        device.tap("生成健康报告");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("选择起始日期"));
        // find matches the exact text "12" before looser matches, so this picks the 12th as start
        // date.
        device.tap("12");
        device.tap("确定");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("选择结束日期"));
        device.tap("确定");
        device.waitMs(1500);
        assertEquals("", device.dialogTexts());
        assertTrue(device.texts(), device.texts().contains("2024-03-12"));

        device.tap("分享");
        device.tap("发送给朋友");
        device.tap("分享");
        device.tap("保存到手机");
        // The saved name is the customer's name plus today's date without zero padding, e.g.
        // 李雷_2024年3月5日.jpg.
        File saved = new File(dir, "李雷_" + new SimpleDateFormat("yyyy年M月d日").format(new Date()) + ".jpg");
        assertTrue(device.latestToast(), saved.isFile());
        Bitmap jpeg = decode(saved);
        assertTrue(jpeg.getHeight() > jpeg.getWidth());
        assertTrue("the photo is drawn in", has(jpeg, Color.BLUE));
        assertTrue("the report is drawn in", has(jpeg, Color.RED));

        device.back();
        device.tap("fl_customer_history");
        device.tap("健康档案");
        assertFalse(device.texts(), device.texts().contains("王五"));
        // Report list entries show the file name without its .jpg ending.
        device.tap(saved.getName().replace(".jpg", ""));
        assertTrue(device.top() instanceof LogReportActivity);
        PhotoView photo = (PhotoView) device.find("photo_view");
        // The viewer holds the saved image at its full height, and the next line checks it can
        // zoom.
        assertEquals(jpeg.getHeight(), photo.getDrawable().getIntrinsicHeight());
        assertTrue(photo.getMaximumScale() > 1);
        assertNotNull(device.find("分享"));
    }

    @Test
    public void aReportWiderThanTallOpensFromTheReportsList() throws IOException {
        loginAs("13800000126");
        customer("李雷");
        File dir = new File(Environment.getExternalStorageDirectory(), "FoodPairing/GLReports");
        // 80 by 40 pixels, wider than tall; the viewer must still load it at its height of 40.
        Bitmap wide = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        assertTrue(dir.mkdirs());
        try (FileOutputStream o = new FileOutputStream(new File(dir, "李雷_2024年3月1日.jpg"))) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        home();
        device.tap("李雷");
        device.tap("fl_customer_history");
        device.tap("健康档案");
        device.tap("李雷_2024年3月1日");
        PhotoView photo = (PhotoView) device.find("photo_view");
        assertEquals(40, photo.getDrawable().getIntrinsicHeight());
        assertNotNull(device.find("分享"));
    }

    /** The workbench row's log button of the customer. */
    private void openLog(String name) {
        home();
        device.tap(inRow(name, "fl_customer_log"));
    }

    private void image(String customerId, String type, int color) throws IOException {
        // The 60 by 40 image is dated 2024-3-12 so it falls inside the report range; NO_WRAP keeps
        // the base64 value on one line.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        postJson("AddCustomerHealthImg", "customerID", customerId, "createdDate", "2024-3-12", "imgType", type, "img", Base64.encodeToString(o.toByteArray(), Base64.NO_WRAP));
    }

    private static String day(Date d) {
        // No zero padding, e.g. 2024-3-5, the same form as the seeded dates.
        return new SimpleDateFormat("yyyy-M-d").format(d);
    }

    /** Whether today's cell on the calendar shows the orange dot of a day with a log. */
    private boolean marked() throws IOException {
        View pager = device.find("calendar_view");
        Bitmap screen = decode(device.shot("calendar"));
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        // Index of today's cell in a Monday-first grid: DAY_OF_WEEK runs Sunday 1 to Saturday 7,
        // so (dow + 5) % 7 maps Monday to 0. If the month starts on a Wednesday (4), the 10th is
        // at 2 + 9 = 11, which is row 1, column 4.
        int index = (new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK) + 5) % 7 + today.get(Calendar.DAY_OF_MONTH) - 1;
        int w = pager.getWidth() / 7, h = pager.getHeight() / 6, x0 = at[0] + index % 7 * w, y0 = at[1] + index / 7 * h;
        // Only the bottom quarter of the cell is searched, where the dot is drawn.
        return has(Bitmap.createBitmap(screen, x0, y0 + h * 3 / 4, w, h / 4), 0xFFF59E0B);
    }

    private static Bitmap decode(File f) throws IOException {
        byte[] bytes = java.nio.file.Files.readAllBytes(f.toPath());
        // BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean has(Bitmap b, int color) {
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                // A pixel matches when its red, green and blue differences sum below 40, ignoring
                // alpha: 240,10,5 against pure red gives 15 + 10 + 5 = 30.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 40)
                    return true;
            }
        // A bitmap with no matching pixel, or with no pixels, gives false.
        return false;
    }
}

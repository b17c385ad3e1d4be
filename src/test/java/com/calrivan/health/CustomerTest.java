package com.calrivan.health;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** The workbench, adding and editing customers, the customer screen, search, finding app users, my customers. */
public class CustomerTest extends AppTest {
    @Test
    public void addTwoCustomersLabelThemAndFindThemUnderTheirTabs() throws IOException {
        workbench("13800000101");
        addCustomer("张三", "男", "170cm");
        addCustomer("李四", "女", "160cm");
        // The dietitian's own record is listed first. The assertions expect a name made from the
        // phone's last four digits.
        assertEquals(List.of("营养师0101", "张三", "李四"), rows());
        label("张三", "会员");
        label("李四", "意向");
        assertEquals("会员", stored("张三").get("Label").getAsString());

        // Each tab filters the rows by label. Nobody carries the 团队 label, so that tab is empty.
        device.tap("会员");
        assertEquals(List.of("张三"), rows());
        device.tap("意向");
        assertEquals(List.of("李四"), rows());
        device.tap("团队");
        assertEquals(List.of(), rows());
        device.tap("创建本地客户");
        assertEquals("自建客户", title());
        device.back();
        device.tap("全部");

        // added on another phone: shows after a pull, and after the tab is selected again
        customer("王五", "sex", "0", "height", "160", "weight", "55");
        // Records added on the backend only show after the list reloads, here through a pull of
        // 400 pixels.
        device.pull(device.find("refreshLayout"), 400);
        assertEquals(List.of("营养师0101", "张三", "李四", "王五"), rows());
        customer("赵六", "sex", "0", "height", "160", "weight", "55");
        device.tap("我的");
        // Selecting the first tab of the TabHost again also reloads the list.
        device.tap(((ViewGroup) device.top().findViewById(android.R.id.tabs)).getChildAt(0));
        assertEquals(List.of("营养师0101", "张三", "李四", "王五", "赵六"), rows());

        // the customer side lists the dietitian's own customers, not app accounts; going back needs membership
        device.tap("fl_switch_master");
        assertEquals(List.of("张三", "李四", "王五", "赵六"), rows());
        // The switch tap follows the previous tap too closely, so without this wait the double-tap
        // guard would drop it.
        pause();
        device.tap("fl_switch_customer");
        device.waitMs(1500);
        // Without membership the app offers renewal instead of switching, and the customer-side
        // tab stays present.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？"));
        assertNotNull(device.find("fl_tab2_01"));
    }

    @Test
    public void addRefusesMissingFieldsThenSavesEveryFieldAndEditsIt() throws IOException {
        workbench("13800000102");
        device.tap("fl_tab_01");
        // Each save reports the first missing field. Each pass fills the field just reported, so
        // the next save names the next field. The weight is never filled in the loop, so the
        // fourth toast is the last.
        String[] missing = {"姓名不能为空", "出生日期不能为空", "身高不能为空", "体重不能为空"};
        for (int i = 0; i < missing.length; i++) {
            pause();
            device.tap("btn_save");
            assertEquals(missing[i], device.latestToast());
            if (i == 0) edit("item_name", "孙七");
            if (i == 1) pick("item_birth", null);
            if (i == 2) pick("item_height", "164cm");
        }
        // Confirming the sex dialog without picking keeps 女, which is stored as 0.
        pick("item_sex", null);
        assertEquals("女", value("item_sex"));
        pick("item_pal", "中");
        pick("item_special", "孕中期");
        // Of the 15 digits typed, the field keeps the first 11.
        edit("item_phone", "138001380001234");
        assertEquals("13800138000", value("item_phone"));
        edit("item_wx", "sun7");
        device.tap("item_weight");
        // The ruler drag changes the weight. The exact value is not pinned: only a stored value
        // other than 50.0 is required, and it is kept to check later that editing the height
        // leaves it unchanged.
        device.drag(device.find("ruler_view"), 300, 100);
        device.tap("tv_confirm");
        device.tap("btn_save");
        assertEquals("保存成功", device.latestToast());
        assertTrue(device.top() instanceof MainActivity);
        JsonObject c = stored("孙七");
        // Seven fields are compared in one string. Sex and PAL use the JsonElement's own text, so
        // numbers print bare. 中 is stored as PAL 2 and 孕中期 as Special 2.
        assertEquals("0 1990-06-16 164 2 2 13800138000 sun7", c.get("Sex") + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.get("Birth").getAsLong()))
                + " " + c.get("Height").getAsString() + " " + c.get("PAL") + " " + c.get("Special") + " " + c.get("Phone").getAsString() + " " + c.get("WxName").getAsString());
        String weight = c.get("Weight").getAsString();
        assertNotEquals("50.0", weight);

        device.tap(row("孙七"));
        assertEquals("孕中期", value("item_physiology"));
        device.tap("menu_edit_customer");
        device.tap("ll_menu1");
        assertEquals("资料修改", title());
        pick("item_height", "165cm");
        device.tap("btn_save");
        assertTrue(device.top() instanceof AccountCustomerActivity);
        assertEquals("165cm", value("item_height"));
        c = stored("孙七");
        assertEquals("165", c.get("Height").getAsString());
        assertEquals(weight, c.get("Weight").getAsString());
    }

    @Test
    public void customLabelServiceResetCustomEnergyAndDelete() throws IOException {
        workbench("13800000103");
        addCustomer("周八", "男", "170cm");
        String id = stored("周八").get("id").getAsString();
        // The service start is moved ten days back (86400000 ms per day) on the backend, so the
        // customer screen should count 10 days.
        postJson("UpdateCustomerServiceStartTime", "id", id, "serviceStartTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L)));
        device.pull(device.find("refreshLayout"), 400);
        device.tap(row("周八"));
        assertEquals("已服务10天", text("tv_customer_serve"));

        device.tap("fl_label");
        device.tap("自定义");
        device.tap("tv_confirm");
        device.type("edit_text", "五个字标签");
        device.tap("tv_confirm");
        // A five-character label is refused with a toast and the dialog stays open, so the next
        // entry goes into the same field.
        assertEquals("支持输入4个字", device.latestToast());
        device.type("edit_text", "老客户");
        device.tap("tv_confirm");
        assertEquals("老客户", text("tv_label"));
        assertEquals("老客户", stored("周八").get("Label").getAsString());

        // Reset shows 0 days at once. A second dialog follows, and afterwards the stored start is
        // in the /Date( form.
        device.tap("tv_customer_reset");
        device.tap("确定");
        assertEquals("已服务0天", text("tv_customer_serve"));
        device.tap("确定");
        assertTrue(stored("周八").get("ServiceStartTime").getAsString().startsWith("/Date("));
        device.back();
        device.tap(row("周八"));
        assertEquals("已服务0天", text("tv_customer_serve"));

        device.tap("体格评价");
        // The computed energy is shown before the custom value replaces it.
        assertEquals("2250", text("tv_energy"));
        device.tap("iv_custom_energy");
        device.type("edit_text", "1800");
        device.tap("tv_confirm");
        device.waitMs(400);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("设置成功"));
        device.tap("确定");
        assertEquals("1800", text("tv_energy"));
        assertEquals(1800, stored("周八").get("CustomEnergy").getAsInt());

        device.tap("menu_edit_customer");
        device.tap("ll_menu3");
        // For a customer the dietitian created, delete warns that everything is lost, and the
        // record disappears from the backend.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("将该客户资料，配餐信息等全部删除，并且无法找回！"));
        device.tap("删除");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(List.of("营养师0103"), rows());
        assertNull(stored("周八"));
    }

    @Test
    public void findAnAppUserByPhoneAddThemRemarkThemAndRemoveThem() throws IOException {
        // The app user is registered first, so the phone search finds an account.
        appUser("13900000204");
        workbench("13800000104");
        device.tap("fl_tab_02");
        search("13900000204");
        assertTrue(device.top() instanceof CustomerAddActivity);
        assertEquals("添加", text("tv_add"));
        device.tap("tv_add");
        assertEquals("已添加", text("tv_add"));
        // Adding ties the record to this dietitian by storing its uid as UserId.
        assertEquals(uid(), stored("营养师0204").get("UserId").getAsString());
        device.back();
        // Two backs return to the workbench.
        device.back();
        assertEquals(List.of("营养师0204", "营养师0104"), rows());

        device.tap(row("营养师0204"));
        // An app user's record that is not filled in opens only a dialog asking to contact the
        // customer.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("请联系客户完善个人资料"));
        device.tap("确定");
        // Kept before the rename, because the record is later looked up by its AccontID field
        // after it has left the workbench.
        JsonObject self = stored("营养师0204");
        filledIn("营养师0204", "吴九");
        device.tap(row("吴九"));
        assertEquals("客户资料", title());
        device.tap("menu_edit_customer");
        device.tap("设置备注");
        device.type("edit_text", "九妹");
        device.tap("tv_confirm");
        assertEquals("九妹", text("tv_top_name"));
        device.back();
        assertTrue(rows().contains("九妹"));

        device.tap("fl_tab_04");
        search("九妹");
        assertEquals(List.of("吴九"), rows());
        device.tap(row("吴九"));
        device.tap("menu_edit_customer");
        device.tap("ll_menu3");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("将该客户从工作台移除，可以再次添加找回。"));
        device.tap("删除");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("删除成功"));
        device.tap("确定");
        assertNull(stored("吴九"));
        // After removal, the account's customer record belongs to the account itself again.
        JsonObject released = postJson("GetAccountCustomer", "accountId", self.get("AccontID").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(self.get("AccontID").getAsString(), released.get("UserId").getAsString());
    }

    @Test
    public void seekShowsWhyANumberCannotBeAddedAnUnknownNumberAndKeepsTheHistory() throws IOException {
        String other = appUser("13700000105");
        String taken = appUser("13900000115");
        // Another user claims this account, so the dietitian sees it as already taken.
        postJson("UpdateCustomerDietitian", "userid", other, "accountId", taken);
        workbench("13800000105");
        postJson("UpdateCustomerDietitian", "userid", uid(), "accountId", appUser("13900000125"));
        device.tap("fl_tab_02");
        // Each number is paired with the button text it must show. Tapping the button must not
        // change that text.
        String[][] cases = {{"13800000105", "无法添加自己"}, {"13900000125", "已添加"}, {"13900000115", "已被他人添加"}};
        for (String[] c : cases) {
            search(c[0]);
            assertEquals(c[0], c[1], text("tv_add"));
            device.tap("tv_add");
            assertEquals(c[0], c[1], text("tv_add"));
            device.back();
        }
        search("13600000105");
        assertEquals("该号码暂未注册", device.latestToast());
        search("1360000010");
        assertEquals("请输入正确的手机号", device.latestToast());
        // The history lists newest first. It includes the unregistered number but not the
        // ten-digit one that failed the format check.
        assertEquals(List.of("13600000105", "13900000115", "13900000125", "13800000105"), texts("tv_history_use"));

        device.back();
        device.tap("fl_tab_02");
        // Tapping a history entry searches it again and moves it to the top.
        device.tap("13900000115");
        device.waitMs(700);
        assertTrue(device.top() instanceof CustomerAddActivity);
        device.back();
        assertEquals(List.of("13900000115", "13600000105", "13900000125", "13800000105"), texts("tv_history_use"));
        device.tap("ll_history_clear");
        device.tap("确定");
        assertEquals(List.of(), texts("tv_history_use"));
    }

    @Test
    public void searchByNameAndPhoneAndOfferTheWayOnWhenNothingMatches() throws IOException {
        appUser("13900000106");
        workbench("13800000106");
        addCustomer("郑十", "男", "170cm");
        device.tap("fl_tab_04");
        // A partial name matches.
        search("郑");
        assertEquals(List.of("郑十"), rows());
        search("13800000106");
        assertEquals(List.of("营养师0106"), rows());
        search("13900000106");
        // If nothing matches a phone number, a link opens the add screen with that number filled
        // in.
        device.tap("查找此号码");
        device.waitMs(700);
        assertTrue(device.top() instanceof CustomerAddActivity);
        assertEquals("13900000106", text("tv_phone"));
        device.back();
        device.back();
        search("钱");
        device.tap("添加新客户");
        assertEquals("自建客户", title());
    }

    @Test
    public void myCustomersOpenTheProfileOrThePlanHistoryAndDeleteOwnOnes() throws IOException {
        workbench("13800000107");
        addCustomer("冯一", "女", "160cm");
        device.tap("我的");
        device.tap("ll_my_customer");
        // The count in the title includes the dietitian's own record.
        assertEquals("我的客户(2)", title());
        assertEquals(List.of("营养师0107", "冯一"), rows());
        device.tap(row("冯一"));
        assertTrue(device.top() instanceof CustomerActivity0);
        assertEquals("冯一", value("item_name"));
        device.back();
        List<View> history = new ArrayList<>();
        device.top().getWindow().getDecorView().findViewsWithText((ArrayList<View>) history, "历史配餐", View.FIND_VIEWS_WITH_TEXT);
        // Both rows show 历史配餐. Index 1 belongs to 冯一, because the own record comes first.
        device.tap(history.get(1));
        assertTrue(device.top() instanceof CustomerActivity0);
        assertEquals("冯一的历史资料", title());
        device.back();
        device.tap("ll_customer_del");
        device.tap("确定");
        assertEquals("我的客户(1)", title());
        assertNull(stored("冯一"));
    }

    /** The own record, once filled in, opens as "my profile" and its avatar goes to the backend. */
    @Test
    public void ownRecordOpensAsMyProfileAndItsAvatarIsUploaded() throws IOException {
        workbench("13800000108");
        filledIn("营养师0108", "营养师0108");
        device.tap(row("营养师0108"));
        assertEquals("我的资料", title());
        device.tap("civ_avatar");
        // The photo is queued before the tap that opens the picker, which takes it from
        // device.picks.
        device.picks.add(device.photo("face.jpg"));
        device.tap("fl_del_img");
        String head = postJson("GetMemberBasicInfo", "username", "13800000108").getAsJsonObject().getAsJsonArray("UserInfo").get(0).getAsJsonObject().get("Head").getAsString();
        // The backend keeps the uploaded avatar's file name, so it must end in .jpg.
        assertTrue(head, head.endsWith(".jpg"));
    }

    // ---------------------------------------------------------------- steps

    /** Signs in and opens the home screen on the workbench. */
    @Test
    public void birthDateOfFebruary29MovesToThe28thWhenTheYearIsNoLeapYear() throws IOException {
        // 29 February 1992 exists, but 1993 is not a leap year, so switching the year must pull
        // the day back to 28.
        workbench("13800000109");
        device.tap("fl_tab_01");
        device.tap("item_birth");
        wheelRow("wv_year", "1992");
        wheelRow("wv_month", "2");
        wheelRow("wv_day", "29");
        wheelRow("wv_year", "1993");
        device.tap("tv_confirm");
        assertEquals("1993年2月28日", value("item_birth"));
    }

    /** Brings the wheel's row with this text into view and taps it. */
    private void wheelRow(String wheel, String text) {
        // The wheel's first child holds one text row per value.
        ViewGroup rows = (ViewGroup) ((ViewGroup) device.find(wheel)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (!text.equals(((android.widget.TextView) row).getText().toString())) continue;
            // Scrolling the row into view at once, then letting the scroll settle, makes the tap
            // land on a row that is shown.
            row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
            device.settle();
            device.tap(row);
            return;
        }
        throw new AssertionError("no " + text + " on " + wheel);
    }

    private void workbench(String phone) {
        loginAs(phone);
        home();
    }

    /** The app user of this record fills in their profile on their own phone; the workbench is pulled to refresh. */
    private void filledIn(String record, String name) throws IOException {
        // Writes the profile straight to the backend as the app user's own phone would. A
        // customenergy of -1 is passed along with the rest.
        postJson("UpdateCustomerInfoV2", "id", stored(record).get("id").getAsString(), "name", name, "sex", "0", "birth", "631152000000",
                "height", "160", "weight", "55", "pal", "1", "special", "0", "customenergy", "-1");
        device.pull(device.find("refreshLayout"), 400);
    }

    private void label(String name, String label) {
        device.tap(row(name));
        pick("fl_label", label);
        // The label must show on the customer screen before going back.
        assertEquals(label, text("tv_label"));
        device.back();
    }

    private void search(String key) {
        device.type("et_search", key);
        // The enter key submits the search. The wait lets the results load.
        device.enter("et_search");
        device.waitMs(700);
    }

    private String title() {
        return text("tv_toolbar_title");
    }

    /** The value shown on a NewItemView row. */
    private String value(String id) {
        return ((com.calrivan.health.widget.NewItemView) device.find(id)).getValueString();
    }

    /** The names on the visible customer rows, top down. */
    private List<String> rows() {
        // texts counts only views with a visible area, so rows scrolled off screen are left out.
        return texts("tv_customer_name");
    }

    private View row(String name) {
        ArrayList<View> out = new ArrayList<>();
        device.top().getWindow().getDecorView().findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
        // Only shown name views of customer rows match, so the same text in the search box or a
        // title is ignored.
        for (View v : out) if (v.getId() == R.id.tv_customer_name && v.isShown()) return v;
        throw new AssertionError("no row " + name + ": " + device.report());
    }
}

/*
 * Drives the home screen through a simulated device, checking after each step which activity is on
 * top and which texts, dialogs and toasts show. Most tests sign in their own phone number and
 * prepare backend state with postJson before opening the home screen. From there they walk the
 * drawer, the "+" overlay and its own-profile gate, the 我的 tab, and the course and article
 * searches. Taps go through the local tap helper, which pauses before each one. Shares count as
 * done once the WeChat SDK logs a send request, and SMS sends are read from the device's outgoing
 * intents.
 */
package com.calrivan.health;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The home screen's drawer, "+" overlay and own-profile gate, 我的 tab, search, messages and web pages. */
public class HomeScreenTest extends AppTest {
    @Test
    public void drawerOpensDimsClosesAndEachRowLeadsToItsScreenThenTwoBacksLeave() throws Exception {
        home("13800000171");
        // The top bar content opens MasterActivity; back returns to the home screen so the drawer
        // can be tested.
        tap("ll_top_content");
        assertTrue(device.report(), device.top() instanceof MasterActivity);
        device.back();
        // Opening the drawer shows the cover at 0.88 alpha, and the header shows the account's
        // name and title with an avatar.
        tap("civ_search_bar");
        View cover = device.find("fl_main_cover");
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(0.88f, cover.getAlpha(), 0.01f);
        assertTrue(device.texts(), device.texts().contains("营养师0171 | 甘霖实习营养师"));
        assertNotNull(((ImageView) device.find("iv_avatar")).getDrawable());
        tap("fl_main_cover");
        assertEquals(View.GONE, cover.getVisibility());
        // A drag starting near the left edge (x 2 to 600) reopens the drawer, so the cover turns
        // visible again.
        device.drag(device.find("fl_tab_host"), 2, 600);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // Each drawer row is paired with the activity its tap must bring on top. The drawer stays
        // open after each back, which lets the loop tap the next row.
        Object[][] rows = {{"ll_login", MasterActivity.class}, {"ll_info", MasterActivity.class}, {"ll_my_customer", MyCustomerActivity.class},
                {"ll_my_pair", MyPairActivity.class}, {"ll_my_spot", SpotHistoryActivity.class}, {"ll_my_report", WordListActivity.class},
                {"ll_my_identification", MasterActivity.class}, {"ll_team", WebActivity.class}, {"ll_class", GetAutoActivity.class},
                {"ll_feedback", FeedBackActivity.class}, {"ll_setting", SettingActivity.class}};
        for (Object[] row : rows) {
            tap((String) row[0]);
            assertEquals(row[0] + ": " + device.report(), row[1], device.top().getClass());
            device.back();
        }
        // This account's own profile is not filled, so these two rows show the gate dialog instead
        // of opening; 稍后 dismisses it.
        for (String gated : new String[]{"ll_my_me", "ll_my_log"}) {
            tap(gated);
            assertTrue(gated, device.dialogTexts().contains("个人资料未完善"));
            tap("稍后");
        }
        tap("ll_update");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("当前已是最新版本"));
        tap("确定");

        // The first back only closes the drawer. The second warns with a toast. The sleep outlasts
        // the two-second window, so the third back warns again, and the fourth, inside the new
        // window, finishes the last activity.
        device.back();
        assertEquals(View.GONE, cover.getVisibility());
        device.back();
        assertEquals("再按一次退出", device.latestToast());
        Thread.sleep(2100);
        device.back();
        assertNotNull("a back more than 2 s later only warns again", device.top());
        device.back();
        assertNull(device.top());
    }

    @Test
    public void teamPageFromTheDrawerSignsInFirstThenLoadsTheConfiguredAddressAndShares() {
        // No one is signed in here, so the drawer header reads 登录 and the team row sends the user
        // to LoginActivity first; after signIn the app continues to the web page.
        home();
        tap("civ_search_bar");
        assertEquals("登录", text("tv_main_name"));
        tap("我的团队");
        assertTrue(device.top() instanceof LoginActivity);
        signIn("13800000172");
        assertTrue(device.report(), device.top() instanceof WebActivity);
        assertEquals("我的团队", text("tv_toolbar_title"));
        // The expected address is /web/team resolved against the test server's base URL.
        assertEquals(URI.create(server.baseUrl()).resolve("/web/team").toString(), shadowOf(webView()).getLastLoadedUrl());
        tap("menu_web_share2");
        tap("发送给朋友");
        device.waitMs(500);
        assertTrue(reachedWeChat());
    }

    @Test
    public void plusGateFillsTheOwnRecordResumesTheActionAndLetsTheOtherEntriesThrough() throws IOException {
        loginAs("13800000173");
        makeMember(1);
        home();
        tap("fl_plus");
        // 我的档案 is gated. After fillOwnRecord saves the record, the pending action resumes into
        // AccountCustomerActivity, and the backend marks the record Filled as 1.
        tap("我的档案");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用该功能前，请先完善个人资料"));
        fillOwnRecord();
        assertTrue(device.report(), device.top() instanceof AccountCustomerActivity);
        assertTrue(device.texts(), device.texts().contains("营养师0173"));
        assertEquals(1, own().get("Filled").getAsInt());
        device.back();

        // Back from a text entry leaves the overlay open, so 历史配餐 and 健康报告 can be tapped without
        // reopening it.
        assertTrue("the overlay stays open", device.texts().contains("历史配餐 | 健康报告"));
        tap("历史配餐");
        assertTrue(device.report(), device.top() instanceof CustomerHistoryActivity);
        device.back();
        tap("健康报告");
        assertTrue(device.report(), device.top() instanceof LogPrintActivity);
        device.back();

        // A boom button closes the overlay, which is why fl_plus is tapped again before the second
        // one.
        device.tap(boomButton(0));
        assertTrue(device.report(), device.top() instanceof LogActivity);
        device.back();
        assertFalse("a boom button closes the overlay", device.texts().contains("历史配餐 | 健康报告"));
        tap("fl_plus");
        device.tap(boomButton(1));
        assertTrue(device.report(), device.top() instanceof DishSpotActivity);
        // Opening the dish screen from the overlay leaves the static hasRoot flag set on
        // SpotHistoryActivity.
        assertTrue(SpotHistoryActivity.hasRoot);
        device.back();
        tap("civ_search_bar");
        // With the own record now filled, the rows that showed the gate dialog in the drawer test
        // open their screens.
        tap("ll_my_me");
        assertTrue(device.report(), device.top() instanceof MasterActivity);
        device.back();
        tap("ll_my_log");
        assertTrue(device.report(), device.top() instanceof LogActivity);
        device.back();
        device.back();
        tap("fl_plus");
        // The third boom button first shows a permission check text; after two seconds a dialog
        // offers the meal-planning choices.
        device.tap(boomButton(2));
        assertTrue(device.texts(), device.texts().startsWith("验证权限中..."));
        device.waitMs(2000);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("配餐方式 | 智能配餐"));
    }

    @Test
    public void anotherDietitianTakingOverIsAnnouncedOnceAndBackClosesTheOverlayFirst() throws IOException {
        home("13800000174");
        // The second phone's account becomes this account's dietitian, so the first overlay
        // opening must announce it.
        postJson("UpdateCustomerDietitian", "userid", appUser("13800000175"), "accountId", uid());

        tap("fl_plus");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("营养师0175 开始为您服务"));
        tap("确定");
        // While the overlay is open, back only closes it and must not trigger the exit warning
        // toast.
        device.back();
        assertFalse(device.texts(), device.texts().contains("历史配餐 | 健康报告"));
        assertNotEquals("再按一次退出", device.latestToast());
        tap("我的");
        // This account was not made a member, so the 我的 tab shows the membership as expired.
        assertTrue(device.texts(), device.texts().contains("会员有效期 | (已到期)"));
        tap("fl_plus");
        assertTrue(device.texts(), device.texts().contains("历史配餐 | 健康报告"));
        // The second opening of the overlay shows it with no dialog, proving the announcement
        // appears only once.
        assertEquals("shown once", "", device.dialogTexts());
    }

    @Test
    public void meTabShowsMembershipDaysAndItsRowsAndShortcutsLeadToTheirScreens() throws Exception {
        loginAs("13800000176");
        makeMember(1);
        home();
        tap("我的");
        assertTrue(device.texts(), device.texts().contains("营养师0176 | 营养师 | 会员有效期 | (使用期限：30天)"));
        assertNotNull(((ImageView) device.find("iv_avatar")).getDrawable());

        // This shortcut passes through the same gate as 我的档案. Once the record is filled, the later
        // table rows, this shortcut included, open their screens directly.
        tap("linear_tab_me_02");
        fillOwnRecord();
        assertTrue(device.report(), device.top() instanceof AccountCustomerActivity);
        assertTrue(device.texts(), device.texts().contains("营养师0176"));
        device.back();
        Object[][] rows = {{"ll_my_log", LogActivity.class}, {"ll_login", MasterActivity.class}, {"ll_my_data", MasterActivity.class},
                {"ll_my_customer", MyCustomerActivity.class}, {"ll_my_pair", MyPairActivity.class}, {"ll_my_spot", SpotHistoryActivity.class},
                {"ll_my_report", WordListActivity.class}, {"ll_my_identification", MasterActivity.class}, {"ll_my_set", SettingActivity.class},
                {"imgSet", SettingActivity.class}, {"linear_tab_me_01", LogActivity.class}, {"linear_tab_me_02", AccountCustomerActivity.class},
                {"linear_tab_me_03", CustomerHistoryActivity.class}, {"linear_tab_me_04", LogPrintActivity.class}};
        for (Object[] row : rows) {
            tap((String) row[0]);
            assertEquals(row[0] + ": " + device.report(), row[1], device.top().getClass());
            // Each screen is given a second before back, so it is fully up when it is left.
            device.waitMs(1000);
            device.back();
        }
    }

    @Test
    public void searchFindsCachedCoursesAndMessagesByWordOrTagsAndOpensEachKind() throws IOException {
        loginAs("13800000177");
        // The customer's phone number is what the group-send screen later addresses the SMS to.
        customer("王五", "sex", "0", "height", "160", "weight", "55", "phone", "13900000001");
        launch();

        // The home tab's search box searches courses; on the 我的 tab the hint switches to articles,
        // categories and tags.
        assertEquals("搜索课程", text("tv_search_hint"));
        tap("fl_message_search");
        assertTrue(device.top() instanceof ClassSearchActivity);
        device.type("et_search", "配餐");
        // Course search is submitted with the keyboard's enter key, while article search uses the
        // fl_search button.
        device.enter("et_search");
        assertTrue(device.texts(), device.texts().contains("减重人群的配餐"));
        assertFalse(device.texts(), device.texts().contains("孕期营养管理"));
        tap("减重人群的配餐");
        assertEquals("课程详情", text("tv_toolbar_title"));
        assertEquals(URI.create(server.baseUrl()).resolve("/web/courses").toString(), shadowOf(webView()).getLastLoadedUrl());
        tap("menu_web_share2");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("发送给朋友 | 分享到朋友圈"));
        device.back();
        device.back();
        device.back();

        tap("我的");
        assertEquals("搜索文章，类别，标签", text("tv_search_hint"));
        tap("fl_message_search");
        assertTrue(device.top() instanceof MsgSearchActivity);
        device.type("et_search", "蛋白质");
        tap("fl_search");
        // Titles are collected in screen order, so the list shows both which articles matched and
        // how they are ordered.
        assertEquals(List.of("蛋白质的推荐摄入量"), texts("tv_title"));
        tap("蛋白质的推荐摄入量");
        assertTrue(device.texts(), device.texts().contains("成年男性每日65克，成年女性每日55克；孕中期增加15克，孕晚期增加30克。"));
        tap("menu_web_share2");
        tap("发送给朋友");
        assertTrue(reachedWeChat());
        tap("menu_web_share2");
        tap("便捷群发");
        assertTrue(device.top() instanceof ContactSelectActivity);
        tap("王五");
        tap("tv_contact_send");
        // The SMS is the latest outgoing intent. Its body starts with the article title, then its
        // subtitle line, then the content.
        Intent sms = device.outside.get(device.outside.size() - 1);
        assertEquals("smsto:13900000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("蛋白质的推荐摄入量\n成年人每天需要多少蛋白质？\n成年男性每日65克"));
        device.back();
        device.back();
        // a search without results after one with results
        tap("tv_search");
        // A word with no matching article must leave the result list empty rather than keeping the
        // earlier results.
        device.type("et_search", "没有这篇文章");
        tap("fl_search");
        assertEquals(List.of(), texts("tv_title"));

        tap("tv_search");
        tap("理论知识");
        // Only one tag per group may be chosen, so a second tag from the 理论知识 group is refused
        // with a toast and 初级 is taken instead.
        tap("营养学考试");
        assertEquals("同类标签只支持选择一个", device.latestToast());
        tap("初级");
        tap("fl_search");
        // The search line spells out the chosen tags, and the two matching articles are listed in
        // this order.
        assertEquals("属于  理论知识、初级  分类的文章", text("tv_search"));
        assertEquals(List.of("膳食指南八条准则", "中国居民平衡膳食宝塔"), texts("tv_title"));
        tap("膳食指南八条准则");
        assertEquals(URI.create(server.baseUrl()).resolve("/web/article1").toString(), shadowOf(webView()).getLastLoadedUrl());
        device.back();
        tap("中国居民平衡膳食宝塔");
        // This result opens as an image shown in photo_view rather than as a web page.
        ImageView photo = (ImageView) device.find("photo_view");
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    /** Signs in and opens the home screen, as after a start of the app. */
    private void home(String phone) {
        loginAs(phone);
        home();
    }

    /** 前往 on the gate's dialog, then the own record filled in as offered and saved. */
    private void fillOwnRecord() {
        tap("前往");
        assertTrue(device.top() instanceof AddRecordActivity);
        // Each picker is confirmed with the value it opens on, which fills birth date, height and
        // weight without typing.
        for (String item : new String[]{"item_birth", "item_height", "item_weight"}) {
            tap(item);
            tap("tv_confirm");
        }
        tap("btn_save");
    }

    /** A tap by a person, who does not tap twice within the app's 600 ms double-tap guard (OnMultiClickListener, real time). */
    private void tap(String idOrText) {
        pause();
        device.tap(idOrText);
    }

    private JsonObject own() throws IOException {
        return postJson("GetAccountCustomer", "accountId", uid()).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The WeChat SDK was asked to send (the WeChat app is absent here, so that is where a share ends). */
    private static boolean reachedWeChat() {
        // Any log line under the SDK's tag that starts with sendReq counts as a share request
        // reaching WeChat.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) if (l.msg.startsWith("sendReq")) return true;
        return false;
    }

    private WebView webView() {
        // The first WebView among the current screen's views is taken as the page under test.
        return (WebView) views(v -> v instanceof WebView).get(0);
    }
}

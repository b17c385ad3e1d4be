/*
 * Drives the app's meal-planning screens through a simulated device and checks both what the
 * screens show and what the backend stores. Each test builds a workbench first (sign-in, optional
 * membership, one customer, home screen), then opens the plan-type dialog from that customer's
 * row. Helpers read plans back from the backend or from the open plan held by the app's data
 * manager, and both give foods as code:weight strings, so stored and displayed days compare
 * directly. savePlan posts a plan straight to the backend to set up history and permission cases
 * without going through the screens.
 */
package com.calrivan.health;

import static org.junit.Assert.*;


import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.PairEndActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Meal plans for a customer, started from the pair button of the customer's row on the workbench: free, template and
 * auto plans; foods, weights, ranking and exchange; analysis; dishes; saving; resuming after a restart.
 */
public class MealPlanTest extends AppTest {
    /**
     * The dietitian's login number; the second account in the delete test differs from it only in
     * the last digit.
     */
    static final String PHONE = "13800000131";

    /** A dietitian (paid member or not) with customer 张三 (man born 1980, 170 cm, 65 kg, light work: 2250 kcal) on the workbench. */
    void workbench(boolean member) throws Exception {
        loginAs(PHONE);
        // Only members get makeMember; the non-member test relies on skipping it to reach the
        // renewal dialog.
        if (member) makeMember(1);
        customer("张三", "birth", "315504000000", "weight", "65");
        home();
    }

    String customerId(String name) throws Exception {
        // Customers are looked up by display name, so each name used here must be unique for the
        // signed-in dietitian.
        return stored(name).get("id").getAsString();
    }

    /** The customer's plans on the backend, newest first. */
    JsonArray plansOf(String customer) throws Exception {
        // Category 1 selects meal plans; the reply must be a JSON array, or getAsJsonArray throws.
        return postJson("GetPairInfo", "targetid", customerId(customer), "category", "1").getAsJsonArray();
    }

    JsonObject plan(String id) throws Exception {
        // Only the first element of the reply is used; an empty reply makes get(0) throw.
        return postJson("GetOnePairInfo", "id", id).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** code:weight of one day's foods in a stored plan. */
    static List<String> foods(JsonObject plan, int day) {
        List<String> out = new ArrayList<>();
        // MaterialContent is itself a JSON string, so it is parsed a second time; days are keyed
        // "0" to "6", and a weight of 150 under code 01-1-404 becomes "01-1-404:150".
        for (JsonElement m : JsonParser.parseString(plan.get("MaterialContent").getAsString()).getAsJsonObject()
                .getAsJsonObject("materials").getAsJsonArray(String.valueOf(day)))
            out.add(m.getAsJsonObject().get("code").getAsString() + ":" + m.getAsJsonObject().get("weight").getAsInt());
        return out;
    }

    /** The foods of one day on the open plan (code:weight; placeholders end in -999). */
    static List<String> onScreen(int day) {
        List<String> out = new ArrayList<>();
        // Reads the plan currently in the app's memory, not the backend, so it reflects edits that
        // are not yet saved.
        for (MaterialBean m : Global.getDataManager().getData(PairMaterialBean.class).materials.get(day)) out.add(m.code + ":" + m.weight);
        return out;
    }

    void startPlan(String kind) {
        device.tap(inRow("张三", "fl_customer_pair"));
        // Gives the plan-type dialog time to appear before its texts are read.
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("配餐方式"));
        device.tap(kind);
    }

    void assertShows(String part) {
        // On failure the device report is the message, which shows what the screen held instead.
        assertTrue(device.report(), device.texts().contains(part));
    }

    @Test
    public void freePlanIsAnalysedDishedSavedAndReopenedFromHistory() throws Exception {
        workbench(true);
        startPlan("自由配餐");
        assertTrue(device.top() instanceof PairMaterialActivity);
        // Monday: browse the cereal group, then the rice sub-group; the picker marks what is on the day
        device.tap("tv_add_material");
        device.tap("馒头（均值）");
        device.tap("稻米");
        device.tap("米饭（蒸，粳米）");
        assertShows("已添加");
        device.tap("fl_back");
        device.tap("馒头（均值）");
        // Keypad taps 1, 5, 0 enter 150 g for the steamed bun.
        device.tap("1");
        device.tap("5");
        device.tap("0");
        device.tap("确定");
        // energy 221 kcal/100 g x 1.5 + 117 of the rice against 2250 kcal
        assertShows("能量 | 合计 | 448.50 | 20% | 谷薯类 | 馒头（均值） | 331.50 | 150 g | 米饭（蒸，粳米） | 117.00 | 100 g");
        // the nutrient selector: protein 7.0 g/100 g x 1.5 + 2.6 against 65 g
        device.tap("tv_element_name");
        device.tap("蛋白质");
        // 13.10 g against 65 g is 20.2 %, shown as 20 %.
        assertShows("蛋白质 | 合计 | 13.10 | 20% | 谷薯类 | 馒头（均值） | 10.50 | 150 g | 米饭（蒸，粳米） | 2.60 | 100 g");
        // Sunday: search by name; an egg is 88 % edible
        device.tap("周日");
        device.tap("tv_add_material");
        device.type("et_search", "鸡蛋");
        device.enter("et_search");
        device.tap("鸡蛋（均值）");
        device.tap("fl_back");
        // 144 kcal per 100 g × 0.88 edible gives 126.72, which is 5.6 % of 2250 and is shown as 6
        // %.
        assertShows("能量 | 合计 | 126.72 | 6% | 蛋类 | 鸡蛋（均值） | 126.72 | 100 g");

        device.tap("tv_analyze_material");
        // 287.6 is half of 448.50 + 126.72, and 12.4 is half of 13.10 + 11.70.
        assertShows("能量 | 287.6 | 蛋白质 | 12.4");
        device.tap("一");
        assertShows("能量 | 126.7 | 蛋白质 | 11.7");
        device.tap("膳食结构分析");
        // egg: protein 13.3 g x 4, fat 8.8 g x 9, carbohydrate 2.8 g x 4 kcal
        assertShows("37.05% | 蛋白质 | 55.15% | 脂肪");
        assertShows("碳水化合物 | 7.80%");
        device.tap("改善建议");
        assertShows("严重不足 | 膳食能量 | 建议：适当增加谷薯类主食的摄入量 | 蛋白质 | 建议：适当增加鱼、禽、蛋、瘦肉、奶及大豆的摄入量");

        device.tap("tv_to_pair");
        device.tap("float_btn_add_dish");
        device.tap("馒头（均值）");
        device.tap("米饭（蒸，粳米）");
        device.tap("下一步");
        device.type("et_dish_name", "主食拼盘");
        device.tap("午餐");
        device.tap("tv_confirm");
        assertShows("总计: 1 个菜 | 全日 油： 0 g 盐： 0 g | 主食拼盘 | 删除 | 馒头（均值） | 米饭（蒸，粳米） | 150 g | 100 g");
        device.tap("完成");
        // Finishing Monday while the Sunday egg is in no dish brings up a warning; confirming it
        // keeps the plan open, so Sunday's dish can still be added.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("原料 鸡蛋（均值） 未用完"));
        device.tap("确定");
        device.tap("周日");
        device.tap("float_btn_add_dish");
        device.tap("鸡蛋（均值）");
        device.tap("下一步");
        device.type("et_dish_name", "煮鸡蛋");
        device.tap("tv_confirm");
        device.tap("完成");
        device.tap("确定");
        assertTrue(device.top() instanceof PairEndActivity);
        device.type("et_name", "张三一周食谱");
        device.tap("tv_template");
        device.tap("一般人群");
        assertShows("1.食物多样，合理搭配");
        device.tap("tv_save");
        device.waitMs(1500);
        assertTrue(device.report(), device.top() instanceof MainActivity);

        JsonArray plans = plansOf("张三");
        assertEquals(1, plans.size());
        JsonObject saved = plan(plans.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("张三一周食谱", saved.get("Name").getAsString());
        // Foods are stored in the order they were added to the day, with the weights typed in.
        assertEquals(List.of("01-1-404:150", "01-2-401:100"), foods(saved, 0));
        assertEquals(List.of("11-1-101:100"), foods(saved, 6));
        // Dishes go into PairContent with each food's code and weight, so the 150 g of steamed bun
        // follows into the dish.
        assertTrue(saved.get("PairContent").getAsString().contains("{\"name\":\"主食拼盘\",\"materials\":[{\"code\":\"01-1-404\",\"weight\":150}"));
        assertTrue(saved.get("Advice").getAsString().contains("食物多样，合理搭配"));

        // Reopening the plan from the customer's history must rebuild the same per-day totals from
        // the stored plan.
        device.tap("张三");
        device.tap("fl_customer_history");
        device.tap("张三一周食谱");
        device.waitMs(1500);
        assertTrue(device.report(), device.top() instanceof PairMaterialActivity);
        assertShows("合计 | 448.50 | 20% | 谷薯类 | 馒头（均值） | 331.50 | 150 g | 米饭（蒸，粳米） | 117.00 | 100 g");
        device.tap("周日");
        assertShows("鸡蛋（均值） | 126.72 | 100 g");
    }

    @Test
    public void templatePlanShowsGroupAmountsAndResumesAfterRestart() throws Exception {
        workbench(true);
        startPlan("模板配餐");
        // the 2100-2300 kcal band of Accountant.templateMatch, whole day
        assertShows("谷薯类 | 推荐 350 g | + 添加食材 | 畜禽鱼虾类 | 推荐 125 g | + 添加食材");
        // Switching the meal to breakfast scales each group's recommended amount, for example
        // cereals from 350 g to 100 g.
        device.tap("spinner_pair_type");
        device.tap("早餐");
        assertShows("谷薯类 | 推荐 100 g");
        // 山药 (04-7-104) is a vegetable
        device.tap("tv_add_material");
        device.type("et_search", "山");
        device.enter("et_search");
        device.tap("山药");
        device.tap("fl_back");

        // Restarting the process without saving leaves an unfinished plan, which the pair button
        // then offers to resume.
        restartProcess();
        home();
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(1500);
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("上次的配餐未完成"));
        device.tap("继续上次");
        assertTrue(device.report(), device.top() instanceof PairMaterialActivity);
        // the amounts of the whole day's energy band, breakfast column
        assertShows("早餐");
        assertShows("谷薯类 | 推荐 100 g");
        // every group gets its "+" row again, the vegetables too although 山药's code holds "-7-10" like salt's
        assertEquals(List.of("01-1-999:100", "08-1-999:100", "11-1-999:100", "10-1-999:100", "03-1-999:100",
                "04-7-104:100", "04-1-999:100", "06-1-999:100", "19-1-999:100", "20-7-102:5"), onScreen(0));
    }

    @Test
    public void autoPlanOffersTheTemplateForTheCustomersEnergyAndSavesACopy() throws Exception {
        workbench(true);
        startPlan("智能配餐");
        // 2250 kcal: the 2200 kcal plan comes first
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("选择模板 | 自定义 | 2200千卡 一日食谱 | 1400千卡 一日食谱 | 1800千卡 一日食谱"));
        device.tap("2200千卡 一日食谱");
        assertTrue(device.report(), device.top() instanceof PairMaterialActivity);
        // An auto plan copies one day onto the whole week, so Monday and Sunday must match.
        List<String> day = onScreen(0);
        assertEquals(day, onScreen(6));
        // The 2200 kcal plan starts with 250 g of steamed rice.
        assertEquals("01-2-401:250", onScreen(0).get(0));
        assertShows("谷薯类 | 米饭（蒸，粳米）");
        device.tap("tv_pair_dish");
        assertShows("总计: 3 个菜");
        // Deleting the soy-milk dish leaves that food unused, and the unused-food warning on 完成
        // proves it.
        device.tap(inRow("豆浆", "tv_dish_delete"));
        device.tap("确定");
        assertShows("总计: 2 个菜");
        device.tap("完成");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("原料 豆浆 未用完"));
        device.tap("确定");
        // Adding soy milk back as a new dish restores the count of three dishes.
        device.tap("float_btn_add_dish");
        device.tap("豆浆");
        device.tap("下一步");
        device.type("et_dish_name", "豆浆");
        device.tap("tv_confirm");
        assertShows("总计: 3 个菜");
        device.tap("完成");
        device.tap("确定");
        device.tap("tv_save");
        device.waitMs(1500);
        JsonArray plans = plansOf("张三");
        assertEquals(1, plans.size());
        JsonObject copy = plan(plans.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("2200千卡 一日食谱", copy.get("Name").getAsString());
        // The saved copy keeps the template's foods on every day, here checked on day 3.
        assertEquals(day, foods(copy, 3));
    }

    @Test
    public void rankedFoodsAreAddedOnceInGroupOrderAndExchangedByWeight() throws Exception {
        workbench(true);
        startPlan("自由配餐");
        device.tap("tv_add_material");
        device.tap("馒头（均值）");
        device.tap("fl_back");
        device.tap("tv_query_material");
        device.tap("spinner_query_element");
        device.tap("钙(mg)");
        // Foods are ranked by calcium, highest first: 799, 780, 676 mg.
        assertShows("奶酪 | 799.00 | [ ] | 黑芝麻 | 780.00 | [ ] | 全脂牛奶粉 | 676.00");
        device.tap("奶酪");
        device.tap("黑芝麻");
        device.tap("tv_add_to_pair");
        device.tap("tv_query_material");
        device.tap("spinner_query_element");
        device.tap("钙(mg)");
        // 黑芝麻 is picked in both rankings but must appear only once on the day.
        device.tap("黑芝麻");
        device.tap("全脂牛奶粉");
        device.tap("tv_add_to_pair");
        // Cheese and milk powder (group 10) come before 黑芝麻 (07-2-301, removed below) although 黑芝麻
        // was added before milk powder, so rows follow group order, not tap order.
        assertEquals(List.of("01-1-404:100", "10-4-001:100", "10-2-103:100", "07-2-301:100"), onScreen(0));

        // exchange: 50 g of grain as steamed rice, 3 times as much
        device.tap("谷薯类");
        device.tap("米饭（蒸）");
        // A single 0 still gives 0 g for both the grain amount and the rice weight.
        device.tap("0");
        assertShows("0 g | 0 g");
        device.tap("5");
        device.tap("0");
        // 50 g of grain exchanges for 150 g of steamed rice, three times the grain weight.
        assertShows("150 g | 50 g");
        device.tap("tv_confirm");
        // The exchanged rice is added as a new row inside the cereal group, right after the
        // steamed bun.
        assertEquals(List.of("01-1-404:100", "01-2-401:150", "10-4-001:100", "10-2-103:100", "07-2-301:100"), onScreen(0));
        device.longPress("黑芝麻");
        // Long-pressing a food and confirming removes it from the day.
        device.tap("确定");
        assertEquals(List.of("01-1-404:100", "01-2-401:150", "10-4-001:100", "10-2-103:100"), onScreen(0));
    }

    /** Adds one food to the open day by searching a part of its name. */
    void addFood(String search, String name) {
        device.tap("tv_add_material");
        device.type("et_search", search);
        device.enter("et_search");
        device.tap(name);
        device.tap("fl_back");
    }

    @Test
    public void fruitIsExchangedIntoAFoodPickedFromThePicker() throws Exception {
        workbench(true);
        startPlan("自由配餐");
        addFood("苹", "苹果");
        device.tap("水果类");
        device.tap("水果之");
        // The picker's first rank shows the group of the food being exchanged.
        assertEquals("水果类", text("tv_rank0"));
        device.tap("梨");
        device.tap("2");
        device.tap("0");
        device.tap("0");
        device.tap("tv_confirm");
        // The pear is added as its own 200 g row after the apple rather than replacing it.
        assertEquals(List.of("06-1-101:100", "06-1-201:200"), onScreen(0));
        assertShows("梨 | 72.16 | 200 g");
    }

    @Test
    public void exchangeIntoAFoodOfTheDayUpdatesItsRowAndTheTotal() throws Exception {
        workbench(true);
        startPlan("自由配餐");
        addFood("牛奶粉", "全脂牛奶粉");
        device.tap("奶类");
        device.tap("奶粉");
        device.tap("2");
        device.tap("0");
        device.tap("0");
        device.tap("tv_confirm");
        // Exchanging milk powder into itself keeps one row, now 130 g; 621.40 is 27.6 % of 2250,
        // shown as 28 %.
        assertShows("能量 | 合计 | 621.40 | 28% | 奶类 | 全脂牛奶粉 | 621.40 | 130 g");
    }

    /** A plan saved as the app saves one: 200 g of steamed rice for Monday's lunch. */
    String savePlan(String name, String dietitian, String customer) throws Exception {
        // Each day has four meals keyed "0" to "3"; only meal "1", lunch, gets the dish through
        // %s.
        String meals = "{\"meals\":{\"0\":{\"dishes\":[]},\"1\":{\"dishes\":[%s]},\"2\":{\"dishes\":[]},\"3\":{\"dishes\":[]}}}";
        StringBuilder week = new StringBuilder("[" + String.format(meals, "{\"name\":\"米饭\",\"materials\":[{\"code\":\"01-2-401\",\"weight\":200}]}"));
        // The other six days are added with empty dish lists, so the week holds seven entries.
        for (int i = 1; i < 7; i++) week.append(",").append(String.format(meals, ""));
        // The food list must match the dishes: 200 g of 01-2-401 on day 0, every other day empty.
        String foods = "{\"materials\":{\"0\":[{\"code\":\"01-2-401\",\"weight\":200}],\"1\":[],\"2\":[],\"3\":[],\"4\":[],\"5\":[],\"6\":[]}}";
        // Returns the backend's id for the new plan, so the test can later read that exact plan.
        return postJson("AddPairInfo", "userid", dietitian, "targetid", customer, "name", name, "pairtype", "0", "template", "0",
                "advice", "null", "paircontent", week + "]", "materialcontent", foods).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void reopenedPlanIsUpdatedAndOnlyOwnPlansAreDeleted() throws Exception {
        String other = appUser("13800000132");
        workbench(true);
        String own = savePlan("午餐米饭", uid(), customerId("张三"));
        savePlan("别人的方案", other, customerId("张三"));
        device.tap("张三");
        device.tap("fl_customer_history");
        assertShows("别人的方案 | ");
        // Deleting a plan saved by another user is refused with a toast and leaves both plans in
        // place.
        device.longPress("别人的方案");
        device.tap("确定");
        assertEquals("没有权限删除，可以联系营养师删除该配餐", device.latestToast());
        assertEquals(2, plansOf("张三").size());

        device.tap("午餐米饭");
        device.waitMs(1500);
        // 200 g at 117 kcal per 100 g gives 234.00.
        assertShows("米饭（蒸，粳米） | 234.00 | 200 g");
        pause();
        device.tap("tv_pair_dish");
        device.tap("午餐");
        device.tap("米饭（蒸，粳米）");
        device.tap("1");
        device.tap("5");
        device.tap("0");
        device.tap("确定");
        assertShows("米饭 | 删除 | 米饭（蒸，粳米） | 150 g");
        device.tap("完成");
        // Cutting the dish to 150 g leaves 50 g of the day's rice unused, which brings the
        // warning.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("原料 米饭（蒸，粳米） 未用完"));
        device.tap("确定");
        device.tap("米饭（蒸，粳米）");
        // Max fills the dish with all of the day's remaining rice, back to 200 g.
        device.tap("Max");
        device.tap("确定");
        assertShows("米饭（蒸，粳米） | 200 g");
        device.tap("完成");
        device.tap("确定");
        device.type("et_name", "午餐米饭二");
        device.tap("tv_save");
        device.waitMs(1500);
        assertShows("午餐米饭二 | ");
        assertEquals(2, plansOf("张三").size());
        // Saving a reopened plan updates it under the same id instead of adding a third plan.
        assertEquals("午餐米饭二", plan(own).get("Name").getAsString());

        device.longPress("午餐米饭二");
        device.tap("确定");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("删除成功"));
        device.tap("确定");
        assertFalse(device.texts().contains("午餐米饭二"));
        // Only the dietitian's own plan is deleted; the other user's plan remains as the only one.
        assertEquals("别人的方案", plansOf("张三").get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals(1, plansOf("张三").size());
    }

    @Test
    public void nonMemberOpensOwnPlanFromMyPlansButIsSentToRechargeToChangeIt() throws Exception {
        workbench(false);
        String li = customer("李四", "sex", "0", "birth", "315504000000", "height", "160", "weight", "55");
        savePlan("张三的午餐", uid(), customerId("张三"));
        savePlan("李四的午餐", uid(), li);
        device.tap("我的");
        device.tap("ll_my_pair");
        assertShows("我的配餐 | 李四的午餐 | ");
        assertShows("张三的午餐 | ");
        device.tap("李四的午餐");
        device.waitMs(1500);
        // Opening a plan as a non-member brings up the renewal dialog, which the test skips with
        // 继续.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("使用期限已过，是否前往续费？ | 不续费将无法保存配餐 | 继续 | 前往充值"));
        device.tap("继续");
        assertShows("谷薯类 | 米饭（蒸，粳米） | 234.00 | 200 g");
        device.tap("tv_add_material");
        // The plan can be viewed without renewal, but any change is stopped with a prompt to
        // recharge.
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("不续费无法修改配餐"));
        device.tap("前往充值");
        assertTrue(device.report(), device.top() instanceof com.calrivan.health.view.activity.RechargeActivity);
    }
}

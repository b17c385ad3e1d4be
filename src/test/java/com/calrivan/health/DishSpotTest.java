package com.calrivan.health;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import com.calrivan.health.bean.net.DishSpotBean;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;

/** Dish recognition (DishSpotActivity) and its history (SpotHistoryActivity), against the backend's food pages. */
public class DishSpotTest extends AppTest {
    private static final String PHONE = "13800000151";

    @Test
    public void recognisesRecordsRenamesAndFindsItInTheHistory() throws Exception {
        dishScreen();

        device.picks.add(device.photo("红烧肉_番茄炒蛋.jpg"));
        device.tap("civ_dish");
        assertEquals("红烧肉", text("tv_spot_name"));
        assertEquals("D", text("tv_spot_rank_letter"));
        shows("五花肉", "500克", "冰糖", "30克");
        // nutrients against the NRV reference (纤维素 shown as 膳食纤维), exercise equivalents and the method
        shows("热量(大卡)", "395", "19.75%", "膳食纤维(克)", "0.40%", "1小碗(约150克)", "593大卡", "走 18531 步");
        assertNotNull(device.find("冰糖小火炒出糖色"));
        JsonObject spot = onlySpot();
        assertEquals("红烧肉", spot.get("DishName").getAsString());
        BufferedImage photo = ImageIO.read(new URL(spot.get("DishImg").getAsString()));
        assertEquals(720, photo.getWidth());

        device.tap("menu_edit_customer");
        device.tap("菜名有误");
        device.tap("番茄炒蛋");
        device.tap("确定");
        assertEquals("番茄炒蛋", text("tv_spot_name"));
        assertEquals("B", text("tv_spot_rank_letter"));
        assertEquals(View.VISIBLE, device.find("tv_spot_rank_plus").getVisibility());
        shows("鸡蛋", "3个");
        assertEquals(spot.get("ID"), onlySpot().get("ID"));
        assertEquals("番茄炒蛋", onlySpot().get("DishName").getAsString());

        // the card drawn for WeChat (no WeChat app here: the share ends in its SDK)
        pause();
        device.tap("分享");
        device.tap("发送给朋友");
        assertEquals("番茄炒蛋", ((TextView) device.top().findViewById(R.id.tv_share_name)).getText().toString());

        pause();
        device.tap("识别历史");
        assertTrue(device.top() instanceof SpotHistoryActivity);
        shows("番茄炒蛋");
        pause();
        device.tap("番茄炒蛋");
        assertTrue(device.top() instanceof DishSpotActivity);
        assertEquals("番茄炒蛋", text("tv_spot_name"));
        shows("鸡蛋", "植物油");
        assertEquals("番茄炒蛋", onlySpot().get("DishName").getAsString());
    }

    /** A new photo taken from the history, opened from the dish screen: recognised and added as a record of its own. */
    @Test
    public void newPhotoFromTheHistoryIsRecognisedAndAdded() throws Exception {
        dishScreen();
        device.picks.add(device.photo("红烧肉.jpg"));
        device.tap("civ_dish");
        pause();
        device.tap("识别历史");
        pause();
        device.tap("红烧肉");
        pause();
        device.tap("识别历史");
        device.picks.add(device.photo("米饭.jpg"));
        pause();
        device.tap("cardView");
        assertTrue(device.top() instanceof DishSpotActivity);
        assertEquals("米饭", text("tv_spot_name"));
        shows("大米", "100克");
        JsonArray spots = spots();
        assertEquals(2, spots.size());
        assertEquals("米饭", spots.get(0).getAsJsonObject().get("DishName").getAsString());
        assertEquals("红烧肉", spots.get(1).getAsJsonObject().get("DishName").getAsString());
    }

    /** The history opened on its own (drawer, 我的) starts the dish screen with the chosen record. */
    @Test
    public void recordChosenInTheHistoryOpensItsResult() throws Exception {
        loginAs(PHONE);
        postJson("AddDishSpot", "name", "宫保鸡丁", "userid", uid(),
                "photo", Base64.getEncoder().encodeToString(Files.readAllBytes(device.photo("宫保鸡丁.jpg").toPath())));
        launch();
        device.tap("我的");
        device.tap("ll_my_spot");
        pause();
        device.tap("宫保鸡丁");
        assertTrue(device.top() instanceof DishSpotActivity);
        assertEquals("宫保鸡丁", text("tv_spot_name"));
        shows("鸡胸肉", "花生米");
        assertEquals(1, spots().size());
    }

    /** A photo that is no dish is refused; a dish the food site lacks shows no data and no record until a typed name is found. */
    @Test
    public void noDishAndUnknownDishThenTypedName() throws Exception {
        dishScreen();
        device.picks.add(device.photo("_.jpg"));
        device.tap("civ_dish");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("这个菜有点难度，换个角度拍拍看"));
        device.tap("确定");

        device.picks.add(device.photo("佛跳墙.jpg"));
        device.tap("civ_dish");
        assertEquals("佛跳墙", text("tv_spot_name"));
        shows("未查询到该菜品的营养数据");
        assertEquals(0, spots().size());
        device.tap("菜名不对？点此修改");
        device.tap("确定");
        typedNameIsFoundAndSaved();
    }

    /** A record reopened from the history and given another name is saved under that name. */
    @Test
    public void recordReopenedFromTheHistoryKeepsACorrectedName() throws Exception {
        dishScreen();
        device.picks.add(device.photo("宫保鸡丁.jpg"));
        device.tap("civ_dish");
        pause();
        device.tap("识别历史");
        pause();
        device.tap("宫保鸡丁");
        assertEquals("宫保鸡丁", text("tv_spot_name"));
        device.tap("menu_edit_customer");
        device.tap("菜名有误");
        device.tap("确定");
        typedNameIsFoundAndSaved();
    }

    /** The service's documented sample, as its SDK hands it on: the log id is beyond the range of a long. */
    @Test
    public void aLogIdBeyondTheRangeOfALongKeepsTheResult() throws Exception {
        JSONObject res = new JSONObject("{\"log_id\":9481010209190536220,\"result_num\":1,\"result\":[{\"name\":\"红烧肉\",\"has_calorie\":true,\"calorie\":\"475g\",\"probability\":\"0.543967\"}]}");
        DishSpotBean bean = GsonUtil.parseObject(res.toString(), DishSpotBean.class);
        assertEquals("红烧肉", bean.result.get(0).name);
    }

    /** The name typed in the rename dialog, 米饭, is found on the food site, shown and saved as the only record. */
    private void typedNameIsFoundAndSaved() throws Exception {
        device.type("edit_text", "米饭");
        device.tap("确定");
        assertEquals("米饭", text("tv_spot_name"));
        shows("大米", "100克");
        assertEquals("米饭", onlySpot().get("DishName").getAsString());
    }

    /** The home screen's "+" overlay, its dish button (the second). */
    private void dishScreen() {
        loginAs(PHONE);
        launch();
        device.tap("fl_plus");
        device.tap(boomButton(1));
        assertTrue(device.top() instanceof DishSpotActivity);
    }

    private void shows(String... texts) {
        for (String t : texts) assertNotNull(t + " is not on the screen: " + device.report(), device.find(t));
    }

    private JsonArray spots() throws Exception {
        return postJson("GetDishSpot", "userid", uid()).getAsJsonArray();
    }

    private JsonObject onlySpot() throws Exception {
        JsonArray a = spots();
        assertEquals(a.toString(), 1, a.size());
        return a.get(0).getAsJsonObject();
    }
}

package com.calrivan.health;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.calrivan.health.view.activity.*;
import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.util.*;
import org.junit.Test;

/** The health record tab of a customer (HealthFragment): target weight, symptoms, experience notes and photos. */
public class HealthRecordTest extends AppTest {

    /**
     * On a customer added on the workbench: a target weight from the ruler, symptoms, a note added and edited, a photo
     * of each kind (cropped 6:9 or 9:6) and one deleted from its preview; all shown again after the app restarts, where
     * a long press deletes the note.
     */
    @Test
    public void recordIsKeptAndShownAgainAfterRestart() throws Exception {
        loginAs("13800000011");
        home();
        addCustomer("张三", null, null);
        String id = stored("张三").get("id").getAsString();
        openHealth("张三");

        device.tap("item_weight_dest");
        device.drag(device.find("ruler_view"), 600, 0);
        device.tap("tv_confirm");
        assertTrue(device.texts(), device.texts().contains("目标体重 | 41.5kg"));
        edit("ll_weak", "头晕乏力");
        edit("tv_add_experience", "第一周少油少盐");
        edit("第一周少油少盐", "第一周体重降了一斤");

        upload("iv_origin", -1, "a.jpg");
        upload("rv_images", 0, "b.jpg");
        upload("iv_origin2", -1, "c.jpg");
        upload("rv_images2", 0, "d.jpg");
        JsonArray imgs = images(id);
        assertEquals(4, imgs.size());
        for (JsonElement e : imgs) {
            int type = e.getAsJsonObject().get("ImgType").getAsInt();
            Bitmap b = BitmapFactory.decodeStream(new URL(e.getAsJsonObject().get("ImgURL").getAsString()).openStream());
            assertEquals("type " + type, type < 2 ? 1.5 : 1 / 1.5, b.getHeight() / (double) b.getWidth(), 0.01);
        }
        assertTrue(shows(cell("rv_images", 0)));
        device.tap(cell("rv_images", 0));
        device.tap("fl_del_img");
        device.tap("确定");
        assertEquals("[0, 2, 3]", types(id));
        assertFalse(shows(cell("rv_images", 0)));

        restartProcess();
        home();
        openHealth("张三");
        assertTrue(device.texts(), device.texts().matches(".*目标体重 \\| 41.5kg.*头晕乏力.*"));
        assertTrue(shows((ImageView) device.find("iv_origin")));
        assertTrue(shows((ImageView) device.find("iv_origin2")));
        assertTrue(shows(cell("rv_images2", 0)));
        assertFalse(shows(cell("rv_images", 0)));
        device.find("tv_add_experience");
        assertTrue(device.texts(), device.texts().contains("第一周体重降了一斤"));
        JsonObject c = stored("张三");
        assertEquals("41.5", c.get("TargetWeight").getAsString());
        assertEquals("头晕乏力", c.get("Disorder").getAsString());
        JsonArray docs = postJson("SelectCustomerHealthDoc", "customerID", id).getAsJsonArray();
        assertEquals(1, docs.size());
        assertEquals("第一周体重降了一斤", docs.get(0).getAsJsonObject().get("DocContent").getAsString());

        device.longPress("第一周体重降了一斤");
        device.tap("确定");
        assertFalse(device.texts(), device.texts().contains("第一周体重降了一斤"));
        assertEquals(0, postJson("SelectCustomerHealthDoc", "customerID", id).getAsJsonArray().size());
    }

    /**
     * The tab under the older customer screen (我的 → 我的客户 → a customer): a picked photo reaches it too, replacing
     * the first photo deletes the old one first, and a strip photo is deleted from its preview.
     */
    @Test
    public void underTheOlderCustomerScreenPhotosAreAddedReplacedAndDeleted() throws Exception {
        loginAs("13800000012");
        String id = customer("李四");
        home();
        device.tap("我的");
        device.tap("ll_my_customer");
        device.tap("李四");
        assertTrue(device.top() instanceof CustomerActivity0);
        device.tap("健康档案");

        upload("iv_origin", -1, "a.jpg");
        String first = images(id).get(0).getAsJsonObject().get("ID").getAsString();
        device.picks.add(device.photo("b.jpg"));
        device.tap("iv_origin");
        device.tap("确定");
        assertTrue(device.picks.isEmpty());
        JsonArray imgs = images(id);
        assertEquals(1, imgs.size());
        assertNotEquals(first, imgs.get(0).getAsJsonObject().get("ID").getAsString());
        device.tap("fl_back");
        assertNull(device.find("psv"));

        upload("rv_images2", 0, "c.jpg");
        assertEquals("[0, 3]", types(id));
        device.tap(cell("rv_images2", 0));
        device.tap("fl_del_img");
        device.tap("确定");
        assertEquals("[0]", types(id));
    }

    /** A customer who has the app and chose this dietitian: the record is shown, but nothing in it can be changed. */
    @Test
    public void anAccountCustomersRecordIsReadOnly() throws Exception {
        String account = appUser("13800000023");
        JsonObject self = postJson("GetAccountCustomer", "accountId", account).getAsJsonArray().get(0).getAsJsonObject();
        String id = self.get("id").getAsString();
        postJson("UpdateCustomerInfoV2", "id", id, "name", "王五", "sex", "-1", "birth", "631152000000", "height", "170", "weight", "65",
                "pal", "1", "userid", account, "targetWeight", "60", "disorder", "失眠", "is_del", "0");
        postJson("AddCustomerHealthDoc", "customerID", id, "createdDate", "2026年1月5日", "docContent", "早餐吃得太少");
        loginAs("13800000013");
        postJson("UpdateCustomerDietitian", "accountId", account, "userid", uid());
        home();
        openHealth("王五");

        assertTrue(device.texts(), device.texts().matches(".*目标体重 \\| 60kg.*失眠.*"));
        assertNull(device.find("tv_add_experience"));
        for (String tap : new String[]{"item_weight_dest", "ll_weak", "iv_origin", "早餐吃得太少"}) {
            device.tap(tap);
            assertEquals(tap, "", device.dialogTexts());
            assertTrue(tap, device.outside.isEmpty());
        }
    }

    /** After a photo for the record, changing the customer's avatar still crops the avatar (5:7) and adds no record photo. */
    @Test
    public void anAvatarPickedAfterARecordPhotoStaysTheAvatar() throws Exception {
        loginAs("13800000014");
        String id = customer("赵六");
        home();
        openHealth("赵六");
        upload("rv_images", 0, "a.jpg");

        device.picks.add(device.photo("face.jpg"));
        device.tap("civ_avatar");
        assertTrue(device.picks.isEmpty());
        assertEquals("[1]", types(id));
        Bitmap avatar = BitmapFactory.decodeStream(new FileInputStream(Global.getDataManager().getImgPath("customer" + id)));
        assertEquals("300x420", avatar.getWidth() + "x" + avatar.getHeight());
    }

    /** A customer stored without a weight: the target weight ruler still opens, and the picked weight is kept. */
    @Test
    public void aTargetWeightIsSetForACustomerWithoutWeight() throws Exception {
        loginAs("13800000015");
        customer("孙七", "weight", "");
        home();
        openHealth("孙七");

        device.tap("item_weight_dest");
        device.tap("tv_confirm");
        assertTrue(device.texts(), device.texts().contains("目标体重 | 15"));
        assertTrue(stored("孙七").get("TargetWeight").getAsString().startsWith("15"));
    }

    private void openHealth(String customer) {
        device.tap(customer);
        device.tap("健康档案");
    }

    /** Taps a photo slot (an id, or cell i of a strip) and picks this gallery photo for it; the upload succeeds. */
    private void upload(String slot, int i, String photo) {
        device.picks.add(device.photo(photo));
        device.tap(i < 0 ? device.find(slot) : cell(slot, i));
        assertTrue(device.picks.isEmpty());
        assertEquals("上传成功", device.latestToast());
    }

    /** Cell i of a photo strip, brought on the screen (the page scrolled to it, the strip swiped back to its start). */
    private ImageView cell(String strip, int i) {
        RecyclerView rv = (RecyclerView) device.find(strip);
        if (rv.canScrollHorizontally(-1)) device.drag(rv, rv.getWidth() * 0.1f, rv.getWidth() * 0.9f);
        View v = rv.findViewHolderForAdapterPosition(i).itemView;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        device.settle();
        return v.findViewById(R.id.iv_image);
    }

    /** True if the view shows a picked photo (white in the middle), not the add sign or nothing. */
    private static boolean shows(ImageView v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int p = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        return Color.red(p) > 240 && Color.green(p) > 240 && Color.blue(p) > 240;
    }

    private JsonArray images(String id) throws IOException {
        return postJson("SelectCustomerHealthImg", "customerID", id).getAsJsonArray();
    }

    private String types(String id) throws IOException {
        List<Integer> t = new ArrayList<>();
        for (JsonElement e : images(id)) t.add(e.getAsJsonObject().get("ImgType").getAsInt());
        Collections.sort(t);
        return t.toString();
    }
}

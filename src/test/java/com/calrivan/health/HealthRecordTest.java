package com.calrivan.health;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.*;
import java.io.*;
import java.net.URL;
import org.junit.Test;

/** The health record tab of a customer (HealthFragment): target weight, symptoms, notes and photos. */
public class HealthRecordTest extends AppTest {

    @Test
    public void recordIsKeptAndShownAgainAfterReopening() throws Exception {
        long t0 = System.nanoTime();
        tmpLogin("13800000011");
        System.out.println("T login " + (System.nanoTime() - t0) / 1000000);
        String id = addCustomer("张三");
        System.out.println("T added " + (System.nanoTime() - t0) / 1000000);
        device.tap("张三");
        device.tap("健康档案");
        System.out.println("T opened " + (System.nanoTime() - t0) / 1000000);

        device.tap("item_weight_dest");
        device.drag(device.find("ruler_view"), 600, 0);
        device.tap("tv_confirm");
        assertTrue(device.texts(), device.texts().contains("目标体重 | 41.5kg"));
        device.tap("ll_weak");
        device.type("edit_text", "头晕乏力");
        device.tap("tv_confirm");
        device.tap("tv_add_experience");
        device.type("edit_text", "第一周少油少盐");
        device.tap("tv_confirm");
        device.tap("第一周少油少盐");
        device.type("edit_text", "第一周体重降了一斤");
        device.tap("tv_confirm");

        System.out.println("T noted " + (System.nanoTime() - t0) / 1000000);
        pick("iv_origin", -1, "a.jpg");
        pick("rv_images", 0, "b.jpg");
        pick("iv_origin2", -1, "c.jpg");
        pick("rv_images2", 0, "d.jpg");
        System.out.println("T picked " + (System.nanoTime() - t0) / 1000000);
        JsonArray imgs = postJson("SelectCustomerHealthImg", "customerID", id).getAsJsonArray();
        assertEquals(4, imgs.size());
        for (JsonElement e : imgs) {
            int type = e.getAsJsonObject().get("ImgType").getAsInt();
            Bitmap b = BitmapFactory.decodeStream(new URL(e.getAsJsonObject().get("ImgURL").getAsString()).openStream());
            assertEquals("6:9 for the photos, 9:6 for the reports (type " + type + ")", type < 2 ? 1.5 : 1 / 1.5, b.getHeight() / (double) b.getWidth(), 0.01);
        }
        assertTrue(shows(cell("rv_images", 0)));
        device.tap(cell("rv_images", 0));
        device.tap("fl_del_img");
        device.tap("确定");
        assertEquals("[0, 2, 3]", types(id));
        assertFalse(shows(cell("rv_images", 0)));

        device.back();
        device.back();
        device.tap("张三");
        device.tap("健康档案");
        assertTrue(device.texts(), device.texts().matches(".*目标体重 \\| 41.5kg.*头晕乏力.*"));
        assertTrue(shows((ImageView) device.find("iv_origin")));
        assertTrue(shows((ImageView) device.find("iv_origin2")));
        assertTrue(shows(cell("rv_images2", 0)));
        assertFalse(shows(cell("rv_images", 0)));
        device.find("tv_add_experience");
        assertTrue(device.texts(), device.texts().contains("第一周体重降了一斤"));
        JsonObject c = customer(id);
        assertEquals("41.5", c.get("TargetWeight").getAsString());
        assertEquals("头晕乏力", c.get("Disorder").getAsString());
        JsonArray docs = postJson("SelectCustomerHealthDoc", "customerID", id).getAsJsonArray();
        assertEquals(1, docs.size());
        assertEquals("第一周体重降了一斤", docs.get(0).getAsJsonObject().get("DocContent").getAsString());
    }

    private void tmpLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        com.calrivan.health.bean.MasterBean b = new Gson().fromJson(postJson("GetMemberBasicInfo", "username", phone), com.calrivan.health.bean.net.NMasterBean.class).toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, com.calrivan.health.bean.MasterBean.class);
        com.calrivan.health.db.DataDBHelper.getInstance().saveMasterLogin(b);
        device.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.calrivan.health.view.activity.MainActivity.class));
    }

    /** Taps a photo slot (an id, or the cell of a strip) and picks this gallery photo for it. */
    private void pick(String slot, int cell, String photo) {
        device.picks.add(device.photo(photo));
        device.tap(cell < 0 ? device.find(slot) : cell(slot, cell));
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

    /** Adds a customer through the workbench's add screen and answers its id at the backend. */
    private String addCustomer(String name) throws IOException {
        long t0 = System.nanoTime();
        device.tap("fl_tab_01");
        System.out.println("T add screen " + (System.nanoTime() - t0) / 1000000);
        device.tap("item_name");
        device.type("edit_text", name);
        device.tap("tv_confirm");
        device.tap("item_sex");
        device.tap("tv_confirm");
        device.tap("item_birth");
        device.tap("tv_confirm");
        device.tap("item_height");
        device.tap("tv_confirm");
        device.tap("item_weight");
        device.tap("tv_confirm");
        System.out.println("T add filled " + (System.nanoTime() - t0) / 1000000);
        device.tap("btn_save");
        System.out.println("T add saved " + (System.nanoTime() - t0) / 1000000);
        for (JsonElement e : postJson("GetCustomerInfoV2", "userid", Global.getDataManager().getData(com.calrivan.health.bean.MasterBean.class).uid).getAsJsonArray())
            if (e.getAsJsonObject().get("Name").getAsString().equals(name)) return e.getAsJsonObject().get("id").getAsString();
        throw new AssertionError("not stored: " + name);
    }

    private JsonObject customer(String id) throws IOException {
        for (JsonElement e : postJson("GetCustomerInfoV2", "userid", Global.getDataManager().getData(com.calrivan.health.bean.MasterBean.class).uid).getAsJsonArray())
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError("no customer " + id);
    }

    private String types(String id) throws IOException {
        java.util.List<Integer> t = new java.util.ArrayList<>();
        for (JsonElement e : postJson("SelectCustomerHealthImg", "customerID", id).getAsJsonArray()) t.add(e.getAsJsonObject().get("ImgType").getAsInt());
        java.util.Collections.sort(t);
        return t.toString();
    }
}

/*
 * Tests the dietitian's own profile screen: membership days, name, sex and address edits saved on
 * the backend, avatar and certificate uploads, and sign-out. Each test signs in with its own phone
 * number. Backend state is checked through postJson, and uploaded files are fetched back over HTTP
 * from the local test server. Pictures are supplied by queuing files in device.picks before the
 * tap that picks them. The avatar is then compared by colour wherever it is shown.
 */
package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivan.health.net.SpUtil;
import com.calrivan.health.view.activity.*;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The dietitian's own profile (MasterActivity): membership days, name, sex, address, avatar, certificate, sign out. */
public class ProfileTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** From the workbench header: the paid days, then name (8 characters at most), sex and address, each saved on the backend. */
    @Test
    public void nameSexAndAddressAreSavedOnTheBackend() throws IOException {
        String phone = "13500135001";
        loginAs(phone);
        home();
        device.tap("营养师5001");
        assertTrue(device.report(), device.top() instanceof MasterActivity);
        // Before makeMember the header reads 已到期; after makeMember(1) it reads 30天.
        assertEquals("已到期", ((TextView) device.find("tv_member")).getText().toString());
        device.back();
        makeMember(1);
        device.tap("营养师5001");
        assertEquals("30天", ((TextView) device.find("tv_member")).getText().toString());

        device.tap("tv_name_click");
        // Nine characters exceed the 8-character limit, so confirming keeps EditActivity open and
        // the shorter name is typed in place.
        device.type("editText", "一二三四五六七八九");
        device.tap("tv_edit_confirm");
        assertTrue(device.top() instanceof EditActivity);
        device.type("editText", "王营养师");
        device.tap("tv_edit_confirm");
        assertTrue(device.dialogTexts(), device.dialogTexts().contains("修改成功"));
        device.tap("确定");
        device.tap("tv_sex_click");
        // The sex dialog's choice ends as 女 on screen and Sex 0 on the backend.
        device.tap("是");
        device.tap("确定");
        device.tap("tv_address_click");
        device.tap("河北省");
        device.tap("唐山市");
        device.tap("确定");
        // One regex covers the name, the 女 sex row and the chosen city in the joined screen text.
        assertTrue(device.texts(), device.texts().matches(".*王营养师 .*\\| 性别 \\| 女 .*唐山市.*"));

        JsonObject stored = postJson("GetMemberBasicInfo", "username", phone).getAsJsonObject().getAsJsonArray("UserInfo").get(0).getAsJsonObject();
        assertEquals("王营养师", stored.get("Name").getAsString());
        assertEquals(0, stored.get("Sex").getAsInt());
        assertEquals("唐山市", stored.get("Address").getAsString());
        device.back();
        // Back on the workbench the header shows the new name.
        assertTrue(device.texts(), device.texts().contains("王营养师 | 切换模式"));
    }

    /**
     * From 我的: the picked avatar goes to the upload cloud and shows on 我的, the workbench and in the drawer; the
     * certificate photo is cropped and sent; signing out leaves home signed out.
     */
    @Test
    public void avatarAndCertificateAreUploadedThenSignOut() throws IOException {
        String phone = "13500135002";
        loginAs(phone);
        home();
        device.tap("我的");
        device.tap("ll_login");
        assertTrue(device.report(), device.top() instanceof MasterActivity);

        // Picks are queued before the tap that consumes them; fl_avatar takes this photo.
        File photo = device.photo("me.jpg");
        device.picks.add(photo);
        device.tap("fl_avatar");
        String avatar = SpUtil.getInstance().getSpString("userAvatar");
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
        // The avatar is uploaded as picked: the stored URL serves exactly the file's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(avatar));


        device.picks.add(device.photo("certificate.jpg"));
        device.tap("btn_renzhen");
        device.tap("上传");
        assertEquals("上传成功", device.latestToast());
        String certificate = postJson("GetMemberBasicInfo", "username", phone).getAsJsonObject().getAsJsonArray("UserInfo").get(0)
                .getAsJsonObject().get("Certificate").getAsString();
        // The certificate is cropped before sending, so its width to height ratio must be 1.5
        // (3:2) within 0.01.
        Bitmap sent = BitmapFactory.decodeByteArray(download(certificate), 0, download(certificate).length);
        assertEquals(1.5, sent.getWidth() / (double) sent.getHeight(), 0.01);

        device.back();
        byte[] picked = Files.readAllBytes(photo.toPath());
        // Reference colour taken near the corner of the picked photo, compared below with what
        // each image view shows.
        int colour = BitmapFactory.decodeByteArray(picked, 0, picked.length).getPixel(2, 2);
        assertColour(colour, device.find("iv_avatar"));
        device.tap("配餐");
        assertColour(colour, device.find("civ_top"));
        ((MainActivity) device.top()).openSlideMenu();
        device.settle();
        // The drawer's avatar is looked up inside fl_drawer because iv_avatar also exists
        // elsewhere on the screen.
        assertColour(colour, device.top().findViewById(R.id.fl_drawer).findViewById(R.id.iv_avatar));

        device.tap("ll_login");
        device.tap("ll_login_out");
        device.tap("确定");
        assertTrue(device.top() instanceof MainActivity);
        // Signing out returns to MainActivity with the drawer showing 登录.
        assertFalse(Global.getInstance().isLogin());
        assertEquals("登录", ((TextView) device.top().findViewById(R.id.fl_drawer).findViewById(R.id.tv_main_name)).getText().toString());
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole response; try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The image view shows a loaded picture whose corner has the given colour (within JPEG's error). */
    private static void assertColour(int expected, Object view) {
        // Fails unless a loaded bitmap is shown, not a placeholder of another drawable type.
        Drawable d = ((ImageView) view).getDrawable();
        assertTrue(String.valueOf(d), d instanceof BitmapDrawable);
        int c = ((BitmapDrawable) d).getBitmap().getPixel(1, 1);
        // Each channel may differ by less than 12, allowing for JPEG re-encoding and scaling; for
        // example red 200 against 190 passes, while 200 against 188 fails.
        assertTrue(Integer.toHexString(c) + " vs " + Integer.toHexString(expected), Math.abs(Color.red(c) - Color.red(expected)) < 12
                && Math.abs(Color.green(c) - Color.green(expected)) < 12 && Math.abs(Color.blue(c) - Color.blue(expected)) < 12);
    }
}

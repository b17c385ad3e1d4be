package com.calrivan.health;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.calrivan.health.view.activity.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class HomeScreenTest extends AppTest {
    @Test
    public void probe() throws Exception {
        loginAs("13800000172");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("fl_plus");
        device.tap("ll_plus_customer");
        System.out.println("P1 " + device.report());
        device.tap("前往");
        device.tap("item_birth"); device.tap("tv_confirm");
        device.tap("item_height"); device.tap("tv_confirm");
        device.tap("item_weight"); device.tap("tv_confirm");
        device.tap("btn_save");
        System.out.println("P2 " + device.report());
        device.back();
        System.out.println("P3 " + device.report());
        device.back();
        System.out.println("P4 " + device.report());
        device.tap("civ_search_bar");
        device.tap("ll_update");
        System.out.println("P5 " + device.report());
        device.back();
        device.tap("ll_team");
        WebView w = find(device.top().getWindow().getDecorView());
        System.out.println("P6 " + shadowOf(w).getLastLoadedUrl() + " " + device.report());
        ShadowLog.stream = System.out;
        device.tap("menu_web_share2");
        System.out.println("P7 " + device.report());
        device.tap("发送给朋友");
        System.out.println("P8 " + device.report());
        ShadowLog.stream = null;
        device.back();
        System.out.println("P9 " + device.report());
        device.back();
        System.out.println("P10 " + device.report());
        device.back();
        System.out.println("P11 " + device.report());
        device.tap("我的");
        System.out.println("P12 " + device.report());
        device.tap("fl_message_search");
        System.out.println("P13 " + device.report());
    }

    static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}

package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.view.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZzPdfProbeTest extends PdfReportTest {
    @Test
    public void probe() throws Exception {
        savedPlan(false);
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("张三");
        device.tap("fl_customer_history");
        device.tap("减脂餐");
        device.waitMs(1500);
        System.out.println("R1 " + device.report());
        device.tap("继续");
        device.waitMs(1000);
        System.out.println("R2 " + device.report());
        device.tap("tv_pair_dish");
        System.out.println("R3 " + device.report());
        device.tap("menu_txt");
        System.out.println("R4 " + device.report());
    }
}

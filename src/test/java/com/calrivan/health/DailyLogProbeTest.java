package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.view.activity.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DailyLogProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        loginAs("13800000131");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.tap("fl_tab_01");
        System.out.println("R1 " + device.report());
    }
}

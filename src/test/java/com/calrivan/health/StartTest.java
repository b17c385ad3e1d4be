package com.calrivan.health;

import static org.junit.Assert.*;

import android.widget.TextView;
import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void probe() {
        device.startLauncher();
        android.view.View v = device.find("《隐私政策》");
        int[] at = new int[2]; v.getLocationInWindow(at);
        System.out.println("MM " + v + " at " + at[0] + "," + at[1] + " root " + v.getRootView().getWidth() + "x" + v.getRootView().getHeight() + " lp " + v.getRootView().getLayoutParams());
        device.tap("《隐私政策》");
        System.out.println(device.report());
    }
}

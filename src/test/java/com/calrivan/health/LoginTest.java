package com.calrivan.health;

import static org.junit.Assert.*;

import android.content.Intent;

import com.calrivan.health.view.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {
    @Test
    public void explore() throws Exception {
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        System.out.println(System.currentTimeMillis() % 100000 + " " + device.report());
        device.shot("home");
        dump(device.find("tab_host"), "");
        device.tap("我的");
        device.shot("tab2");
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getState() == Thread.State.RUNNABLE) System.out.println("T " + t.getName() + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(t.getStackTrace(), 6)));
        System.out.println(System.currentTimeMillis() % 100000 + " " + device.report());
        device.tap("ll_my_identification");
        System.out.println(System.currentTimeMillis() % 100000 + " " + device.report());
        signIn("13800000001");
        System.out.println(System.currentTimeMillis() % 100000 + " " + device.report());
        device.back();
        System.out.println(System.currentTimeMillis() % 100000 + " " + device.report());
    }

    static void dump(android.view.View v, String ind) {
        int[] at = new int[2]; v.getLocationInWindow(at);
        System.out.println("D" + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceName(v.getId()) : "") + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup && ind.length() < 12) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}

package com.calrivan.health;

import org.junit.Test;

public class ZzMealProbeTest extends MealPlanTest {
    @Test
    public void probe() throws Exception {
        workbench(false);
        device.tap(inRow("张三", "fl_customer_pair"));
        device.waitMs(1500);
        device.tap("确定");
        System.out.println("Z1 " + device.report());
        makeMember(1);
        device.back();
        device.waitMs(3000);
        System.out.println("Z2 " + device.report() + " t=" + System.currentTimeMillis());
        device.tap(inRow("张三", "fl_customer_pair"));
        System.out.println("Z3 " + device.report());
        device.waitMs(1500);
        System.out.println("Z4 " + device.report());
    }
}

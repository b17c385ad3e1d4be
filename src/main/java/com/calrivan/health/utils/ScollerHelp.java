/*
 * Holds a single static boolean shared by the whole process, with no logic.
 */
package com.calrivan.health.utils;

public class ScollerHelp {

    public static boolean vpLR;  //ViewPager 左右滑动方向标记
}

package com.calrivan.health.utils;

public class RangeUtil {

    /**
     * Returns how many of the ascending bounds are at or below value, so the result runs from 0 to
     * bounds.length. With bounds {18.5, 24, 28}: 17 gives 0, 18.5 gives 1, 30 gives 3.
     */
    public static int range(float value, Float[] bounds) {
        int index = 0;
        while (index < bounds.length && value >= bounds[index]) {
            index++;
        }
        return index;
    }
}

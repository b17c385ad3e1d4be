/*
 * Returns the 1-based rank-th dash-separated segment of a code; e.g. for "01-03", rank 2 gives
 * "03".
 */
package com.calrivan.health.utils;

public class FoodCodeUtil {

    public static String getRankString(String code, int rank) {
        String[] ranks = code.split("-");
        return ranks[rank - 1];
    }
}

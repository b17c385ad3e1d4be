package com.calrivan.health.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class MathUtil {

    /**
     * Display text with two decimals, rounded half up: 12.345f gives "12.35", 0 gives "0.00".
     */
    public static String formatFloatString(float value) {
        return String.format(Locale.US, "%.2f", formatFloat(value, 2));
    }

    /**
     * Rounds half up to the given number of decimals: (3.14159f, 1) gives 3.1f.
     */
    public static float formatFloat(float value, int digits) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}

/*
 * Formats and parses dates with SimpleDateFormat, defaulting to a Chinese year-month-day pattern,
 * and turns a fixed-frame string holding epoch milliseconds into a Date. Each call makes its own
 * formatter, so no SimpleDateFormat, which is not thread-safe, is shared. A parse failure is
 * printed and gives the current time.
 */
package com.calrivan.health.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String format(Date date) {
        return format(date, "yyyy年M月d日");
    }

    public static String format(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date parse(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date parse(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date toDate(String json) {
        // Drops six leading and two trailing characters and parses the rest as milliseconds;
        // shorter or non-numeric input throws.
        json = json.substring(6, json.length() - 2);
        long s = Long.parseLong(json);
        return new Date(s);
    }
}

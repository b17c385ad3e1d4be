/*
 * Stores and reads small values in one private preferences file. put writes Integer, Long and
 * Boolean natively and any other value, Float included, as its toString(). get picks the reader
 * from the default's type and parses Float back from that string.
 */
package com.calrivan.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in one SharedPreferences file. The default's type picks how a value is read,
 * so get returns the same type as the default it was given.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value goes to putString as null, which the platform treats as removing the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but a get straight after already sees the new
        // value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            // A key stored under another type makes these typed getters throw ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            String stored = sp.getString(key, null);
            // put 1.5f stores "1.5", and get with a Float default returns 1.5f; a stored text that
            // is not a number throws NumberFormatException.
            return stored == null ? defaultObject : Float.valueOf(stored);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}

/*
 * Wraps Gson for JSON-to-object, JSON-to-list and JSON-to-string-map conversion, and for
 * object-to-JSON. Every call builds a fresh Gson, so no configuration is shared between calls.
 */
package com.calrivan.health.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    public static <T> T parseObject(String json, Class<T> tClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, tClass);
    }

    /**
     * Converts each array element with the concrete class, which avoids the type erasure that a
     * List<T> type token would run into; JSON that is not an array makes getAsJsonArray throw
     * IllegalStateException.
     */
    public static <T> List<T> parseList(String json, Class<T> tClass) {
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            T t = new Gson().fromJson(element, tClass);
            list.add(t);
        }
        return list;
    }

    public static String format(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }



    public static Map<String, String> parseStringMap(String json) {
        // Empty input or a JSON null gives a null map rather than an empty one.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map;
    }

}

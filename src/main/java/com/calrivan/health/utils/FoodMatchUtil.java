/*
 * Turns a food query into a list of floats ordered by a list of element names, and maps a
 * two-digit code to one of twenty string-array resource ids. The one-argument foodQueryToList
 * reads that name list from the app resources through Global, so the values line up index for
 * index with the resource.
 */
package com.calrivan.health.utils;

import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.FoodBean;

import java.util.ArrayList;
import java.util.List;

public class FoodMatchUtil {

    /**
     * Output order and length follow the food_element_analyze array.
     */
    public static List<Float> foodQueryToList(FoodBean.Query query) {
        return foodQueryToList(query, Global.getInstance().getResources().getStringArray(R.array.food_element_analyze));
    }

    public static List<Float> foodQueryToList(FoodBean.Query query, String[] elements) {
        List<Float> result = new ArrayList<>();
        for (String key : elements) {
            String v = query.getParam(key);
            // Null, empty and the marker "Tr" count as 0; any other non-numeric text makes
            // parseFloat throw NumberFormatException.
            if (TextUtils.isEmpty(v) || v.equals("Tr")) {
                v = "0";
            }
            result.add(Float.parseFloat(v));
        }
        return result;
    }

    /**
     * Accepts only zero-padded "01" to "20". Anything else, e.g. "1" or "21", returns -1, which is
     * not a resource id and must be checked by the caller, and a null rank throws
     * NullPointerException from the string switch.
     */
    public static int matchRank2String(String rank) {
        int result = -1;
        switch (rank) {
            case "01":
                result = R.array.food_rank2_1;
                break;
            case "02":
                result = R.array.food_rank2_2;
                break;
            case "03":
                result = R.array.food_rank2_3;
                break;
            case "04":
                result = R.array.food_rank2_4;
                break;
            case "05":
                result = R.array.food_rank2_5;
                break;
            case "06":
                result = R.array.food_rank2_6;
                break;
            case "07":
                result = R.array.food_rank2_7;
                break;
            case "08":
                result = R.array.food_rank2_8;
                break;
            case "09":
                result = R.array.food_rank2_9;
                break;
            case "10":
                result = R.array.food_rank2_10;
                break;
            case "11":
                result = R.array.food_rank2_11;
                break;
            case "12":
                result = R.array.food_rank2_12;
                break;
            case "13":
                result = R.array.food_rank2_13;
                break;
            case "14":
                result = R.array.food_rank2_14;
                break;
            case "15":
                result = R.array.food_rank2_15;
                break;
            case "16":
                result = R.array.food_rank2_16;
                break;
            case "17":
                result = R.array.food_rank2_17;
                break;
            case "18":
                result = R.array.food_rank2_18;
                break;
            case "19":
                result = R.array.food_rank2_19;
                break;
            case "20":
                result = R.array.food_rank2_20;
                break;
        }
        return result;
    }
}

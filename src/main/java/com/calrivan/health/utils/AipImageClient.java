/*
 * Sends an image file to the dish-recognition client and maps its JSON reply onto a DishSpotBean,
 * which is returned whether or not the call succeeded. Errors reported by the service and replies
 * that fail to parse both come back as a bean whose error_code and error_msg are filled in by
 * setErrorString.
 */
package com.calrivan.health.utils;

import com.baidu.aip.imageclassify.AipImageClassify;
import com.calrivan.health.bean.net.DishSpotBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AipImageClient {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static DishSpotBean dish(String filePath) {
        // A new client is built on every call, with a 2 s connect timeout and a 60 s socket
        // timeout.
        AipImageClassify client = new AipImageClassify(APP_ID, API_KEY, SECRET_KEY);
        client.setConnectionTimeoutInMillis(2000);
        client.setSocketTimeoutInMillis(60000);
        HashMap<String, String> options = new HashMap<>();
        JSONObject res = client.dishDetect(filePath, options);
        try {
            DishSpotBean dish = GsonUtil.parseObject(res.toString(), DishSpotBean.class);
            // A reply with no error_code counts as a success and is returned as parsed.
            if (dish.error_code == null) {
                return dish;
            } else {
                setErrorString(dish, res);
                return dish;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing failed, so an empty bean is built to carry the code and message read from
            // the raw reply.
            DishSpotBean dish = new DishSpotBean();
            setErrorString(dish, res);
            return dish;
        }
    }

    private static void setErrorString(DishSpotBean spot, JSONObject res) {
        // This default is set first so it remains when error_code is missing (the JSONException
        // path) or matches none of the five SDK codes below.
        spot.error_msg = "未知错误";
        try {
            spot.error_code = res.getString("error_code");
            switch (spot.error_code) {
                case "SDK100":
                    spot.error_msg = "图片大小超限";
                    break;
                case "SDK101":
                    spot.error_msg = "图片边长不符合要求";
                    break;
                case "SDK102":
                    spot.error_msg = "读取图片文件错误";
                    break;
                case "SDK108":
                    spot.error_msg = "连接超时或读取数据超时";
                    break;
                case "SDK109":
                    spot.error_msg = "不支持的图片格式";
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

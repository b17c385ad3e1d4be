// Stand-in for the Baidu AIP SDK's AipImageClassify (dish recognition): names the dish from the photo's file name instead of
// asking Baidu's cloud; the base name split on '_' or '-' gives the candidates in order ("红烧肉_梅菜扣肉.jpg" -> 红烧肉, 梅菜扣肉),
// a name without words gives the service's "非菜" (not a dish).
package com.baidu.aip.imageclassify;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class AipImageClassify {

    public AipImageClassify(String appId, String apiKey, String secretKey) {
    }

    public void setConnectionTimeoutInMillis(int timeout) {
    }

    public void setSocketTimeoutInMillis(int timeout) {
    }

    public JSONObject dishDetect(String imagePath, HashMap<String, String> options) {
        JSONObject res = new JSONObject();
        try {
            File file = new File(imagePath);
            if (!file.isFile()) {
                return res.put("error_code", "SDK102").put("error_msg", "read image file error");
            }
            String name = file.getName();
            if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
            String[] names = name.replaceAll("^[_-]+", "").split("[_-]+");
            if (names[0].isEmpty()) names[0] = "非菜";
            JSONArray result = new JSONArray();
            int weight = names.length * (names.length + 1) / 2;
            for (int i = 0; i < names.length; i++) {
                result.put(new JSONObject().put("name", names[i]).put("has_calorie", false)
                        .put("probability", String.format(Locale.US, "%.6f", (names.length - i) / (double) weight)));
            }
            return res.put("log_id", System.currentTimeMillis()).put("result_num", names.length).put("result", result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package com.calrivan.health.bean.net;

import java.util.List;

public class DishSpotBean {

    /**
     * log_id : 9481010209190536220
     * error_msg : Result is empty
     * error_code : 100
     * result_num : 0
     * result : [{"name":"红烧肉","has_calorie":true,"calorie":"475g","probability":"0.543967"}]
     */

    /**
     * A String, since the sample is beyond the range of a long.
     */
    public String log_id;
    public String error_msg;
    /**
     * A String even though the sample shows a number, so compare it as text.
     */
    public String error_code;
    public int result_num;
    /**
     * May be empty when result_num is 0, as in the sample.
     */
    public List<ResultBean> result;

    public static class ResultBean {
        /**
         * name : 红烧肉
         * has_calorie : true
         * calorie : 475g
         * probability : 0.543967
         */

        public String name;
        public boolean has_calorie;
        public String calorie;
        /**
         * Probability and calorie, with its unit suffix, both stay strings.
         */
        public String probability;
    }
}

/*
 * Recharge options in the shape of the sample below; prices stay strings, so any arithmetic needs
 * parsing first.
 */
package com.calrivan.health.bean;

import java.util.List;

public class RechargeBean {


    /**
     * RechargeInfo : [{"RechargeId":8964,"Price":"2","OriginalPrice":"1.5","Detail":"预约大师咨询"}]
     */

    public List<Info> RechargeInfo;

    public static class Info {
        /**
         * RechargeId : 8964
         * Price : 2
         * OriginalPrice : 1.5
         * Detail : 预约大师咨询
         */

        public int RechargeId;
        public String Price;
        public String OriginalPrice;
        public String Detail;
    }
}

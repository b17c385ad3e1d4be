/*
 * Response wrapper whose result carries an order id and a price, both as strings.
 */
package com.calrivan.health.bean.net;

public class AddMemberOrderBean {

    public ResultBean result;

    public static class ResultBean {
        public String orderId;
        public String price;
    }
}

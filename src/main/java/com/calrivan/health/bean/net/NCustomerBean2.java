/*
 * A reduced customer record. toCustomerBean copies only name, weight, height, phone and other, and
 * sets the id from UserId rather than the id field. The string Sex, Birth, PAL and Special fields
 * are not carried over.
 */
package com.calrivan.health.bean.net;

import com.calrivan.health.bean.CustomerBean;

public class NCustomerBean2 {

    public int id;
    public String Name;
    public String Sex;
    public String Birth;
    public String Phone;
    public String Weight;
    public String Height;
    public String PAL;
    public String Special;
    public String Other;
    public int Is_del;
    public String UserId;

    public CustomerBean toCustomerBean() {
        CustomerBean bean = new CustomerBean();
        bean.name = Name;

        bean.weight = Weight;
        bean.height = Height;


        bean.phone = Phone;

        bean.other = Other;

        bean.id = UserId ;

        return bean;
    }
}

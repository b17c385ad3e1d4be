/*
 * Membership info in the shape of the sample below: a list whose entries hold is_member and
 * DayTime as ints.
 */
package com.calrivan.health.bean.net;

import java.util.List;

public class MemberBean {


    /**
     * MemberInfo : [{"is_member":1,"DayTime":21}]
     */

    public List<Info> MemberInfo;

    public static class Info {
        /**
         * is_member : 1
         * DayTime : 21
         */

        public int is_member;
        public int DayTime;
    }
}

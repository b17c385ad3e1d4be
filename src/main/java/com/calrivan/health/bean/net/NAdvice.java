/*
 * An advice block in the shape of the sample below: one title content and a list of content items;
 * the list starts empty rather than null.
 */
package com.calrivan.health.bean.net;

import java.util.ArrayList;
import java.util.List;

public class NAdvice {

    /**
     * title : {"content":"测试1"}
     * contents : [{"content":"测试2"},{"content":"测试3"}]
     */

    public NContent title;
    public List<NContent> contents = new ArrayList<>();

    public static class NContent {
        /**
         * content : 测试2
         */

        public String content;
    }
}

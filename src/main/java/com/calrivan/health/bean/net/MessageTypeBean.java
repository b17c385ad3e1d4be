/*
 * Holds level and type options from a config response and turns each set into a string list that
 * begins with one fixed entry.
 */
package com.calrivan.health.bean.net;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeBean {

    /**
     * LevelConfig : [{"ID":1,"Levels":"初级"},{"ID":2,"Levels":"中级"},{"ID":3,"Levels":"高级"}]
     * TypeConfig : [{"ID":1,"Types":"营养学考试"},{"ID":2,"Types":"理论知识"},{"ID":3,"Types":"操作说明"},{"ID":4,"Types":"知识问答"}]
     */

    public List<LevelConfigBean> LevelConfig;
    public List<TypeConfigBean> TypeConfig;

    /**
     * Returns the fixed first entry followed by each type name in order, so index 0 is never a
     * real type and index k maps to TypeConfig entry k-1. With the four sample types, the list has
     * five items.
     */
    public List<String> getTypeList() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        for (TypeConfigBean bean : TypeConfig) {
            list.add(bean.Types);
        }
        return list;
    }

    /**
     * Works like getTypeList but uses level names, so the three sample levels give four items.
     */
    public List<String> getLevelList() {
        List<String> list = new ArrayList<>();
        list.add("不限");
        for (LevelConfigBean bean : LevelConfig) {
            list.add(bean.Levels);
        }
        return list;
    }

    public static class LevelConfigBean {
        /**
         * ID : 1
         * Levels : 初级
         */

        public int ID;
        public String Levels;
    }

    public static class TypeConfigBean {
        /**
         * ID : 1
         * Types : 营养学考试
         */

        public int ID;
        public String Types;
    }
}

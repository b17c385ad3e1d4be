/*
 * Network form of PairBean: four NMealBeans keyed 0 to 3, each created empty. createList builds
 * seven separate instances.
 */
package com.calrivan.health.bean.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NPairBean implements Serializable {
    public HashMap<Integer, NMealBean> meals;

    public NPairBean() {
        meals = new HashMap<>();
        meals.put(0, new NMealBean());
        meals.put(1, new NMealBean());
        meals.put(2, new NMealBean());
        meals.put(3, new NMealBean());
    }

    public static List<NPairBean> createList() {
        List<NPairBean> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(new NPairBean());
        }
        return list;
    }
}

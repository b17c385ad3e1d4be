/*
 * A day's four meals keyed 0 to 3, each created empty. createList returns seven separate
 * instances, so changing one day's meals never touches another.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairBean implements Serializable {
    public HashMap<Integer, MealBean> meals;

    public PairBean() {
        meals = new HashMap<>();
        meals.put(0, new MealBean());
        meals.put(1, new MealBean());
        meals.put(2, new MealBean());
        meals.put(3, new MealBean());
    }

    public static List<PairBean> createList() {
        List<PairBean> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(new PairBean());
        }
        return list;
    }
}

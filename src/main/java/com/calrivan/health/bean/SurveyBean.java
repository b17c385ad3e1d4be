/*
 * A dated map of meals keyed by integer; unlike PairBean, the map starts empty with no preset
 * keys.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.HashMap;

public class SurveyBean implements Serializable {
    public String mDate;

    public HashMap<Integer, MealBean> meals = new HashMap<>();

}

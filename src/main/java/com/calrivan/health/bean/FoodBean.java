/*
 * Stores a food row as a map keyed by names from a string array resource, pairing the i-th value
 * with the i-th key. Query does the same with its own key array, replaces empty values with "0"
 * and allows updates.
 */
package com.calrivan.health.bean;

import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FoodBean implements Serializable
{
  public FoodBean(List<String> params)
  {
    parseParams(params);
  }

  private static int keyArrayId = R.array.food_bean;
  /**
   * Resolved when the class loads, through the Global instance, so its resources must be reachable
   * by then; keyArrayId is declared first, so it is set before this line reads it.
   */
  public static String[] keys = Global.getInstance().getResources().getStringArray(keyArrayId);
  public HashMap<String, String> map = new HashMap<>();

  public void parseParams(List<String> params)
  {
    // More values than keys throws ArrayIndexOutOfBoundsException; empty values are kept as they
    // are, unlike in Query.
    for (int i = 0; i < params.size(); i++)
    {
      map.put(keys[i], params.get(i));
    }
  }

  /** 获取该参数的值 */
  public String getParam(String key)
  {
    return map.get(key);
  }

  //便于传递查询结果

  public static class Query implements Serializable
  {
    private static int keyArrayId = R.array.food_bean_query;
    public static String[] keys = Global.getInstance().getResources().getStringArray(keyArrayId);
    private HashMap<String, String> map = new HashMap<>();

    public Query()
    {
      // Starts every known key at "0", so getParam returns "0" rather than null for those keys.
      for (int i = 0; i < keys.length; i++)
      {
        map.put(keys[i],"0");
      }
    }

    public Query(List<String> params)
    {
      parseParams(params);
    }

    public void parseParams(List<String> params)
    {
      for (int i = 0; i < params.size(); i++)
      {
        String value = params.get(i);
        // Null or empty values become "0".
        if (TextUtils.isEmpty(value))
        {
          value = "0";
        }
        map.put(keys[i], value);
      }
    }

    /** 获取该参数的值 */
    public String getParam(String key)
    {
      return map.get(key);
    }

    /** 更新该参数的值 */
    public String setParam(String key, String value)
    {
      // Returns the previous value, or null if the key had none.
      return map.put(key, value);
    }
  }
}

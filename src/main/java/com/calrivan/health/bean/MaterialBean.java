/*
 * Represents an ingredient by food code and weight, loading its nutrient query from the database
 * on construction and taking its name from that result. Beans sort by the template category order
 * of their codes, then by the code's rank-3 string. The two copy methods rebuild a bean from
 * either the original or the current weight.
 */
package com.calrivan.health.bean;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.compute.Accountant;
import com.calrivan.health.db.SystemDBHelper;
import com.calrivan.health.utils.FoodCodeUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 某一种原材料的信息
 */
public class MaterialBean implements Comparable, Serializable
{
  /** 食物编码 */
  public String code;
  /** 原材料的名称 */
  public String name;
  /** 变量值或者原始值 */
  public int weight;
  /** 当前值 */
  public int left_weight;

  /** 查询数据 */
  public FoodBean.Query mQueryData;
  
  public MaterialBean()
  {
  
  }

  public MaterialBean(String code, String name, int weight)
  {
    this.code = code;
    this.name = name;
    this.weight = weight;
    // Both weights start equal; left_weight can then change apart from weight.
    this.left_weight = weight;
    mQueryData = SystemDBHelper.getInstance().queryFoodElements(code);
    // The name argument is always replaced here, which is why the one-argument constructor can
    // pass an empty name.
    this.name = mQueryData.getParam("Food_name");//名称以数据库查询结果为准
  }

  /** 默认 100 g */
  public MaterialBean(String code, String name)
  {
    this(code, name, 100);
  }

  /** 不含名称，默认 100 g */
  public MaterialBean(String code)
  {
    this(code, "", 100);
  }

  public FoodBean.Query getQueryData()
  {
    return mQueryData;
  }

  @Override
  public int compareTo(Object obj)
  {
    if (obj instanceof MaterialBean)
    {
      MaterialBean mOtherBean = ((MaterialBean) obj);
      final String codeSort = Accountant.codeMatchSort(Global.getInstance(), this.code);
      final String other_codeSort = Accountant.codeMatchSort(Global.getInstance(), mOtherBean.code);
      //按模板分类的顺序比较
      List mList = Arrays.asList(Global.getInstance().getResources().getStringArray(R.array.template_sort));
      // indexOf gives -1 for a category missing from template_sort, so such beans sort before
      // every listed category.
      int distance = mList.indexOf(codeSort) - mList.indexOf(other_codeSort);
      if (distance == 0)
      {
        return FoodCodeUtil.getRankString(this.code, 3).compareTo(FoodCodeUtil.getRankString(mOtherBean.code, 3));// 103003和102003谁大
      }
      return distance;
    }
    else
    {
      throw new ClassCastException("不能转换为MaterialBean类型的对象...");
    }
  }


  public MaterialBean copy2()
  {
    // Rebuilds from weight and runs the database query again.
    return new MaterialBean(this.code, this.name, this.weight);
  }

  public MaterialBean copy()
  {
    // Rebuilds from left_weight, so both weights of the new bean equal the current value.
    return new MaterialBean(this.code, this.name, this.left_weight);
  }
  
}

/*
 * Pairs a food code with a name, and the two-argument constructor sets weight to 100; here
 * mQueryData is a plain string.
 */
package com.calrivan.health.bean;

/**
 * 食物编码 及 所对应的名称
 */

public class MaterialQueryBean
{
  /** 食物编码 */
  public String code;
  /** 增加查询字段 */
  public String mQueryData;
  /** 原材料的名称 */
  public String name;
  /** 变量值或者原始值 */
  public int weight;

  public MaterialQueryBean()
  {
  }


  public MaterialQueryBean(String code, String name)
  {
    this.code = code;
    this.name = name;
    this.weight = 100;
  }
}

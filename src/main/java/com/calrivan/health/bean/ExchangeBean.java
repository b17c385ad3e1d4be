/*
 * A food named by code, with a float exchange coefficient that defaults to 0.
 */
package com.calrivan.health.bean;

public class ExchangeBean
{
  public String name;
  /** 食物编码 */
  public String code;
  /** 互换系数 */
  public float coefficient;
  public ExchangeBean()
  {
  }
}

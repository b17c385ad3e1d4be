/*
 * A name with one or two number strings; the two-argument constructor leaves num2 null.
 */
package com.calrivan.health.bean;

/**
 * 食物的元素
 */

public class ElementBean
{
  public String num;
  public String name;
  public String num2;

  public ElementBean(String name, String num)
  {
    this.name = name;
    this.num = num;
  }

  public ElementBean(String name, String num, String num2)
  {
    this.name = name;
    this.num = num;
    this.num2 = num2;
  }

}

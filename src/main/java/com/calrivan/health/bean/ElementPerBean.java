/*
 * Three display strings for an element, its total and its share, all starting empty.
 */
package com.calrivan.health.bean;

/**
 * 吃了多少元素占多少_解读
 */

public class ElementPerBean
{
  public String element = "";
  public String total = "";
  public String percent = "";
}

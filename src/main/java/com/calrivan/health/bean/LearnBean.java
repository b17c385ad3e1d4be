/*
 * Title, description and image URL for one learning item, with no behaviour.
 */
package com.calrivan.health.bean;

/**
 * 学习板块的数据Bean
 */

public class LearnBean
{
  public String title, desc, imgUrl;
}

/*
 * One customer's experience entry; CustomerID is an int while the other fields stay strings.
 */
package com.calrivan.health.bean;

public class ExperienceBean
{
  public String ID, CreatedBy, CreatedDate, DocContent;// 内容
  public int CustomerID;// 顾客记录的id
}

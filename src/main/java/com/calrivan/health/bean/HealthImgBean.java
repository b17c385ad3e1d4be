/*
 * One health image record; CustomerID is a string here, and CreatedBy is an untyped Object.
 */
package com.calrivan.health.bean;

public class HealthImgBean
{
  public String ID, ImgType, ImgURL, CreatedDate, CustomerID;//顾客记录的id
  public Object CreatedBy;
}

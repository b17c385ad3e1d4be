/*
 * A user profile with contact, approval and membership fields; copy() returns a new instance
 * holding the same ten field values.
 */
package com.calrivan.health.bean;

import java.io.Serializable;

public class MasterBean implements Serializable
{
  public MasterBean(){}

  /**
   * Fields other than id and name keep their defaults: phone empty, address the not-filled text,
   * memberDay -1.
   */
  public MasterBean(String id, String name)
  {
    this.id = id;
    this.name = name;
  }

  public MasterBean copy()
  {
    MasterBean masterBean = new MasterBean();
    masterBean.id = this.id;
    masterBean.uid = this.uid;
    masterBean.name = this.name;
    masterBean.head = this.head;
    masterBean.sex = this.sex;
    masterBean.phone = this.phone;
    masterBean.address = this.address;
    masterBean.approved = this.approved;
    masterBean.certificate = this.certificate;
    masterBean.memberDay = this.memberDay;
    return masterBean;
  }

  public String id;
  public String uid;
  public String name;
  public String head;
  public int sex;
  public String phone = "";
  public String address = "未填写";
  public String approved;
  public String certificate;
  public int memberDay = -1;//剩余会员天数
}

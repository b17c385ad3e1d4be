/*
 * Models one customer's profile: body data, service state and contact fields. create() gives a
 * bean with the default activity level and crowd type. copyData() pushes the profile into another
 * instance. getAge() derives an age from birth that can be fractional. Sex is read as -1 for one
 * value and anything else for the other.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class CustomerBean implements Serializable
{
  public String id = "", masterId = "", remark, head;
  /**
   * -1 marks no account id; create() and the no-arg constructor both keep this default.
   */
  public int acountID = -1;
  /** 是否已被填入过 */
  public boolean filled;
  public String name, weight, height, phone = "", wx = "", other = "", label;
  /**
   * startService and custom_energy use -1 as their unset value, while sex defaults to 0, which the
   * sign and label methods render as the second choice.
   */
  public int sex, startService = -1, custom_energy = -1;
  public int pal, crowType;//场景下的人群类型(孕妇,老人,减肥...)
  public String targetWeight, startServiceTime,weak;
  public Date birth;

  private CustomerBean(String name, int sex, Date birth, String weight, String height, int pal, int crowType)
  {
    this.name = name;
    this.sex = sex;
    this.birth = birth;
    this.weight = weight;
    this.height = height;
    this.pal = pal;
    this.crowType = crowType;
  }

  public CustomerBean(){}

  public static CustomerBean create()
  {
    // 性别 0;   体重 null;    身高 null; 劳动强度 1; 人群类型 0
    return new CustomerBean(null, 0, null, null, null, 1, 0);
  }

  /** 复制 部分数据 */
  public CustomerBean copyData(CustomerBean mCustomerBean)
  {
    // Copies into the given target and returns it; startServiceTime keeps the target's own value,
    // and birth ends up sharing the same Date object.
    mCustomerBean.id = id;
    mCustomerBean.masterId = masterId;
    mCustomerBean.acountID = acountID;
    mCustomerBean.filled = filled;
    mCustomerBean.name = name;
    mCustomerBean.remark = remark;
    mCustomerBean.head = head;
    mCustomerBean.sex = sex;
    mCustomerBean.birth = birth;
    mCustomerBean.weight = weight;
    mCustomerBean.height = height;
    mCustomerBean.pal = pal;
    mCustomerBean.other = other;
    mCustomerBean.phone = phone;
    mCustomerBean.wx = wx;
    mCustomerBean.label = label;
    mCustomerBean.startService = startService;
    mCustomerBean.crowType = crowType;
    mCustomerBean.custom_energy = custom_energy;
    mCustomerBean.targetWeight = targetWeight;
    mCustomerBean.weak = weak;
    mCustomerBean.filled = filled;
    mCustomerBean.head = head;
    return mCustomerBean;
  }

  /** 获取年龄数 */
  public float getAge()
  {
    // Without a birth date, age falls back to 20.
    if (birth == null) return 20;

    Calendar mNowCalendar = Calendar.getInstance();
    if (mNowCalendar.before(birth))
    {
      throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
    }
    int yearNow = mNowCalendar.get(Calendar.YEAR);
    int monthNow = mNowCalendar.get(Calendar.MONTH);
    int dayOfMonthNow = mNowCalendar.get(Calendar.DAY_OF_MONTH);

    Calendar mBirthCalendar = Calendar.getInstance();
    mBirthCalendar.setTime(birth);
    int yearBirth = mBirthCalendar.get(Calendar.YEAR);
    int monthBirth = mBirthCalendar.get(Calendar.MONTH);
    int dayOfMonthBirth = mBirthCalendar.get(Calendar.DAY_OF_MONTH);

    // Year difference, lowered by one while this year's birthday is still ahead, e.g. a year gap
    // of 30 with birth month 5 day 20 and today month 5 day 10 gives 29.
    float age = yearNow - yearBirth;   //先大致赋值
    if (monthNow <= monthBirth)
    {
      if (monthNow == monthBirth)
      {
        //monthNow==monthBirth
        if (dayOfMonthNow < dayOfMonthBirth) age--;//如果"今天<出生日"说明还没过生日
      }
      else
      {
        //monthNow<monthBirth
        age--;//如果"当前月份<出生月份"说明还没过生日
      }
    }

    //可能产生的bug,刚出生的婴儿
    if (age == 0)
    {
      // Under one full year, age becomes elapsed milliseconds over a 365-day year, e.g. 73 days
      // gives 0.2.
      age = (mNowCalendar.getTimeInMillis() - mBirthCalendar.getTimeInMillis()) / (31536000000f);
    }
    return age;
  }

  public String getSexSign()
  {
    // Only -1 maps to ♂; 0, the default from create(), maps to ♀.
    return sex == -1 ? "♂" : "♀";
  }

  public String getSexString()
  {
    return sex == -1 ? "男" : "女";
  }
}

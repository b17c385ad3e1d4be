/*
 * A post with author name, avatar URL, text and image URLs; testCreate builds sample data with
 * fixed author values.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicBean implements Serializable
{
  public String name, avaterUrl, content;
  public List<String> images;

  //测试用...
  public static DynamicBean testCreate(String content)
  {
    DynamicBean mDynamicBean = new DynamicBean();
    mDynamicBean.name = "张三";
    mDynamicBean.content = content;
    mDynamicBean.avaterUrl = "http://one.boohee.cn/status/2017/10/11/6abf50f0-8a73-44a7-8c53-5b457de93230?imageView/2/w/450/h/450%7Cwatermark/1/image/aHR0cDovL3VwLmJvb2hlZS5jbi9ob3VzZS91L29uZS90b3BpYy93YXRlcm1hcmsucG5n/dissolve/100/gravity/SouthEast/dx/15/dy/15/ws/0.09";
    List<String> images = new ArrayList<>();
    // Fills the image list with six copies of the avatar URL, so test posts always carry images.
    for (int i = 0; i < 6; i++)
    {
      images.add(mDynamicBean.avaterUrl);
    }
    mDynamicBean.images = images;
    return mDynamicBean;
  }
}

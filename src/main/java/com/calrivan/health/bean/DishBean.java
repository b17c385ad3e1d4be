/*
 * A named dish with its ingredient materials, in a list that starts empty and can be appended to.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DishBean implements Serializable
{
  /** 菜肴名称 */
  public String name;
  /** 菜肴中的食材 */
  public List<MaterialBean> materials;

  public DishBean(String name)
  {
    this.name = name;
    this.materials = new ArrayList<>();
  }
}

/*
 * A food category code and name with a selection flag; the static pointer keeps at most one
 * third-level item selected at a time.
 */
package com.calrivan.health.bean;

public class FoodSortBean
{
  public FoodSortBean()
  {
  }

  public FoodSortBean(String code, String name)
  {
    this.code = code;
    this.name = name;
  }

  public String code;
  public String name;
  public boolean selected;

  /** 仅第三级菜单使用的指针 - 单选中 */
  public static FoodSortBean selectRank3;

  /** 替换当前选中项 */
  public static void selectNext(FoodSortBean b)
  {
    // Clears the previous pointer's flag before moving it; b must not be null, and re-selecting
    // the same item leaves it selected.
    if (selectRank3 != null)
    {
      selectRank3.selected = false;
    }
    selectRank3 = b;
    b.selected = true;
  }

}

/*
 * Builds the ordered list of daily targets from the energy and element requirement queries, so
 * each target is found only by its position. Values are parsed from strings, so a null or
 * non-numeric query field throws during construction.
 */
package com.calrivan.health.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务需求 -> 达成目标
 */

public class ElementDestBean
{
  public List<Float> data;

  public ElementDestBean(ElementsdBean.Query mElementsQuery, EnergyRequiredBean.Query mEnergyQuery)
  {
    data = new ArrayList<>();//继续_添加数据,注意顺序,获取数据会有用...
    // Index 0 is energy, 1 protein, 2 to 7 vitamins and niacin, 8 to 15 minerals, 16 fibre and 17
    // cholesterol; callers reading by index depend on this order.
    data.add(Float.parseFloat(mEnergyQuery.EnergyKcal));//能量
    data.add(Float.parseFloat(mEnergyQuery.Proteins));//蛋白质
    data.add(Float.parseFloat(mElementsQuery.VitaminA_0));//维生素A
    data.add(Float.parseFloat(mElementsQuery.VitaminE));//维生素 E
    data.add(Float.parseFloat(mElementsQuery.VitaminB1_0));//维生素 B1
    data.add(Float.parseFloat(mElementsQuery.VitaminB2_0)); //VB2
    data.add(Float.parseFloat(mElementsQuery.VitaminC)); //VC
    data.add(Float.parseFloat(mElementsQuery.Niacin_0));//烟酸

    data.add(Float.parseFloat(mElementsQuery.Ca));//钙
    data.add(Float.parseFloat(mElementsQuery.P));//磷
    data.add(Float.parseFloat(mElementsQuery.K));//钾
    data.add(Float.parseFloat(mElementsQuery.Na));//钠
    data.add(Float.parseFloat(mElementsQuery.Mg));//镁
    data.add(Float.parseFloat(mElementsQuery.Fe_0));//铁
    data.add(Float.parseFloat(mElementsQuery.Zn_0));//锌
    data.add(Float.parseFloat(mElementsQuery.Se));//硒
    data.add(Float.parseFloat(mElementsQuery.Fibre));//膳食纤维
    // Cholesterol uses a fixed 300 rather than a query value.
    data.add(300f);//胆固醇
  }

  /** 获取 数据_该数据通过索引对应... */
  public Float getElementDest(int index)
  {
    // Indices outside 0 to 17 throw IndexOutOfBoundsException.
    return data.get(index);
  }
}

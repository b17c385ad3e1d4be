/*
 * Pairs one nutrient's intake with its target and derives their ratio as a string.
 */
package com.calrivan.health.bean;

import com.calrivan.health.utils.MathUtil;

/**
 * 食物营养分析 JavaBean .
 */

public class AnalyzeBean
{
  public String elementName;
  public String percent;
  public float value_actual;//摄入量
  public int value_goal;//目标

  /** 计算 实际摄入量占目标摄入量 的百分比 */
  public String cacluatePercent()
  {
    //规避分母为零异常
    if (value_goal == 0) return "0.00";
    // E.g. 50 actual over a goal of 200 passes 0.25 to the formatter; the percent field is not set
    // here.
    return "" + MathUtil.formatFloatString(value_actual / value_goal);
  }
}

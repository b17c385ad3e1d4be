/*
 * One health log entry with every value stored as a string; copy() gives a separate instance, so
 * edits to it leave the source unchanged.
 */
package com.calrivan.health.bean;

/**
 * 健康日志
 */

public class LogBean
{
  public String ID, CustomerID, CreatedDate, BodyWeight, BodyFatRate, MeasureTime, FoodDescription, Glu, Water, Exercises, SleepTime, DailyLog;

  public LogBean copy()
  {
    // Assignment shares String references, and since strings are immutable the copy and the source
    // stay independent.
    LogBean mLogBean = new LogBean();
    mLogBean.ID = ID;
    mLogBean.CustomerID = CustomerID;
    mLogBean.CreatedDate = CreatedDate;
    mLogBean.BodyWeight = BodyWeight;
    mLogBean.BodyFatRate = BodyFatRate;
    mLogBean.MeasureTime = MeasureTime;
    mLogBean.FoodDescription = FoodDescription;
    mLogBean.Glu = Glu;
    mLogBean.Water = Water;
    mLogBean.Exercises = Exercises;
    mLogBean.SleepTime = SleepTime;
    mLogBean.DailyLog = DailyLog;
    return mLogBean;
  }
}

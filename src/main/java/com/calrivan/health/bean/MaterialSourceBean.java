package com.calrivan.health.bean;

/**
 * Per-category amounts as floats; each trailing comment names the food group.
 */
public class MaterialSourceBean {
    public float cereals;//谷薯和杂豆类
    public float egg;//蛋类
    public float fish;//水产类
    public float fruit;//水果类
    public float meat;//畜禽类
    public float milk;//液态奶
    public float oil;//油
    public float salt;//盐
    public float soya;//大豆制品
    public float vegetable;//蔬菜类
}

package com.calrivan.health.bean.net;

/**
 * A code plus an integer weight; this type fixes no unit.
 */
public class NMaterial {
    public String code;
    public int weight;
}

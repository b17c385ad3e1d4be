package com.calrivan.health.bean.net;

/**
 * GetPayOrder's answer (a WeChat pay request). PayDialog reads none of its fields.
 */
public class WxReqBean {
}

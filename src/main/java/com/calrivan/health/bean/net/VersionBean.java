/*
 * Version info with a link, a version and a description; Url starts as the literal text null
 * rather than a null reference.
 */
package com.calrivan.health.bean.net;

public class VersionBean {

    public String Url = "null";
    public String Version;
    public String Describe;
}

/*
 * A boolean result together with the username and a string user id.
 */
package com.calrivan.health.bean.net;

public class LoginBean {

    public boolean result;
    public String username;
    public String userId;
}

/*
 * A callback interface with one no-argument method, onUserInfoRefresh, for implementers to handle.
 */
package com.calrivan.health.interfaces;

public interface UserInfoRefreshListener {
    void onUserInfoRefresh();
}

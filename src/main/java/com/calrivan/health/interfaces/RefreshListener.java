/*
 * A callback interface with one no-argument method, onRefresh, for implementers to handle.
 */
package com.calrivan.health.interfaces;

public interface RefreshListener {
    void onRefresh();
}

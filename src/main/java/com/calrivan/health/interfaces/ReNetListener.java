/*
 * A callback interface with one no-argument method, onReNet, for implementers to handle.
 */
package com.calrivan.health.interfaces;

public interface ReNetListener {
    void onReNet();
}

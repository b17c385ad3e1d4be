// Stand-in for BoomMenu's OnBoomListenerAdapter (com.nightonke.boommenu): the menu's events, all optional.
package com.nightonke.boommenu;

public class OnBoomListenerAdapter {
    public void onBackgroundClick() {
    }

    public void onBoomDidShow() {
    }

    public void onBoomDidHide() {
    }
}

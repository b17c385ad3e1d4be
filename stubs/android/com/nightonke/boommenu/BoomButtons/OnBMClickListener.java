// Stand-in for BoomMenu's OnBMClickListener (com.nightonke.boommenu.BoomButtons): a boom button was tapped.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}

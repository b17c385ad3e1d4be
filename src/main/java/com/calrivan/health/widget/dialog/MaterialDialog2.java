/*
 * Turns the weight keypad's double-zero key into a Max key that sets the weight straight to max,
 * and shows the weight in red whenever it reaches max. computeNum updates the text colour as it
 * computes, and initView colours the starting weight the same way.
 */
package com.calrivan.health.widget.dialog;

import android.os.Bundle;

import com.calrivan.health.R;
import com.calrivan.health.utils.Codes;

public class MaterialDialog2 extends MaterialDialog {


    private int max = 999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is created, so the keypad adapter already sees the relabelled key;
        // the array belongs to this instance only.
        inputContents[9] = "Max";
    }

    @Override
    protected int computeNum(int current, int input) {
        // Key code 100 now means Max, and the 0 key on an empty value gives 1 as in the parent.
        // Example with max 500: 60 then 0 gives 600, which is shown as 500 in red.
        if (input == 100)
            current = max;
        else if (current <= 0) {
            if (input < 0)
                current = 0;
            else if (input < 10)
                current = input;
            else if (input == 10)
                current = 1;
        } else {
            if (input < 0)
                current /= 10;
            else if (input < 10)
                current = current * 10 + input;
            else if (input == 10)
                current = current * input;
        }
        if (current >= max) {
            mTvMaterialWeight.setTextColor(Codes.getColor(android.R.color.holo_red_light));
            current = max;
        } else
            mTvMaterialWeight.setTextColor(Codes.getColor(R.color.colorPrimary));
        return current;
    }

    @Override
    protected void initView() {
        super.initView();
        if (mMaterialBean.weight >= max)
            mTvMaterialWeight.setTextColor(Codes.getColor(android.R.color.holo_red_light));
        else
            mTvMaterialWeight.setTextColor(Codes.getColor(R.color.colorPrimary));
    }

    public void setMax(int max) {
        this.max = max;
    }
}

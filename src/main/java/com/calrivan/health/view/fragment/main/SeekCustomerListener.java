/*
 * Forwards a click to MainActivity.seekCustomer when the fragment's host is a MainActivity.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;

import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.view.activity.MainActivity;

class SeekCustomerListener extends OnMultiClickListener {
    private final CustomerCategoryFragment fragment;

    SeekCustomerListener(CustomerCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMultiClick(View v) {
        // Does nothing while the fragment is detached or under any other host.
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).seekCustomer();
        }
    }
}

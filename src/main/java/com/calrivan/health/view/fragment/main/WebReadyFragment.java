/*
 * Fragment that shows one status line and a loading indicator, either as ready text in the primary
 * colour or as error text in red. init stores both strings and sets inited, and switchMode only
 * reads those stored strings, so switchMode shows null text if init has not run yet. switchMode
 * does nothing until the fragment's view exists.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.view.fragment.GroundFragment;
import com.wang.avi.AVLoadingIndicatorView;

public class WebReadyFragment extends GroundFragment {

    /**
     * Set to true only by init, and nothing in this class sets it back to false.
     */
    public boolean inited = false;
    private String mReadyString;
    private String mErrorString;

    public void switchMode(boolean isError) {
        if (getView() == null) {
            return;
        }
        TextView tvReady = (TextView) getView().findViewById(R.id.tv_ready);
        if (tvReady != null) {
            tvReady.setText(isError ? mErrorString : mReadyString);
            tvReady.setTextColor(
                    Codes.getColor(isError ? R.color.element_red : R.color.colorPrimary));
        }
        // The indicator takes the same colour as the text, so both show the ready or error state
        // together.
        AVLoadingIndicatorView aviReady = (AVLoadingIndicatorView) getView().findViewById(R.id.avi_ready);
        if (aviReady != null) {
            aviReady.setIndicatorColor(Codes.getColor(isError ? R.color.element_red : R.color.colorPrimary));
        }
    }

    public void init(String readyString, String errorString) {
        this.mReadyString = readyString;
        this.mErrorString = errorString;
        inited = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_ready;
    }

    @Override
    protected void initView(View view) {

    }
}

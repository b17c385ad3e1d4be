/*
 * Wraps each subclass layout in a shared network-state frame. onCreateView inflates fragment_net,
 * places the getLayoutId view inside fl_success, and finds a NetStateModule whose retry action
 * comes from getReNetListener. Subclasses report load results through onNet.
 */
package com.calrivan.health.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.widget.NetStateModule;

public abstract class NetFragment extends GroundFragment {
    public NetStateModule mNSM;
    FrameLayout mFlSuccess;

    protected abstract View.OnClickListener getReNetListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net, container, false);
        // container must not be null, because its context is used to inflate the subclass layout.
        View dataView = View.inflate(container.getContext(), getLayoutId(), null);
        ((FrameLayout)view.findViewById(R.id.fl_success)).addView(dataView);
        // Returning true takes the state module from the subclass layout instead of fragment_net.
        if (useCustomNsm())
            mNSM = (NetStateModule) dataView.findViewById(R.id.net_state_moudle);
        else mNSM = (NetStateModule) view.findViewById(R.id.net_state_moudle);
        // If neither layout has the module, onNet does nothing.
        if (mNSM != null)
            mNSM.setErrorListener(getReNetListener());
        // ButterKnife picks the binder by the runtime class, so a subclass's binder also runs
        // here.
        ButterKnife.bind(this, view);
        return view;
    }


    protected boolean useCustomNsm(){
        return false;
    }


    public void onNet(NetStateModule.StateCode state) {
        // Passes the state to the module, which switches the frame between its states.
        if (mNSM != null) mNSM.changState(state);
    }
}

/*
 * Shows a loading indicator as a dialog fragment whose window is transparent and undimmed and
 * cannot be cancelled by touching outside; the back key finishes the host activity. create and
 * destroy keep a reference count under a class-wide lock, so overlapping callers can share one
 * dialog and only the last destroy dismisses it.
 */
package com.calrivan.health.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.calrivan.health.R;

public class LoadingDialog extends DialogFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//让window背景全透明
        getDialog().getWindow().setDimAmount(0.0f); //背景不变暗
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back event finishes the activity and is consumed; repeated back events
                // return false.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (getActivity() != null)
                        getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void destroy() {
        synchronized (LoadingDialog.class) {
            // Example: after two create calls the count is 2; the first destroy lowers it to 1,
            // the second resets it to 0 and dismisses. Any exception from dismiss is ignored.
            if (connectCount <= 1) {
                connectCount = 0;
                try {
                    this.dismiss();
                } catch (Exception e) {
                }
            } else
                connectCount--;
        }
    }

    /**
     * Only counts; it does not show the dialog.
     */
    public void create() {
        synchronized (LoadingDialog.class) {
            connectCount++;
        }
    }

    public int connectCount = 0;
}

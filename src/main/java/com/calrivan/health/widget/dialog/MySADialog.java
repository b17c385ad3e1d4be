/*
 * Restyles the SweetAlertDialog's confirm and cancel buttons after the parent has built its
 * layout: the cancel button gets the blue background, both buttons wrap their content in height,
 * and both get 8 dp of vertical padding.
 */
package com.calrivan.health.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.R;
import com.calrivan.health.utils.DensityUtil;

public class MySADialog extends SweetAlertDialog {
    public MySADialog(Context context) {
        super(context);
    }

    public MySADialog(Context context, int alertType) {
        super(context, alertType);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The buttons exist only once super.onCreate has set the content view, so the lookups must
        // come after it.
        super.onCreate(savedInstanceState);
        Button btnConfirm = (Button) this.findViewById(R.id.confirm_button);
        Button btnCancel = (Button) this.findViewById(R.id.cancel_button);
        btnCancel.setBackgroundResource(R.drawable.blue_button_background);
        ViewGroup.LayoutParams confirmParams = btnConfirm.getLayoutParams();
        ViewGroup.LayoutParams cancelParams = btnCancel.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        confirmParams.height = -2;
        cancelParams.height = -2;
        btnConfirm.setLayoutParams(confirmParams);
        btnCancel.setLayoutParams(cancelParams);
        int pading = DensityUtil.dp2px(this.getContext(), 8.0F);
        btnConfirm.setPadding(btnConfirm.getPaddingLeft(), pading, btnConfirm.getPaddingRight(), pading);
        btnCancel.setPadding(btnConfirm.getPaddingLeft(), pading, btnConfirm.getPaddingRight(), pading);
    }
}

/*
 * Dialog fragment base that, when its root view is a DragContainer, lets the user drag it closed;
 * releasing the drag dismisses the dialog. Overriding canDragClose to return false turns off both
 * the dragging and the dismiss.
 */
package com.calrivan.health.widget.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.calrivan.health.widget.DragContainer;

public abstract class DragDialog extends DialogFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof DragContainer) {
            DragContainer dragContainer = (DragContainer) view;
            dragContainer.setCanDrag(canDragClose());
            if (canDragClose())
                dragContainer.setOnReleaseListener(new DragContainer.OnReleaseListener() {
                    @Override
                    public void onRelease() {
                        dismiss();
                    }
                });
        }
    }

    protected boolean canDragClose() {
        return true;
    }
}

/*
 * Callback given the tag layout, the tapped view and its adapter position.
 */
package com.calrivan.health.widget.flowtag;

import android.view.View;

public interface OnTagClickListener {
	void onItemClick(FlowTagLayout parent, View view, int position);
}

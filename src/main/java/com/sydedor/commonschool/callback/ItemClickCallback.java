package com.sydedor.commonschool.callback;

import android.view.View;

/**
 * Receives taps on a row's bottom half, along with that row's adapter position.
 */
public interface ItemClickCallback {
	void onItemClick(View v, int position);
}

package com.sydedor.commonschool.callback;

import android.view.View;

/**
 * Receives a tap on a list row, along with that row's adapter position.
 */
public interface ItemClickCallback {
	void onItemClick(View v, int position);
}

/*
 * Implemented by GenderEditListener to open the name and gender dialog.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

/**
 * Receives taps on a row's top half, along with that row's adapter position.
 */
public interface EditClickCallback {
	void onEditClick(View v, int position);
}

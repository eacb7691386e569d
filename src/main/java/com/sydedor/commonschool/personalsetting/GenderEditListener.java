/*
 * Opens the name dialog prefilled with the fragment's current userName and gender; the tapped view
 * and position are ignored.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

/** The top half of the edit row (name and gender) opens the name and gender dialog. */
class GenderEditListener implements EditClickCallback {
	final PersonSettingFragment fragment;

	GenderEditListener(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEditClick(View v, int position) {
		fragment.showNameDialog(fragment.userName, fragment.gender);
	}
}

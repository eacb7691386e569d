/*
 * Forwards a click on its view to the fragment's name dialog, passing the fragment's current
 * userName and gender fields as the dialog's starting values.
 */
package com.sydedor.commonschool.personalsetting;

import android.view.View;

/** A tap on the name in the header opens the name and gender dialog. */
class SaveButtonClickListener implements View.OnClickListener {
	final PersonSettingFragment fragment;

	SaveButtonClickListener(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showNameDialog(fragment.userName, fragment.gender);
	}
}

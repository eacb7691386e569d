/*
 * Sends the name dialog's result to updateUserInfo with the address left empty, so the address is
 * not changed.
 */
package com.sydedor.commonschool.personalsetting;

import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;

/** OK in the name dialog sends the typed name and the chosen gender ("1" boy, "2" girl). */
class NameDialogCallback extends MaterialDialog.ButtonCallback {
	final PersonSettingFragment fragment;
	final RadioButton girlButton;

	NameDialogCallback(PersonSettingFragment fragment, RadioButton girlButton) {
		this.fragment = fragment;
		this.girlButton = girlButton;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		String name = fragment.nameEditText.getText().toString().trim();
		// Any state other than the girl button being checked, including neither button checked,
		// sends "1".
		String gender = girlButton.isChecked() ? "2" : "1";
		fragment.updateUserInfo(name, gender, "");
	}
}

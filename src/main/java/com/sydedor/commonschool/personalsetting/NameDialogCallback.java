package com.sydedor.commonschool.personalsetting;

import android.widget.RadioButton;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/** OK in the name dialog sends the typed name and the chosen gender ("1" boy, "2" girl). */
class NameDialogCallback extends m {
	final PersonSettingFragment fragment;
	final RadioButton girlButton;

	NameDialogCallback(PersonSettingFragment fragment, RadioButton girlButton) {
		this.fragment = fragment;
		this.girlButton = girlButton;
	}

	@Override
	public void b(f dialog) {
		String name = fragment.nameEditText.getText().toString().trim();
		String gender = girlButton.isChecked() ? "2" : "1";
		fragment.updateUserInfo(name, gender, "");
	}
}

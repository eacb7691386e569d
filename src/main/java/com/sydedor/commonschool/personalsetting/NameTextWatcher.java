/*
 * Sets the fragment's nameChanged flag on any edit, even one that restores the old text; the flag
 * is never cleared here, and only afterTextChanged acts.
 */
package com.sydedor.commonschool.personalsetting;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the name as changed once the user edits it in the name dialog. */
class NameTextWatcher implements TextWatcher {
	final PersonSettingFragment fragment;

	NameTextWatcher(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.nameChanged = true;
	}
}

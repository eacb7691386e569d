/*
 * A Handler bound to the settings fragment whose handleMessage only defers to the base Handler, so
 * messages get no handling here.
 */
package com.sydedor.commonschool.personalsetting;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final PersonSettingFragment fragment;

	UpdateHandler(PersonSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}

/*
 * Handles the server reply to an avatar upload made from the settings fragment. On success it
 * shows the server message, then updates the stored Account rows for this account name with the
 * photo path and the local copy path. It shows the local image, refreshes the fragment's views and
 * calls bindMobile with the account's name and password. A data failure is only logged; onError
 * does nothing.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.ContentValues;
import android.widget.Toast;

import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import org.litepal.crud.DataSupport;

class AvatarUploadCallback extends JsonResponseHandler {
	final PersonSettingFragment fragment;
	final String avatarPath;
	final Account account;

	AvatarUploadCallback(PersonSettingFragment fragment, String avatarPath, Account account) {
		this.fragment = fragment;
		this.avatarPath = avatarPath;
		this.account = account;
	}

	@Override
	public void onDataFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		LogUtil.log(PersonSettingFragment.TAG, "updateUserImage->onFailure->" + responseString);
	}

	@Override
	public void onError(int statusCode, Header[] headers, String responseString) {}

	@Override
	public void onDataSuccess(int statusCode, Header[] headers, String responseString, String message) {
		LogUtil.log(PersonSettingFragment.TAG, "updateUserImage->onSuccess->" + responseString);
		Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT)
				.show();
		ContentValues cv = new ContentValues();
		// With an empty avatarPath the photo fields are left out of cv and the avatar view keeps
		// its current image.
		if (fragment.isNotEmpty(avatarPath)) {
			fragment.avatarPath = ImageHelper.photoDir + "/photo.jpg";
			cv.put("photo", avatarPath);
			cv.put("local_avater", ImageHelper.photoDir + "/photo.jpg");
			// The view is decoded from the local copy at photoDir/photo.jpg, not from avatarPath.
			fragment.avatarView.setImageBitmap(ImageHelper.loadBitmap(ImageHelper.photoDir + "/photo.jpg", 100));
		}
		// Rows are matched by account_name, so each stored row for this account receives the same
		// values.
		DataSupport.updateAll(Account.class, cv, "account_name = ?",
				account.getAccount_name());
		fragment.nameChanged = true;
		fragment.refreshViews();
		fragment.bindMobile(account.getAccount_name(), account.getPassword());
	}
}

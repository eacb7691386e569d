/*
 * Shows an existing avatar file, opens the system content picker for images, and on a picked
 * result decodes the image and writes it as a JPEG into ImageHelper.photoDir. Only a successful
 * write ends the screen with a result. Any failure shows a toast and keeps the screen open, so the
 * user can pick again.
 */
package com.sydedor.commonschool.personalsetting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The userphoto action's screen: shows the current avatar (extra "avaterUrl"), lets the user pick a
 * picture, stores it as ImageHelper.photoDir/photo.jpg and returns RESULT_OK with state=true.
 */
public class UserPhotoActivity extends BaseActivity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_photo);
		String avaterUrl = getIntent().getStringExtra("avaterUrl");
		// The extra is used as a local file path; it is shown only if that file exists, otherwise
		// the layout's own image stays.
		if (avaterUrl != null && avaterUrl.length() != 0 && new File(avaterUrl).exists()) {
			((ImageView) findViewById(R.id.user_photo_view)).setImageURI(Uri.fromFile(new File(avaterUrl)));
		}
		findViewById(R.id.user_photo_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks, other request codes and results that carry no content Uri.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		if (savePhoto(data.getData())) {
			Intent result = new Intent();
			result.putExtra("state", true);
			setResult(RESULT_OK, result);
			finish();
		} else {
			Toast.makeText(this, R.string.user_photo_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** Decodes the picked picture and writes it as photo.jpg in the photo directory. */
	private boolean savePhoto(Uri uri) {
		Bitmap bitmap;
		// try-with-resources closes the input stream whether decoding succeeds or throws.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return false;
		}
		// decodeStream returns null for data that is not a decodable image, and that is reported
		// as a failure.
		if (bitmap == null) {
			return false;
		}
		File dir = new File(ImageHelper.photoDir);
		// The mkdirs result is not checked; if the directory cannot be made, opening the output
		// stream throws and the method returns false.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, "photo.jpg"))) {
			// Quality 90 on the 0 to 100 JPEG scale. The same file name is used every time, so
			// each pick overwrites the one before.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}

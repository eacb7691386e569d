/*
 * Checks that ForgetReviewActivity takes a picture from the camera or the gallery, hands it to
 * CropImageActivity and shows only a picture whose crop came back OK. The test feeds results back
 * by hand with receiveResult, and it builds the cropper from the exact intent the screen started,
 * so the paths in its extras are the ones being checked. The png helper writes a small real PNG to
 * disk and also returns its bytes, so the file left after cropping can be compared byte for byte.
 */
package com.sydedor.commonschool.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.imagecropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Job 29: manual review takes or picks a photo, crops it (CropImageActivity) and previews it. */
public class ForgetReviewTest extends AppTestSupport {
    /**
     * Rebuilt before every test by openReview.
     */
    private ForgetReviewActivity review;

    @Before
    public void openReview() {
        // Set before the activity is built, so the activity sees mounted external storage from its
        // first lifecycle call onward.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        review = Robolectric.buildActivity(ForgetReviewActivity.class).setup().get();
    }

    @Test
    public void takesAPhotoCropsItAndShowsIt() throws Exception {
        review.findViewById(R.id.fab_camera).performClick();
        Intent camera = shadowOf(review).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told where to write its picture through EXTRA_OUTPUT.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test plays the part of the camera: it writes the PNG to saveDir/fileName, then
        // returns RESULT_OK with no data.
        File shot = new File(review.saveDir, review.fileName);
        byte[] photo = png(shot);
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(review).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop starts from the file the camera wrote.
        assertEquals(Uri.fromFile(shot), crop.getData());
        cropAndReturn(crop);

        // After the cropper returns, the file still holds exactly the bytes that were first
        // written.
        assertArrayEquals(photo, Files.readAllBytes(shot.toPath()));
        // Only an OK crop result makes the screen load the picture into the preview.
        shadowOf(review).receiveResult(crop, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) review.findViewById(R.id.forget_review_photo)).getDrawable());
    }

    @Test
    public void picksAPhotoFromTheGalleryAndAnUncroppedPictureIsNotShown() throws Exception {
        review.findViewById(R.id.fab_photo).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Any temporary file will do here; only the returned bytes matter, because they are served
        // as the picked content.
        byte[] photo = png(File.createTempFile("gallery", ".png"));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Robolectric's content resolver serves the PNG bytes for this URI, so the screen and the
        // cropper can open it like a gallery image.
        shadowOf(review.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo));
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(review).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        cropAndReturn(crop);
        // For a gallery pick the cropper writes to the same saveDir/fileName path the camera uses,
        // and that file holds the picked bytes.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(review.saveDir, review.fileName), output);
        assertArrayEquals(photo, Files.readAllBytes(output.toPath()));

        // a crop that was cancelled leaves the preview empty
        shadowOf(review).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop leaves no drawable in the preview, even though the cropped file exists
        // on disk.
        assertNull(((ImageView) review.findViewById(R.id.forget_review_photo)).getDrawable());
    }

    /**
     * Builds the cropper from the screen's own intent, checks that it shows the picture, taps done
     * and expects RESULT_OK along with finishing.
     */
    private static void cropAndReturn(Intent crop) {
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertNotNull(((ImageView) cropper.findViewById(R.id.crop_image)).getDrawable());
        cropper.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
    }

    /**
     * Makes a 40 by 20 bitmap in a single colour, writes its PNG encoding to the file and returns
     * the same bytes for later comparison.
     */
    private static byte[] png(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F51B5);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }
}

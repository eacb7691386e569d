/*
 * Drives the profile avatar flow from end to end under Robolectric. A tap on the profile photo
 * starts the picker screen for a result. The picker takes a gallery file and writes photo.jpg into
 * ImageHelper.photoDir, and its result, handed back to the profile screen, starts the upload and a
 * sign-in. The first test follows a good picture to the server, the stored account, the screen and
 * the drawer; the second shows a missing file keeping the picker open and a refused sign-in after
 * an upload. Both need signIn and openProfile to run first, because those set the activity field
 * and the seeded account.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.net.Uri;
import android.widget.ImageView;

import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.db.Account;
import com.sydedor.commonschool.db.DatabaseUtil;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Job 20: the avatar is picked on the userphoto screen, uploaded, stored and shown (ImageView.setImageURI needs native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAvatarTest extends ProfileTestSupport {

    @Test
    public void aPickedPictureIsUploadedStoredAndShown() throws IOException {
        signIn();
        openProfile();
        File picked = picture("picked.png");

        // pickAvatar leaves photo.jpg written and returns the request the profile screen started,
        // so its intent can be answered below the way the picker would answer it.
        ShadowActivity.IntentForResult photoIntent = pickAvatar(picked);
        File photo = new File(ImageHelper.photoDir, "photo.jpg");
        // Handing the picker's RESULT_OK with state true back to the profile activity is what
        // starts the upload; without this step nothing is sent.
        shadowOf(activity).receiveResult(photoIntent.intent, Activity.RESULT_OK,
                new Intent().putExtra("state", true));

        // The condition needs both the single request at the root path and a stored photo URL
        // ending in uid 1001, so it holds only after the upload and the account refresh that
        // follows it have both finished.
        assertTrue(waitFor(() -> server.receivedAt("").size() == 1
                && DatabaseUtil.getCurrentAccount().getPhoto().endsWith("user/thumb?uid=1001")));
        BackendServer.Request upload = server.receivedAt("sso/oapi/user/thumb/update").get(0);
        // The uploaded thumb part must equal photo.jpg byte for byte, which proves the file the
        // picker wrote was sent, not the original picked.png.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), upload.files.get("thumb"));
        // The root-path request carries the account's mobile parameter; the second test shows that
        // this request is the sign-in made after the upload.
        assertEquals("13800000001", server.receivedAt("").get(0).param("mobile"));
        Account account = DatabaseUtil.getCurrentAccount();
        // The stored local avatar path is the photo.jpg inside photoDir, the copy the picker
        // wrote, not the picked file.
        assertEquals(photo.getPath(), account.getLocal_avater());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((ImageView) activity.findViewById(R.id.perset_photo)).getDrawable() != null);
        // The first user in the server's own state gains a thumb entry only through the upload
        // request.
        assertTrue(server.state.getAsJsonArray("users").get(0).getAsJsonObject().has("thumb"));

        pressBack();
        // Result code 3 is what the profile screen returns after a change; with nothing changed it
        // closes with RESULT_CANCELED instead, as ProfileScreenTest checks.
        assertEquals(3, shadowOf(activity).getResultCode());
        // the drawer shows the stored picture (40 px wide, the placeholder is 96)
        CommonSchoolActivity main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation_drawer);
        ImageView drawerPhoto = (ImageView) navigation.getHeaderView(0).findViewById(R.id.user_photo);
        // picture() makes a 40 by 40 bitmap, so a width of 40 shows the drawer decoded the stored
        // file rather than falling back to its placeholder.
        assertEquals(40, ((BitmapDrawable) drawerPhoto.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anUnreadablePictureStaysOnThePickerAndAFailedSignInSaysWhy() throws IOException {
        signIn();
        openProfile();
        activity.findViewById(R.id.perset_photo).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from a copy of the requested intent, the same way the system would
        // start it.
        UserPhotoActivity picker = Robolectric.buildActivity(UserPhotoActivity.class, new Intent(request)).setup().get();
        picker.findViewById(R.id.user_photo_pick).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // gone.png is never written, so the picker cannot read it; picture() is called here only
        // to get the cache directory that would hold it.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture("picked.png").getParent(), "gone.png"))));
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        // A failed read leaves the picker open, so another picture can still be chosen.
        assertFalse(picker.isFinishing());

        // the stored password no longer signs in: the upload stands, the sign-in after it is refused with its message
        ContentValues cv = new ContentValues();
        cv.put("password", "654321");
        // The password column is rewritten straight through LitePal, so the sign-in that follows
        // the upload is refused.
        DataSupport.updateAll(Account.class, cv, "account_name = ?", "13800000001");
        File photo = new File(ImageHelper.photoDir, "photo.jpg");
        // The picker never finished, so photo.jpg is written here by hand; mkdirs covers an empty
        // photoDir and REPLACE_EXISTING covers a file left by an earlier test.
        photo.getParentFile().mkdirs();
        Files.copy(picture("picked.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("state", true));
        // The server's refusal message reaches the toast, and the next assertion shows the local
        // avatar path was saved anyway.
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(photo.getPath(), DatabaseUtil.getCurrentAccount().getLocal_avater());
    }

    /** Taps the avatar, follows the userphoto action to its screen and picks the file there; returns the avatar request. */
    private ShadowActivity.IntentForResult pickAvatar(File picked) {
        activity.findViewById(R.id.perset_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.sydedor.commonschool.action.userphoto", request.intent.getAction());
        // The mask keeps the low 16 bits, which hold the code the caller asked for; the support
        // library puts a fragment's index in the bits above when a fragment starts the request.
        assertEquals(1, request.requestCode & 0xffff);
        // Resolving the implicit action through the package manager checks that the manifest sends
        // it to UserPhotoActivity.
        assertEquals(UserPhotoActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(request.intent, 0).activityInfo.name);

        UserPhotoActivity picker = Robolectric.buildActivity(UserPhotoActivity.class, new Intent(request.intent)).setup().get();
        picker.findViewById(R.id.user_photo_pick).performClick();
        // The picker asks for the image with ACTION_GET_CONTENT; the test answers with a plain
        // file URI instead of a content URI.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A readable pick finishes the picker at once with RESULT_OK and state true, and leaves a
        // non-empty photo.jpg ready for the upload.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("state", false));
        assertTrue(new File(ImageHelper.photoDir, "photo.jpg").length() > 0);
        return request;
    }

    /**
     * Writes a fresh 40 by 40 ARGB_8888 bitmap, fully transparent, as PNG into the app's cache
     * directory under the given name, overwrites any earlier file of that name, and returns the
     * file.
     */
    private static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

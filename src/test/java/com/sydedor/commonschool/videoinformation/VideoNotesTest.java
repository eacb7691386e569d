/*
 * Follows the notes flow from VideoDetailActivity's note image to the VideoNotesActivity gallery
 * and then to the VideoNotesLargeImageActivity pager. Each screen's outgoing Intent is fed to the
 * next with Robolectric.buildActivity. The note list and the selected position travel in those
 * extras, and the "n/total" counter is checked at each step.
 */
package com.sydedor.commonschool.videoinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 27: the video notes gallery and its full-size pages, opened from the video detail's note image. */
public class VideoNotesTest extends AppTestSupport {

    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * No TASK_ID is passed here. The wait on videoNotes is needed because the note image click
     * depends on the notes having loaded.
     */
    private VideoDetailActivity detail(String videoId) {
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("VIDEO_ID", videoId)).setup().get();
        assertTrue(waitFor(() -> activity.videoNotes != null));
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryPagesTheNotesAndOpensTheFullSizePager() {
        VideoDetailActivity detail = detail("3001");
        detail.noteImageView.performClick();
        Intent toNotes = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoNotesActivity.class.getName(), toNotes.getComponent().getClassName());
        // The notes travel as a serializable ArrayList, here three entries for video 3001.
        assertEquals(3, ((ArrayList<?>) toNotes.getSerializableExtra("NOTES_URL")).size());

        VideoNotesActivity notes = Robolectric.buildActivity(VideoNotesActivity.class, toNotes).setup().get();
        assertTrue(waitFor(() -> "1/3".equals(text(notes, R.id.id_current_note_in_totals))));
        GalleryView gallery = (GalleryView) notes.findViewById(R.id.mygallery);
        // Position 2 selects the third note, which moves the counter to "3/3". Child 0 is passed
        // only as the clicked view.
        gallery.performItemClick(gallery.getChildAt(0), 2, 2);
        assertTrue(waitFor(() -> "3/3".equals(text(notes, R.id.id_current_note_in_totals))));

        notes.contentImage.performClick();
        Intent toLarge = shadowOf(notes).getNextStartedActivity();
        assertEquals(VideoNotesLargeImageActivity.class.getName(), toLarge.getComponent().getClassName());
        // The large view opens at the gallery's current selection, index 2, with the full list of
        // image URLs.
        assertEquals(2, toLarge.getIntExtra("PARAM_INITIAL_POSITION", -1));
        ArrayList<String> images = toLarge.getStringArrayListExtra("PARAM_IMAGE_LIST");
        assertEquals(server.base + "files/video_note3.png", images.get(2));

        VideoNotesLargeImageActivity large = Robolectric.buildActivity(VideoNotesLargeImageActivity.class, toLarge)
                .setup().get();
        assertEquals("视频笔记", text(large, R.id.id_title_details));
        assertEquals("3/3", text(large, R.id.id_current_note_in_totals));
        ViewPager pager = (ViewPager) large.findViewById(R.id.course_note_large_image_vp);
        // The pager starts on the passed position. Changing the page updates the same counter
        // view.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/3", text(large, R.id.id_current_note_in_totals));
    }

    @Test
    public void aVideoWithoutNotesSaysSo() {
        VideoDetailActivity detail = detail("3002");
        detail.noteImageView.performClick();
        // With no notes, the click only shows a toast and starts no activity.
        assertEquals("暂无笔记", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

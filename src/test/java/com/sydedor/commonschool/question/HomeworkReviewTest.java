/*
 * Checks the screens that follow a homework. PracticeReportActivity reads card 6002 and opens
 * DoHomeworkFinshExerciseActivity with only the wrong items, whose pages show results,
 * face-to-face and explanation videos and an answer-card jump. A card still under review (6003)
 * shows its written answers as pending, and QuestionLargeImageActivity pages a list of image URLs.
 * Each screen starts from an intent with the extras its caller passes, and waits cover what loads
 * from the server.
 */
package com.sydedor.commonschool.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;
import com.sydedor.commonschool.videoinformation.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 23: the practice report and the review of a finished homework (card 6002); job 25: large images. */
public class HomeworkReviewTest extends AppTestSupport {

    @Test
    public void reportOpensTheWrongQuestionsWithResultsAndVideos() {
        signIn();
        Intent start = new Intent().putExtra("ANSWER_CARD_ID", "6002").putExtra("REPORT_STATUS", true);
        PracticeReportActivity report = Robolectric.buildActivity(PracticeReportActivity.class, start).setup().get();
        // sheet is set once the card has loaded, and the summary and name are read only after
        // that.
        assertTrue(waitFor(() -> report.sheet != null));
        // Card 6002 has 4 items: 2 right, 2 wrong and 0 waiting for review.
        assertEquals("共4题，答对2题，答错2题，待批阅0题", report.summaryView.getText().toString());
        assertEquals("分式练习", report.nameView.getText().toString());
        report.wrongButton.performClick();
        Intent review = shadowOf(report).getNextStartedActivity();
        // The started intent is reused as-is to build the review activity below.
        assertTrue(review.getBooleanExtra("WRONG_ONLY", false));

        DoHomeworkFinshExerciseActivity activity =
                Robolectric.buildActivity(DoHomeworkFinshExerciseActivity.class, review).setup().get();
        assertTrue(waitFor(() -> viewWithText(activity.pager, "回答错误") != null));
        // Only the two wrong items are paged, so the first reads 1/2.
        assertEquals("1/2", activity.countView.getText().toString());
        assertNotNull(viewWithText(activity.pager, "我的答案：A"));
        assertNotNull(viewWithText(activity.pager, "正确答案：AC"));
        assertTrue(waitFor(() -> viewWithText(activity.pager, "面批视频：老师面批：勾股数") != null));
        viewWithText(activity.pager, "面批视频：老师面批：勾股数").performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The face-to-face video opens VideoPlayActivity with content_type 3 and PAGE_FROM
        // "wrongQuestion".
        assertEquals(3, play.getIntExtra("content_type", 0));
        assertEquals("wrongQuestion", play.getStringExtra("PAGE_FROM"));

        // item 7002 has two explanation videos: the list pops up
        assertTrue(waitFor(() -> activity.videoListPopup != null));
        activity.videoButton.performClick();
        assertTrue(activity.videoListPopup.getPopupWindow().isShowing());
        viewWithText(activity.videoListPopup.getPopupWindow().getContentView(), "平行四边形的判定").performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3003", detail.getStringExtra("VIDEO_ID"));

        // the answer card jumps to item 7003, which has no video: the button waits, then reports it
        activity.findViewById(R.id.card_imageview).performClick();
        viewWithText(activity.answerCardDialog.getPopupWindow().getContentView(), "2").performClick();
        // Picking "2" closes the card popup and moves the pager to index 1.
        assertFalse(activity.answerCardDialog.getPopupWindow().isShowing());
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(waitFor(() -> activity.videoList != null && activity.videoList.isEmpty()));
        activity.videoButton.performClick();
        // With an empty video list the button disables itself, then re-enables and shows the
        // notice toast, and the server records item 7003 of homework 902 as having no video.
        assertFalse(activity.videoButton.isEnabled());
        assertTrue(waitFor(() -> activity.videoButton.isEnabled()));
        assertEquals(activity.getString(R.string.video_notice), ShadowToast.getTextOfLatestToast());
        JsonObject noVideo = server.state.getAsJsonObject("homework").getAsJsonArray("no_video").get(0).getAsJsonObject();
        assertEquals("7003/902", noVideo.get("item_id").getAsString() + "/" + noVideo.get("homework_id").getAsString());
    }

    @Test
    public void pendingWrittenAnswersShowAsAwaitingReview() {
        signIn();
        // CURRENT_ITEM 2 opens the third of three pages, so the count reads 3/3.
        Intent start = new Intent().putExtra("ANSWER_CARD_ID", "6003").putExtra("CURRENT_ITEM", 2);
        DoHomeworkFinshExerciseActivity activity =
                Robolectric.buildActivity(DoHomeworkFinshExerciseActivity.class, start).setup().get();
        assertTrue(waitFor(() -> viewWithText(activity.pager, "待批阅") != null));
        assertEquals("3/3", activity.countView.getText().toString());
        assertNotNull(viewWithText(activity.pager, "我的答案：见图"));
    }

    @Test
    public void largeImagesPageWithTheirCountInTheTitle() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://x/1.jpg", "http://x/2.jpg", "http://x/3.jpg"));
        Intent start = new Intent().putExtra("PARAM_IMAGE_LIST", images).putExtra("PARAM_INITIAL_POSITION", 1)
                .putExtra("PARAM_INTENT_TITLE", "图片");
        QuestionLargeImageActivity activity = Robolectric.buildActivity(QuestionLargeImageActivity.class, start)
                .setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The title is the given title, four spaces, then position plus one over the count: start
        // position 1 gives 2/3, and moving to 2 gives 3/3.
        assertEquals("图片    2/3", toolbar.getTitle().toString());
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) activity.findViewById(R.id.course_note_large_image_vp);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertEquals("图片    3/3", toolbar.getTitle().toString());
        try {
            // Starting without an image list must throw IllegalArgumentException during setup;
            // reaching the next line fails the test.
            Robolectric.buildActivity(QuestionLargeImageActivity.class, new Intent()).setup();
            throw new AssertionError("started without images");
        } catch (IllegalArgumentException e) {
            assertEquals("CourseNoteLargeImageActivity: bad inbound args!", e.getMessage());
        }
    }
}

/*
 * Drives the wrong-question book and a homework's question pages under Robolectric against the
 * in-process backend from AppTestSupport. Each test builds its activity from an Intent with its
 * extras, finds the question fragment in question_fragment_container, and polls with waitFor until
 * the questions load before it clicks anything. Dialog buttons are found by their visible text
 * through dialogView. Results are checked on screen (toolbar title, toasts, button state) and in
 * the server's homework records through has. The expected ids (user 1001, items 7001 to 7003,
 * homework 902, the existing group) come from the backend fixture.
 */
package com.sydedor.commonschool.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 24: the wrong-question book (QuestionCollectActivity) and a homework's questions (QuestionDetailsActivity). */
public class QuestionDetailsTest extends AppTestSupport {

    @Before
    public void signInFirst() {
        // Runs before every test, so each screen opens as the signed-in user whose records (uid
        // 1001) the assertions look up.
        signIn();
    }

    private static View dialogView(String text) {
        // Only the most recent dialog is searched, so once one dialog replaces another, text from
        // the old one is no longer found. The getWindow() call needs a dialog to have been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Callers poll this inside waitFor and treat a null result as the dialog or view not being
        // shown yet.
        return viewWithText(dialog.getWindow().getDecorView(), text);
    }

    private JsonArray homework(String key) {
        // Reads the live array from the server state, so it shows whatever the server has written
        // by the time of the call.
        return server.state.getAsJsonObject("homework").getAsJsonArray(key);
    }

    /**
     * Returns true if any record has both field/value pairs, for example has(errors, "item_id",
     * "7002", "uid", "1001"). Every record must carry both fields as primitives, because
     * get(...).getAsString() is called on each record without a check.
     */
    private static boolean has(JsonArray records, String field, String value, String field2, String value2) {
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(field).getAsString()) && value2.equals(o.get(field2).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wrongBookRemovesAnUnderstoodQuestionAndCollectsIntoANewGroup() {
        // QUESTION_COUNT 2 gives the "1/2" position and total in the title. PAGE_TYPE 1 selects
        // the wrong-book page type.
        Intent start = new Intent().putExtra("PAGE_TYPE", 1).putExtra("SUBJECT_ID", "2").putExtra("QUESTION_COUNT", 2);
        QuestionCollectActivity activity = Robolectric.buildActivity(QuestionCollectActivity.class, start).setup().get();
        QuestionCollectSimpleFragment fragment = (QuestionCollectSimpleFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.question_fragment_container);
        // The first page loads asynchronously, and the title is only meaningful once question 0
        // exists.
        assertTrue(waitFor(() -> fragment.pagerAdapter.questions.get(0) != null));
        assertEquals("1/2题目详情", fragment.toolbar.getTitle().toString());

        // The delete menu item only asks for confirmation; nothing is removed until the "会了"
        // button is clicked.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertNotNull(dialogView("会做的题将从错题本移除  你会了么"));
        dialogView("会了").performClick();
        // The count dropping from 2 to 1 is the sign that the removal round trip finished, and the
        // title follows it to "1/1".
        assertTrue(waitFor(() -> fragment.questionCount == 1));
        assertEquals("已从错题本移除", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1题目详情", fragment.toolbar.getTitle().toString());
        // Confirms on the server side that the removed first question was 7002 for this user.
        assertFalse(has(homework("errors"), "item_id", "7002", "uid", "1001"));

        // After the removal, position 0 is filled again with the remaining question, 7003.
        assertTrue(waitFor(() -> fragment.pagerAdapter.questions.get(0) != null));
        assertEquals("7003", fragment.pagerAdapter.questions.get(0).getItem_id());
        // The card button opens a group picker. The fixture's existing group "重点题" appearing shows
        // the picker is ready.
        fragment.cardButton.performClick();
        assertTrue(waitFor(() -> dialogView("重点题") != null));
        // The name field is looked up from the root view of the "新建" button, which is inside the
        // same dialog.
        EditText name = (EditText) dialogView("新建").getRootView().findViewById(R.id.new_group_name);
        name.setText("重点题");
        dialogView("新建").performClick();
        // Reusing an existing group name is refused with a toast, and the picker stays open.
        assertTrue(waitFor(() -> "分组已存在".equals(ShadowToast.getTextOfLatestToast())));
        name.setText("易错题");
        dialogView("新建").performClick();
        // A new name is accepted and the picker is shown again with the new group as a CheckBox.
        assertTrue(waitFor(() -> dialogView("易错题") instanceof CheckBox));  // the picker shown again
        ((CheckBox) dialogView("易错题")).setChecked(true);
        dialogView("确定").performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server stores the collection of 7003 under group_id "2".
        assertTrue(has(homework("collections"), "item_id", "7003", "group_id", "2"));
    }

    @Test
    public void homeworkQuestionsAskIfUnderstoodThenOfferTheirVideos() {
        // With a HOMEWORK_ID the title shows only the position (for example "1题目详情"), with no
        // "/total".
        Intent start = new Intent().putExtra("HOMEWORK_ID", "902").putExtra("SUBJECT_ID", "2")
                .putExtra("QUESTION_COUNT", 4);
        QuestionDetailsActivity activity = Robolectric.buildActivity(QuestionDetailsActivity.class, start).setup().get();
        QuestionListSimpleFragment fragment = (QuestionListSimpleFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.question_fragment_container);
        // Waiting for the second question as well as the first lets the test page to it later
        // without another wait.
        assertTrue(waitFor(() -> fragment.adapter.getQuestions().get(1) != null));
        assertEquals("1题目详情", fragment.toolbar.getTitle().toString());

        // 7001 was understood already and has one video: it opens directly
        fragment.cardButton.performClick();
        // Question 7001 is already marked understood and has a single video, so the click starts
        // VideoDetailActivity at once instead of asking.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("VIDEO_ID"));

        // 7002 asks first; after "不会做" its two videos pop up
        fragment.questionPager.setCurrentItem(1, false);
        assertEquals("2题目详情", fragment.toolbar.getTitle().toString());
        fragment.cardButton.performClick();
        assertNotNull(dialogView("这道题目您会了吗?"));
        dialogView("不会做").performClick();
        // The answer is saved on the local question as feedback "0", and also in the server's
        // understand records.
        assertTrue(waitFor(() -> "0".equals(fragment.adapter.getQuestions().get(1).getFeedback())));
        assertTrue(has(homework("understand"), "item_id", "7002", "understand", "0"));
        // Now that the question is answered, the same button opens the video popup. The test
        // detects the popup through the activity window being dimmed to alpha 0.5.
        fragment.cardButton.performClick();
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);

        // 7003 has no video: the button waits two seconds, then the missing video is reported
        fragment.questionPager.setCurrentItem(2, false);
        assertTrue(waitFor(() -> fragment.adapter.getQuestions().get(2) != null));
        fragment.cardButton.performClick();
        // "会做了" saves feedback "1", the opposite of the "不会做" answer above.
        dialogView("会做了").performClick();
        assertTrue(waitFor(() -> "1".equals(fragment.adapter.getQuestions().get(2).getFeedback())));
        fragment.cardButton.performClick();
        // The button is disabled as soon as it is clicked. waitFor has to wait longer than the
        // two-second delay before the button is enabled again.
        assertFalse(fragment.cardButton.isEnabled());
        assertTrue(waitFor(() -> fragment.cardButton.isEnabled()));
        assertEquals(activity.getString(R.string.video_notice), ShadowToast.getTextOfLatestToast());
        // The missing video is recorded on the server under both the item id and the homework id.
        assertTrue(has(homework("no_video"), "item_id", "7003", "homework_id", "902"));
    }
}

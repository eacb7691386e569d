/*
 * Exercises DoHomeworkExerciseActivity against the server's homework state. open starts it with
 * the extras the message screen sends, page moves the pager and waits until that item and its
 * holder have loaded, and tick and press click views found by their text. Answers are read back
 * from the adapter's items and answer cards, and after submitting or leaving from the server's
 * recorded requests and its stored answer card. A second open within one test builds a new
 * activity, which is how the tests check what survives a restart.
 */
package com.sydedor.commonschool.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.linklesson.OptionsView;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Job 22: doing a homework (task 901, answer card 6001: single, multiple, true/false and two written items). */
public class DoHomeworkTest extends AppTestSupport {
    private DoHomeworkExerciseActivity activity;
    /**
     * Kept so a test can recreate the same activity as a rotation would.
     */
    private ActivityController<DoHomeworkExerciseActivity> controller;

    @Before
    public void signInFirst() {
        signIn();
    }

    /** Opens the homework as the message screen does (TaskStatusCallback) and waits for page 0. */
    private void open(String answerId, String count) {
        // Every extra is a string, the count and ids included; the report later carries the count
        // back as an int.
        Intent intent = new Intent().putExtra("QUESTION_COUNT", count).putExtra("EXERCISE_NAME", "三角形练习")
                .putExtra("TITLE_TYPE", "三角形练习").putExtra("ANSWER_CARD_ID", answerId).putExtra("TASK_ID", "901")
                .putExtra("IS_DISPLAY", "1").putExtra("SUBJECT_ID", "2").putExtra("PAGR_GROM", "21");
        controller = Robolectric.buildActivity(DoHomeworkExerciseActivity.class, intent).setup();
        activity = controller.get();
    }

    private void page(int position) {
        activity.pager.setCurrentItem(position, false);
        // Items are fetched from the server one by one, so a page can be used only when both its
        // item and its holder exist.
        assertTrue(waitFor(() -> activity.pagerAdapter.getItems().get(position) != null
                && activity.pagerAdapter.getItemHolder(position) != null));
    }

    private void tick(int position, String option) {
        // Depends on the layout: the options view is the second child of the holder's parent.
        ViewGroup content = (ViewGroup) activity.pagerAdapter.getItemHolder(position).rootView.getParent();
        OptionsView options = (OptionsView) content.getChildAt(1);
        viewWithText(options, option).performClick();
    }

    private String reply(int position) {
        return activity.pagerAdapter.getItems().get(position).getUser_option_id();
    }

    private static void press(String label) {
        // Acts on the newest dialog, so it must come after the action that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        viewWithText(dialog.getWindow().getDecorView(), label).performClick();
    }

    private JsonObject answerCard(String answerId) {
        // Searches the server's stored answer cards by answer_id and fails the test with the id
        // when none matches.
        for (com.google.gson.JsonElement e : server.state.getAsJsonObject("homework").getAsJsonArray("answers")) {
            if (answerId.equals(e.getAsJsonObject().get("answer_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(answerId);
    }

    @Test
    public void answersEveryKindAndSubmitsThenOpensTheReport() {
        open("6001", "5");
        page(0);
        assertEquals("1/5", activity.exerciseCountView.getText().toString());
        assertEquals(View.VISIBLE, activity.btnListLayout.getVisibility());
        tick(0, "B");
        // For the single choice the reply is the option's position, so B gives "2", and the card
        // marks it correct.
        assertEquals("2", reply(0));
        assertEquals("1", activity.answerCards.get(0).getCorrect());

        page(1);
        tick(1, "A");
        tick(1, "C");
        // For the multiple choice the reply sums option values, A as 1 and C as 4, giving "5";
        // dropping A leaves "4".
        assertEquals("5", reply(1));
        tick(1, "A");  // unticking one option keeps the other one answered
        assertEquals("4", reply(1));
        assertTrue(activity.pagerAdapter.getItems().get(1).isHas_do());
        activity.cannotRadio.performClick();  // marked hard

        page(2);
        tick(2, "A");
        page(3);
        activity.pagerAdapter.getItemHolder(3).answerEdit.setText("6");
        assertEquals("1", activity.answerCards.get(3).getCorrect());
        // Position 5 is one past the five questions, the answer card page, which exists once the
        // adapter has built its view.
        activity.pager.setCurrentItem(5, false);
        assertTrue(waitFor(() -> activity.pagerAdapter.getCardView() != null));
        activity.pagerAdapter.getCardView().getView().findViewById(R.id.answer_card_submit).performClick();
        // One of the five questions was left unanswered, so submitting asks first; press("确定")
        // confirms.
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "有1道题目尚未作答，是否确认交卷？"));
        press("确定");

        // After the answers are posted the report starts with REPORT_STATUS true and the count as
        // the int 5, and this activity finishes.
        Intent report = waitForStarted(activity);
        assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("REPORT_STATUS", false));
        assertEquals(5, report.getIntExtra("QUESTION_COUNT", 0));
        assertTrue(activity.isFinishing());
        BackendServer.Request sent = server.receivedAt("Sso/Homework/Answer").get(0);
        // Only the four answered items are sent; the hard mark on 7002 shows as isDo "0".
        assertEquals("[{\"item_id\":\"7001\",\"item_type\":\"1\",\"item_cost\":\"0\",\"item_reply_answer\":\"2\",\"is_correct\":\"1\",\"isDo\":\"1\"},"
                + "{\"item_id\":\"7002\",\"item_type\":\"2\",\"item_cost\":\"0\",\"item_reply_answer\":\"4\",\"is_correct\":\"0\",\"isDo\":\"0\"},"
                + "{\"item_id\":\"7003\",\"item_type\":\"3\",\"item_cost\":\"0\",\"item_reply_answer\":\"1\",\"is_correct\":\"1\",\"isDo\":\"1\"},"
                + "{\"item_id\":\"7004\",\"item_type\":\"4\",\"item_cost\":\"0\",\"item_reply_answer\":\"6\",\"is_correct\":\"0\",\"isDo\":\"1\"}]",
                sent.param("answer"));
        JsonObject items = answerCard("6001").getAsJsonObject("items");
        // The server's stored card holds "-4" as the written item's is_correct after the submit.
        assertEquals("-4", items.getAsJsonObject("7004").get("is_correct").getAsString());
        assertTrue(answerCard("6001").get("submitted").getAsBoolean());
    }

    @Test
    public void leavingAsksFirstAndKeepsTheAnswersForTheNextStart() {
        open("6001", "5");
        page(0);
        // turned (recreated), the timer goes on from the time it had
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        activity = controller.recreate().get();
        assertTrue(activity.timerView.getRecordingTime() >= 65000);
        page(0);
        tick(0, "C");
        activity.cannotRadio.performClick();  // marked hard
        page(1);
        // restarted without leaving through the dialog: the answer and the mark are kept
        open("6001", "5");
        page(0);
        // The new activity restores item 0's hard mark ("0") and its reply C as "3" in the answer
        // JSON.
        assertEquals("0", activity.pagerAdapter.getItems().get(0).getSelector_do());
        assertTrue(activity.buildAnswerJson().contains("\"item_reply_answer\":\"3\",\"is_correct\":\"0\",\"isDo\":\"0\""));
        // The back key asks before leaving; confirming finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "作业尚未提交，是否退出？"));
        press("确定");
        assertTrue(activity.isFinishing());

        // Counted before the next start; the same count afterwards shows the reopened activity
        // restored item 0 without fetching it again.
        long requests = firstQuestionRequests();
        assertTrue(requests > 0);
        open("6001", "5");
        page(0);
        assertEquals("3", reply(0));
        ViewGroup content = (ViewGroup) activity.pagerAdapter.getItemHolder(0).rootView.getParent();
        assertTrue(((CheckBox) viewWithText(content.getChildAt(1), "C")).isChecked());
        assertEquals("1", activity.answerCards.get(0).getCorrect());
        assertEquals(requests, firstQuestionRequests());
    }

    /** The requests for question 0 (those for its neighbours may still be on their way). */
    private long firstQuestionRequests() {
        // Filters on the order parameter so that prefetches of neighbouring items do not change
        // the count.
        return server.receivedAt("Sso/Homework/GetHomeworkItemByOrder").stream().filter(r -> "0".equals(r.param("order"))).count();
    }

    @Test
    public void addsToTheWrongBookAndAttachesAndRemovesAPhoto() throws Exception {
        open("6001", "5");
        page(0);
        activity.addWrongButton.performClick();
        // The button hides once the server has answered; the new entry in the server's error list,
        // read at index 2, names item 7001 of homework 901.
        assertTrue(waitFor(() -> activity.addWrongButton.getVisibility() == View.GONE));
        assertEquals("已加入错题本", ShadowToast.getTextOfLatestToast());
        JsonObject error = server.state.getAsJsonObject("homework").getAsJsonArray("errors").get(2).getAsJsonObject();
        assertEquals("7001/901", error.get("item_id").getAsString() + "/" + error.get("homework_id").getAsString());

        page(3);
        ImageItemHolder images = activity.pagerAdapter.getItemHolder(3).imageHolder;
        // The camera choice needs mounted external storage, so the shadow state is set before the
        // tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        images.container.getChildAt(0).performClick();
        press("拍照");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file in the capture intent; the test writes three bytes there
        // and returns RESULT_OK as the camera would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // After the upload the holder lists one image and the server's card for 7004 stores the
        // same URL.
        assertTrue(waitFor(() -> images.images.size() == 1));
        JsonObject item = answerCard("6001").getAsJsonObject("items").getAsJsonObject("7004");
        assertEquals(1, item.getAsJsonArray("images").size());
        assertEquals(images.images.get(0).getImage_url(),
                item.getAsJsonArray("images").get(0).getAsJsonObject().get("image_url").getAsString());

        images.container.getChildAt(0).findViewById(R.id.image_thumb).performClick();
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionLargeImageActivity.class.getName(), large.getComponent().getClassName());
        // Tapping the thumbnail opens the large image screen at the tapped image's position, 0.
        assertEquals(0, large.getIntExtra("PARAM_INITIAL_POSITION", -1));

        images.container.getChildAt(0).findViewById(R.id.image_delete).performClick();
        assertTrue(waitFor(() -> images.images.isEmpty()));
        // Deleting clears the image from both the holder and the server's card.
        assertEquals(0, item.getAsJsonArray("images").size());
    }

    @Test
    public void aRefusedQuestionShowsTheRetryImage() {
        // The server refuses card 9999, so page 0 shows the retry image with the progress hidden;
        // tapping it sends a second item request.
        open("9999", "1");
        View noData = activity.pager.findViewById(R.id.no_data);
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.pager.findViewById(R.id.progress).getVisibility());
        noData.performClick();
        assertTrue(waitFor(() -> server.receivedAt("Sso/Homework/GetHomeworkItemByOrder").size() == 2));

        // a reply without data leaves the retry's empty question as it is, or the first question still to load
        BlankQuestionHolder holder = activity.pagerAdapter.getItemHolder(0);
        OptionsView options = (OptionsView) ((ViewGroup) holder.rootView.getParent()).getChildAt(1);
        // A callback for position 0 built on the adapter's own views, so replies can be fed to it
        // directly.
        ExerciseItemRequestCallback noDataReply = new ExerciseItemRequestCallback(activity.pagerAdapter, (ImageView) noData,
                (ProgressBar) activity.pager.findViewById(R.id.progress), 0, holder, options);
        String withoutData = "{\"code\":\"1000\",\"msg\":\"成功\"}";
        // A reply without data keeps the item already there; once item 0 is removed, the same
        // reply still puts nothing at position 0.
        noDataReply.onDataSuccess(200, null, withoutData, null);
        assertNotNull(activity.pagerAdapter.getItems().get(0));
        activity.pagerAdapter.getItems().remove(0);
        noDataReply.onDataSuccess(200, null, withoutData, null);
        assertNull(activity.pagerAdapter.getItems().get(0));
    }
}

/*
 * Exercises VideoDetailActivity against the in-process backend: the header, the paged comment
 * list, text, reply and voice comments, likes on the video and on comments, reports, voice
 * playback and opening reply videos. open builds the activity for a video with TASK_ID 801 and
 * waits until the comments, notes and teacher name have all loaded. row scrolls to a comment by id
 * and waits until its holder is bound. Tests change server.state directly to simulate changes on
 * the server, then check both the UI and the recorded requests.
 */
package com.sydedor.commonschool.videoinformation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.StoragePaths;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Job 26: the video detail screen, its likes and its comments. */
public class VideoDetailTest extends AppTestSupport {
    /**
     * Replaced by every call to open, so after a reopen the test only sees the new activity.
     */
    private VideoDetailActivity activity;
    private RecyclerView list;

    @Before
    public void signInFirst() {
        // isPlayingVoice is static and lives across activities, so it is reset to keep one test's
        // playback from leaking into the next.
        VideoDetailActivity.isPlayingVoice = false;
        signIn();
    }

    /**
     * The detail, the comments and the notes arrive from separate requests, so all three are
     * waited for before any assertion.
     */
    private void open(String videoId) {
        Intent intent = new Intent().putExtra("VIDEO_ID", videoId).putExtra("TASK_ID", "801");
        activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.video_comment_list);
        assertTrue(waitFor(() -> activity.comments != null && activity.videoNotes != null
                && activity.teacherNameView.getText().length() > 0));
    }

    /**
     * An index in activity.comments equals the adapter position, because the group header is item
     * 0 of that list too. The AssertionError is thrown when the id is not loaded yet, for example
     * an older comment before the next page is fetched.
     */
    private View row(String commentId) {
        for (int i = 0; i < activity.comments.size(); i++) {
            if (commentId.equals(activity.comments.get(i).getComment_id())) {
                final int position = i;
                list.scrollToPosition(position);
                // scrollToPosition only requests a layout, so the test waits for pending updates
                // to finish and the holder to be bound.
                assertTrue(waitFor(() -> !list.hasPendingAdapterUpdates()
                        && list.findViewHolderForAdapterPosition(position) != null));
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + commentId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        // Builds a bare event at (0,0) with zero times, so a test can send ACTION_UP or
        // ACTION_CANCEL to a view's touch handling without a preceding DOWN.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private JsonObject comment(String id) {
        // Only the first video's comments are searched. It returns null when the id is not there.
        for (JsonElement c : server.state.getAsJsonArray("videos").get(0).getAsJsonObject().getAsJsonArray("comments")) {
            if (id.equals(c.getAsJsonObject().get("comment_id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheVideoPagesCommentsAndPostsATextComment() {
        open("3001");
        assertEquals("勾股定理", activity.toolbar.getTitle().toString());
        assertEquals("王老师", activity.teacherNameView.getText().toString());
        assertEquals("第一中学", activity.courseName.getText().toString());
        assertEquals("播放：1.2万", activity.playCountView.getText().toString());
        assertEquals("2", activity.likeButton.getText().toString());
        assertEquals("1", activity.unlikeButton.getText().toString());
        // The detail request carries the intent's VIDEO_ID as video_business_id together with
        // task_id.
        BackendServer.Request detail = server.receivedAt("sso/videonew/videodetail").get(0);
        assertEquals("3001", detail.param("video_business_id"));
        assertEquals("801", detail.param("task_id"));

        // first page: the group header, then the 10 newest comments
        assertEquals(11, activity.comments.size());
        assertEquals("评论", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.comment_group_title));
        View reply = row("c12");
        assertEquals("回复 李华：看这个讲解视频", text(reply, R.id.comment_content));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.comment_video).getVisibility());
        assertEquals("5″", text(row("c11"), R.id.comment_voice_length));
        assertEquals("2", text(row("c9"), R.id.comment_like));

        // scrolling to the end loads the rest after the (inc, sec) cursor of the last row
        list.scrollBy(0, 100000);
        // 13 is the 11 items from before plus the two remaining comments. Checking isLoading makes
        // sure the request has finished.
        assertTrue(waitFor(() -> activity.comments.size() == 13 && !activity.isLoading));
        BackendServer.Request more = server.receivedAt("sso/videonew/commentlist").get(1);
        assertEquals("more", more.param("type"));
        // The "more" request sends the last row's sec and inc as its cursor.
        assertEquals("1458303000", more.param("sec"));
        assertEquals("0", more.param("inc"));
        assertEquals("勾股定理的证明方法很多", text(row("c1"), R.id.comment_content));

        // a text comment: sent, then the list reloads with it first
        activity.commentInput.setText("  斜边用勾股定理求  ");
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());
        assertEquals(View.GONE, activity.moreButton.getVisibility());
        activity.sendButton.performClick();
        // Send stays disabled while the request runs, which blocks a double submit.
        assertFalse(activity.sendButton.isEnabled());
        // After success the list reloads the first page (back to 11 items), with the new trimmed
        // comment first after the header.
        assertTrue(waitFor(() -> toastIs("提交成功") && activity.comments.size() == 11
                && "斜边用勾股定理求".equals(activity.comments.get(1).getContent())));
        assertEquals("张小明", activity.comments.get(1).getFrom_user_name());
        assertTrue(activity.sendButton.isEnabled());
        // On success the input is cleared and the send button is hidden again.
        assertEquals("", activity.commentInput.getText().toString());
        assertEquals(View.GONE, activity.sendButton.getVisibility());
    }

    @Test
    public void likeOrDislikeCountsOncePerUserAndACancelledTouchSendsNothing() {
        open("3001");
        touch(activity.likeButton, MotionEvent.ACTION_CANCEL);
        // The CANCEL is ignored and only the UP votes. Both buttons are disabled at once, so one
        // user can cast only one vote.
        touch(activity.likeButton, MotionEvent.ACTION_UP);
        assertFalse(activity.likeButton.isEnabled());
        assertFalse(activity.unlikeButton.isEnabled());
        assertTrue(waitFor(() -> "3".equals(activity.likeButton.getText().toString())));
        List<BackendServer.Request> votes = server.receivedAt("sso/videonew/videooperation");
        assertEquals(1, votes.size());
        assertEquals("1", votes.get(0).param("type"));
        // The server keeps the vote per user: 1001 maps to type 1.
        assertEquals(1, server.state.getAsJsonArray("videos").get(0).getAsJsonObject()
                .getAsJsonObject("votes").get("1001").getAsInt());

        // reopened: the vote is the user's, so like shows pressed and dislike stays disabled
        open("3001");
        // The reopened screen rebuilds both the count and the button state from the server's vote
        // record.
        assertEquals("3", activity.likeButton.getText().toString());
        assertFalse(activity.likeButton.isEnabled());
        assertFalse(activity.unlikeButton.isEnabled());

        // a comment's like (type 3) goes to the comment-like path, once per user
        View like = row("c8").findViewById(R.id.comment_like);
        // A comment like goes to the commnetlike path, with the comment id sent as question_id.
        touch(like, MotionEvent.ACTION_UP);
        assertTrue(waitFor(() -> "1".equals(((TextView) like).getText().toString())));
        assertEquals("c8", server.receivedAt("sso/video/commnetlike").get(0).param("question_id"));
        assertEquals("1001", comment("c8").getAsJsonArray("likers").get(0).getAsString());
        // scrolled away and back, the row is drawn again from its item: still liked
        list.scrollBy(0, 100000);
        View again = row("c8").findViewById(R.id.comment_like);
        assertEquals("1", ((TextView) again).getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void repliesToAnotherUserButNotToOneself() {
        open("3001");
        // c10 belongs to the signed-in user, so the reply is refused with a toast and the screen
        // stays in new-comment mode.
        row("c10").findViewById(R.id.comment_reply).performClick();
        assertEquals("无法给自己回复", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isNewComment);

        row("c9").findViewById(R.id.comment_reply).performClick();
        assertFalse(activity.isNewComment);
        // Reply mode shows the target user in the hint, and the sent comment carries that user as
        // to_user_name.
        assertEquals("回复 李华：", activity.commentInput.getHint().toString());
        activity.commentInput.setText("用勾股定理");
        activity.sendButton.performClick();
        assertTrue(waitFor(() -> toastIs("提交成功") && "用勾股定理".equals(activity.comments.get(1).getContent())));
        assertEquals("李华", activity.comments.get(1).getTo_user_name());
        BackendServer.Request sent = server.receivedAt("sso/videonew/replycomment").get(0);
        assertEquals("c9", sent.param("comment_id"));
        // The reply request names both the comment being answered and its author's id.
        assertEquals("1002", sent.param("to_user_id"));
        assertEquals("回复 李华：用勾股定理", text(row(activity.comments.get(1).getComment_id()), R.id.comment_content));
        // After a successful reply the screen returns to new-comment mode with the default hint.
        assertTrue(activity.isNewComment);
        assertEquals("说点什么吧", activity.commentInput.getHint().toString());

        // tapping the replied user's name in a reply starts a reply to that user's latest comment
        TextView content = (TextView) row("c12").findViewById(R.id.comment_content);
        Spanned spanned = (Spanned) content.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(content);
        // The span sets the reply target without touching the input text.
        assertEquals("c9", activity.replyCommentId);
        assertFalse(activity.isNewComment);
    }

    @Test
    public void emptyOrRefusedCommentsSayWhy() {
        open("3001");
        // Whitespace-only input is refused on the device, so no addcomment request is ever sent.
        activity.commentInput.setText("   ");
        activity.sendButton.performClick();
        assertEquals("发送内容为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.receivedAt("sso/videonew/addcomment").isEmpty());

        // the replied comment is gone on the server: refused, and send works again
        row("c9").findViewById(R.id.comment_reply).performClick();
        // Index 8 is the entry that the comment above calls the replied comment. If the fixture
        // order changes, this index has to change with it.
        server.state.getAsJsonArray("videos").get(0).getAsJsonObject().getAsJsonArray("comments").remove(8);
        activity.commentInput.setText("还在吗");
        activity.sendButton.performClick();
        assertTrue(waitFor(() -> toastIs("提交失败")));
        // A refused send enables the button again so the user can retry.
        assertTrue(activity.sendButton.isEnabled());

        // report: the server's message, then its refusal of a second report
        row("c8").findViewById(R.id.comment_report).performClick();
        // The first report shows the server's message and the second shows its refusal, so the
        // toast text comes from the response.
        assertTrue(waitFor(() -> toastIs("成功")));
        row("c8").findViewById(R.id.comment_report).performClick();
        assertTrue(waitFor(() -> toastIs("您已举报过该评论")));
    }

    @Test
    public void aVoiceCommentIsPostedWhenTheRecorderRunsOverAndShortOnesAreDropped() throws IOException {
        open("3001");
        // The toggle switches to voice input, which shows the recorder button and hides the text
        // field.
        activity.findViewById(R.id.video_voice_toggle).performClick();
        assertEquals(View.VISIBLE, activity.recorderButton.getVisibility());
        assertEquals(View.GONE, activity.commentInput.getVisibility());

        File dir = new File(StoragePaths.recorderDir);
        // The recorder directory may not exist in a fresh test environment, and the files written
        // below need it.
        dir.mkdirs();
        File shortOne = new File(dir, "short.amr");
        write(shortOne, new byte[]{1, 2});
        // A 0.6-second recording is too short: its file is deleted and nothing is uploaded, which
        // the single addcomment request counted further down confirms.
        new RecordFinishCallback(activity).onRecordFinish(0.6f, shortOne.getPath());
        assertFalse(shortOne.exists());

        // The exact bytes matter only because they are compared with the uploaded file below.
        byte[] voice = {'#', '!', 'A', 'M', 'R', '\n', 9, 8, 7};
        File file = new File(dir, "long.amr");
        write(file, voice);
        // setPackage limits the broadcast to the app itself. The "Recording_too_long" message
        // makes the activity post the voice comment as if the user had let go.
        activity.sendBroadcast(new Intent("com.sydedor.commonschool.videoinformation.RECORDER")
                .setPackage(activity.getPackageName()).putExtra("RecorderMsg", "Recording_too_long")
                .putExtra("Seconds", 75f).putExtra("FilePath", file.getPath()));
        assertTrue(waitFor(() -> toastIs("提交成功") && activity.comments.get(1).getVoice_url() != null));
        assertEquals("按住 说话", activity.recorderButton.getText().toString());
        // The recording file is deleted once it has been uploaded.
        assertFalse(file.exists());
        List<BackendServer.Request> posts = server.receivedAt("sso/videonew/addcomment");
        assertEquals(1, posts.size());
        // The 75 seconds reported are sent as a length of 60, the cap on recording length. The row
        // then shows "60″".
        assertEquals("60", posts.get(0).param("voice_length"));
        assertArrayEquals(voice, posts.get(0).files.get("voice"));
        assertEquals("60″", text(row(activity.comments.get(1).getComment_id()), R.id.comment_voice_length));
    }

    @Test
    public void voiceRepliesPlayAndStopAndVideoRepliesOpenThePlayer() {
        open("3001");
        // comments.get(2) is the row for c11, so this is the URL the click below plays.
        String url = activity.comments.get(2).getVoice_url();
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. This registers a 5000 ms clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View voice = row("c11").findViewById(R.id.comment_voice);
        ImageView icon = (ImageView) row("c11").findViewById(R.id.comment_voice_icon);
        voice.performClick();
        assertTrue(waitFor(() -> VideoDetailActivity.isPlayingVoice));
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        assertEquals(url, VideoDetailActivity.playingVoiceUrl);
        voice.performClick();
        // Stopping is finished by work posted to the main looper, so the looper is run idle before
        // checking the state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VideoDetailActivity.isPlayingVoice);
        assertFalse(activity.voicePlayer.isPlaying());
        // -1 means no row is playing.
        assertEquals(-1, activity.playingPosition);

        CommentClickHandler handler = new CommentClickHandler(activity);
        // An empty voice URL only shows a toast. A null video URL likewise shows a toast and
        // starts no activity.
        handler.onVoicePlay(icon, null, 3, "");
        assertEquals("暂无音频", ShadowToast.getTextOfLatestToast());
        handler.onVideoPlay(null, 1);
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row("c12").findViewById(R.id.comment_video).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // The reply video's URL is passed as the intent data, alongside a title, the parent
        // VIDEO_ID and VIDEO_TYPE 1.
        assertEquals(server.base + "files/reply_video1.mp4", started.getData().toString());
        assertEquals("回复视频", started.getStringExtra("video_title"));
        assertEquals("3001", started.getStringExtra("VIDEO_ID"));
        assertEquals(1, started.getIntExtra("VIDEO_TYPE", 0));
        // Building the player from the same intent checks that it shows the title extra in its
        // toolbar.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        assertEquals("回复视频", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void refreshReloadsTheCommentsAndTheDetail() {
        open("3002");
        // Video 3002 starts without comments, and this list is empty, without even a header.
        assertTrue(activity.comments.isEmpty());
        // deepCopy keeps the first video's c1 unchanged, and the new id and empty likers make the
        // copy a separate, unliked comment.
        JsonObject added = comment("c1").deepCopy();
        added.addProperty("comment_id", "c99");
        added.add("likers", new JsonArray());
        server.state.getAsJsonArray("videos").get(1).getAsJsonObject().getAsJsonArray("comments").add(added);
        new VideoDetailRefreshListener(activity).onRefresh();
        // Two items are the header plus c99. The refresh also has to stop the spinner and fetch
        // the detail a second time.
        assertTrue(waitFor(() -> activity.comments.size() == 2 && !activity.swipeRefreshLayout.isRefreshing()));
        assertEquals("c99", activity.comments.get(1).getComment_id());
        assertEquals(2, server.receivedAt("sso/videonew/videodetail").size());
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // try-with-resources closes the stream even if the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}

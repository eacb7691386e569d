/*
 * Tests the course tab screen: paged comments, posting a comment, and note thumbnails. Before each
 * test the user signs in, and both the ApiUrls key and the stored preference point at channel 2's
 * lesson base. LessonTabActivity is then built for a course id, and its comment and note fragments
 * are found by type among its fragments. Comment rows, like other RecyclerView rows, are read only
 * once their holders are bound, so reads come after a wait or a scroll.
 */
package com.sydedor.commonschool.linklesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.videoinformation.VideoNotesLargeImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 12: a course's comments (refresh, more, write one) and its note pictures. */
public class LessonTabTest extends AppTestSupport {

    @Before
    public void signInOnTheCoursesChannel() {
        signIn();
        // as opening the course from a recommendation does
        ApiUrls.setLinkLessonKey(server.base + "lesson/2/");
        // The same base URL is stored in preferences under the key that the channel click writes.
        PreferenceUtil.putString(org.robolectric.RuntimeEnvironment.getApplication(), "LINK_LESSON_BASEURL_SP", server.base + "lesson/2/");
    }

    /**
     * The course name given here is what the large-image screen later receives as its title.
     */
    private LessonTabActivity open(int courseId) {
        Intent intent = new Intent().putExtra("PARAM_COURSE_ID", courseId).putExtra("PARAM_COURSE_NAME", "现代文阅读");
        return Robolectric.buildActivity(LessonTabActivity.class, intent.setClassName(
                org.robolectric.RuntimeEnvironment.getApplication(), LessonTabActivity.class.getName())).setup().get();
    }

    /**
     * Returns the first fragment of the requested type, or null when the activity holds none.
     */
    private static <T extends Fragment> T fragment(LessonTabActivity tab, Class<T> type) {
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static CommentViewHolder comment(CommentListFragment list, int position) {
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.comment_recyclerview);
        return (CommentViewHolder) view.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void commentsPageOnAndANewCommentShowsAfterPosting() {
        LessonTabActivity tab = open(201);
        CommentListFragment list = fragment(tab, CommentListFragment.class);
        // The first page of course 201 holds five comments.
        assertTrue(waitFor(() -> list.comments.size() == 5 && comment(list, 0) != null));
        assertEquals("下一讲什么时候更新", comment(list, 0).content.getText().toString());
        assertEquals("2016-03-17 10:35", comment(list, 0).commentTime.getText().toString());
        RecyclerView view = (RecyclerView) list.getView().findViewById(R.id.comment_recyclerview);
        // Scrolling to position 3 binds that row. A reply is shown as 回复, the other user's name
        // and a colon before its text.
        view.scrollToPosition(3);
        assertTrue(waitFor(() -> comment(list, 3) != null));
        assertEquals("回复 李华 : 希望多讲几篇", comment(list, 3).content.getText().toString());

        // Scrolling to the end loads more comments. The second request carries lastId "3", the
        // list grows to seven, and the footer is removed.
        view.scrollBy(0, 5000);
        assertTrue(waitFor(() -> list.comments.size() == 7 && !list.adapter.hasFooter()));
        assertEquals("3", server.receivedAt("course/getComments").get(1).param("lastId"));
        view.scrollToPosition(5);
        assertTrue(waitFor(() -> comment(list, 5) != null));
        assertEquals(View.VISIBLE, comment(list, 5).who.getVisibility());
        view.scrollBy(0, 5000);
        // A third scroll makes the request whose reply ends paging. Scrolling away and back
        // afterwards must not request again, so the total stays at three.
        assertTrue(waitFor(() -> !list.hasMore));
        view.scrollBy(0, -100);
        view.scrollBy(0, 5000);
        assertEquals(3, server.receivedAt("course/getComments").size());

        // Writing a comment opens the post screen for a result, with request code 6 and the course
        // id as a string.
        list.getView().findViewById(R.id.comment_post).performClick();
        ShadowActivity.IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        assertEquals("201", started.intent.getStringExtra("courseId"));
        LinkLessonPostComment post = Robolectric.buildActivity(LinkLessonPostComment.class, started.intent).setup().get();
        // An empty send only shows a toast. With text, the screen posts the content to
        // course/addComment and finishes with RESULT_OK.
        post.findViewById(R.id.comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.comment_input)).setText("讲得真好");
        post.findViewById(R.id.comment_send).performClick();
        assertTrue(waitFor(post::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("讲得真好", server.receivedAt("course/addComment").get(0).param("content"));

        // Handing RESULT_OK back reloads the first page: five comments again, with the new one
        // first and its author's name bound.
        shadowOf(tab).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> list.comments.size() == 5 && "讲得真好".equals(list.comments.get(0).getContent())));
        assertTrue(waitFor(() -> "张小明".equals(comment(list, 0).userName.getText().toString())));
    }

    @Test
    public void aNoteThumbnailOpensThePicturesFullSize() {
        LessonTabActivity tab = open(201);
        CourseNotesFragment notes = fragment(tab, CourseNotesFragment.class);
        RecyclerView grid = (RecyclerView) notes.getView().findViewById(R.id.course_notes_recyclerview);
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null));
        // Clicking the second thumbnail opens the large-image screen with every note image URL,
        // starting position 1, and the course name as the title.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.course_note_iv_thumbnail).performClick();
        Intent large = shadowOf(tab).getNextStartedActivity();
        assertEquals(VideoNotesLargeImageActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(Arrays.asList(server.base + "files/course_note1.png", server.base + "files/course_note2.png"),
                large.getStringArrayListExtra("PARAM_IMAGE_LIST"));
        assertEquals(1, large.getIntExtra("PARAM_INITIAL_POSITION", -1));
        assertEquals("现代文阅读", large.getStringExtra("PARAM_INTENT_TITLE"));
    }

    @Test
    public void aCourseWithoutCommentsOrNotesSaysSo() {
        // Course 999 has no comments, so the list shows its empty text.
        LessonTabActivity tab = open(999);
        CommentListFragment list = fragment(tab, CommentListFragment.class);
        assertTrue(waitFor(() -> list.emptyText.getVisibility() == View.VISIBLE));
        assertEquals("暂无评论", list.emptyText.getText().toString());
        // a reply without its data array is an empty page too, on refresh and on load more
        String noData = "{\"code\":\"1000\",\"msg\":\"成功\"}";
        // The second argument picks refresh (0) or load more (1). Both leave the list empty and
        // paging turned off.
        new CommentRequestCallback(list, 0).onDataSuccess(200, null, noData, null);
        new CommentRequestCallback(list, 1).onDataSuccess(200, null, noData, null);
        assertTrue(list.comments.isEmpty());
        assertFalse(list.hasMore);
        // a refresh that the server fails stops the spinner
        server.state.add("courseComments", new com.google.gson.JsonArray());
        // The spinner is set by hand because onRefresh is called directly; even the failed refresh
        // has to stop it.
        list.refreshLayout.setRefreshing(true);
        new CommentRefreshListener(list).onRefresh();
        assertTrue(waitFor(() -> !list.refreshLayout.isRefreshing()));
        // The notes tab for course 999 shows its own empty view.
        assertTrue(waitFor(() -> fragment(tab, CourseNotesFragment.class).getView()
                .findViewById(R.id.course_notes_empty).getVisibility() == View.VISIBLE));
    }
}

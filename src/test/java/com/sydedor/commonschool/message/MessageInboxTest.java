/*
 * Drives SystemMessageFragment inside CommonSchoolActivity. openInbox signs in, opens the drawer,
 * picks the message item and waits until both list requests have answered with the first 15
 * messages, then clears the recorded requests so each test counts only its own. The tests tap rows
 * and check which screen starts, the extras it carries and the read marks stored in the server's
 * messages state. The helpers tap, row and findText locate views, and slid moves the drawer along
 * because nothing draws frames under Robolectric. Paging, delete-all with its confirmation and the
 * toolbar's drawer button are covered as well.
 */
package com.sydedor.commonschool.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.question.DoHomeworkExerciseActivity;
import com.sydedor.commonschool.question.PracticeReportActivity;
import com.sydedor.commonschool.server.BackendServer;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 21: the message inbox of the main screen's drawer. */
public class MessageInboxTest extends AppTestSupport {
    private CommonSchoolActivity activity;
    /**
     * Found by the tag "MESSAGE_TAG" once the drawer item is chosen; the tests read its loading
     * and messages fields directly.
     */
    private SystemMessageFragment fragment;
    /**
     * The messages list; row() reads its bound view holders.
     */
    private RecyclerView list;

    @Before
    public void openInbox() {
        signIn();
        activity = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_drawer);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.openDrawer();
        // Robolectric draws no frames, so the drawer's slide is moved on by hand (computeScroll is a frame's step)
        assertTrue(waitFor(() -> slid(drawer) && drawer.isDrawerOpen(navigation)));
        // Choosing the message item shows the fragment under the tag that is looked up next.
        navigation.getMenu().performIdentifierAction(R.id.message, 0);
        fragment = (SystemMessageFragment) activity.getSupportFragmentManager().findFragmentByTag("MESSAGE_TAG");
        list = (RecyclerView) fragment.getView().findViewById(R.id.sysmessage_recycleview);
        assertTrue(waitFor(() -> slid(drawer) && fragment.isVisible() && row(0) != null));
        // the list is asked at creation and again on showing: let both replies land before going on
        assertTrue(waitFor(() -> server.receivedAt("pm/api/push/list").size() == 2));
        // An extra 300 ms of polling lets late work from the two replies finish, so the count
        // checked below is stable.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        // The page size is 15, so the first page is full.
        assertEquals(15, list.getAdapter().getItemCount());
        // Cleared here so each test sees only the requests it causes itself.
        server.received.clear();
    }

    @Test
    public void inboxListsPagesAndOpeningAVideoMessageMarksItReadAndOpensTheVideo() {
        // page 1: the newest 15 of the user's 18 live messages (not the deleted one, not another user's)
        assertEquals("视频任务", text(row(0), R.id.sysmessage_item_type));
        assertEquals("老师推荐了视频《勾股定理》，请观看", text(row(0), R.id.sysmessage_item_content));
        assertEquals("2024-06-20 09:00", text(row(0), R.id.sysmessage_item_date));
        // Unread messages show their type in black and read ones in hintcolor: row 0 is unread and
        // row 1 is already read.
        assertEquals(color(R.color.black), ((TextView) row(0).findViewById(R.id.sysmessage_item_type)).getCurrentTextColor());
        assertEquals(color(R.color.hintcolor), ((TextView) row(1).findViewById(R.id.sysmessage_item_type)).getCurrentTextColor());
        // While messages are listed, the no-data text stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.text_nodata).getVisibility());

        // offline the end of the list only says so; back online, scrolling to the end loads page 2 below page 1
        android.net.NetworkInfo online = network(null);
        // network(null) has taken the connection away and returned the old one, so scrolling to
        // the end while offline starts no load.
        list.scrollBy(0, 100000);
        assertFalse(fragment.loading);
        // Restoring the connection loads nothing on its own; the scroll up and back to the end is
        // what triggers the page-2 load.
        network(online);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // 18 messages after page 2: the 15 from page 1 plus the 3 left over.
        assertTrue(waitFor(() -> fragment.messages.size() == 18 && !fragment.loading));
        // Since the log was cleared, the first list request is the page-2 one, carrying the user's
        // id and the page size.
        BackendServer.Request more = server.receivedAt("pm/api/push/list").get(0);
        assertEquals("2", more.param("page"));
        assertEquals("1001", more.param("userId"));
        assertEquals("15", more.param("pageSize"));
        list.scrollToPosition(17);
        assertTrue(waitFor(() -> row(17) != null));
        assertEquals("安全教育提醒", text(row(17), R.id.sysmessage_item_content));
        // With all 18 messages loaded, a further scroll to the end sends no third request, so the
        // count stays at one.
        list.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.receivedAt("pm/api/push/list").size());

        // the video message (its customData has a "description" key) opens the video and is marked read
        list.scrollToPosition(0);
        assertTrue(waitFor(() -> row(0) != null));
        // The tap starts VideoDetailActivity at once, while the read mark is sent to the server in
        // the background.
        row(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3001", started.getStringExtra("VIDEO_ID"));
        assertEquals("801", started.getStringExtra("TASK_ID"));
        // Once the read mark is answered, the row redraws in hintcolor.
        assertTrue(waitFor(() -> color(R.color.hintcolor)
                == ((TextView) row(0).findViewById(R.id.sysmessage_item_type)).getCurrentTextColor()));
        BackendServer.Request read = server.receivedAt("pm/api/push/read").get(0);
        assertEquals("m01", read.param("_id"));
        assertEquals("1", message("m01").get("isRead").getAsString());

        // videos of the other two kinds
        assertEquals("3002", tap(1).getStringExtra("VIDEO_ID"));
        // Rows 1 and 2 are the other two kinds of video message; each is checked on a single
        // extra.
        assertEquals("803", tap(2).getStringExtra("TASK_ID"));
    }

    @Test
    public void reportMessagesOpenThePracticeReportAndANoticeOpensNothing() {
        // Rows 3 to 5 are report messages: the first two open a finished report and the third
        // opens with REPORT_STATUS false.
        Intent report = tap(3);
        assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5101", report.getStringExtra("ANSWER_CARD_ID"));
        assertTrue(report.getBooleanExtra("REPORT_STATUS", false));
        assertTrue(tap(4).getBooleanExtra("REPORT_STATUS", false));
        Intent pending = tap(5);
        assertEquals("5103", pending.getStringExtra("ANSWER_CARD_ID"));
        assertFalse(pending.getBooleanExtra("REPORT_STATUS", true));

        // a plain notice is only marked read; already-read messages send no mark
        list.scrollToPosition(9);
        assertTrue(waitFor(() -> row(9) != null));
        // Row 9 is a notice: no screen starts, but its read mark still reaches the server.
        row(9).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(waitFor(() -> "1".equals(message("m10").get("isRead").getAsString())));
        List<BackendServer.Request> reads = server.receivedAt("pm/api/push/read");
        assertEquals(3, reads.size()); // m04, m06, m10; not m05
    }

    @Test
    public void homeworkMessageOpensWhatItsTaskStateCalls() {
        // the message names its udo server: it is used (and kept) even when the login left no udo base
        ApiUrls.setUdoBaseUrlKey("udobaseurl");
        // The stored udo base and entrances are emptied, so the base used can only come from the
        // message itself.
        PreferenceUtil.putString(activity, "UDO_BASEURL_SP", "");
        PreferenceUtil.putString(activity, "entrances", "");
        Intent todo = tap(6);
        // Row 6 is a homework message: the tap first asks the udo server for the task state, keyed
        // by its answer id, and only the reply decides which screen opens.
        BackendServer.Request state = server.receivedAt("Sso/Task/GetStuTaskState").get(0);
        assertEquals("6001", state.param("answer_id"));
        assertEquals("udo", state.prefix);
        // "Kept" means the preference now holds the server's base followed by "udo/".
        assertEquals(server.base + "udo/", PreferenceUtil.getString(activity, "UDO_BASEURL_SP", ""));
        // This task state calls for doing the homework, with the exercise details passed along as
        // extras.
        assertEquals(DoHomeworkExerciseActivity.class.getName(), todo.getComponent().getClassName());
        assertEquals("5", todo.getStringExtra("QUESTION_COUNT"));
        assertEquals("三角形练习", todo.getStringExtra("EXERCISE_NAME"));
        assertEquals("三角形练习", todo.getStringExtra("TITLE_TYPE"));
        assertEquals("6001", todo.getStringExtra("ANSWER_CARD_ID"));
        assertEquals("901", todo.getStringExtra("TASK_ID"));
        assertEquals("1", todo.getStringExtra("IS_DISPLAY"));
        assertEquals("2", todo.getStringExtra("SUBJECT_ID"));
        assertEquals("21", todo.getStringExtra("PAGR_GROM"));

        // Row 7's task state opens a finished report, and row 8's opens a report with
        // REPORT_STATUS false.
        Intent marked = tap(7);
        assertEquals(PracticeReportActivity.class.getName(), marked.getComponent().getClassName());
        assertEquals("6002", marked.getStringExtra("ANSWER_CARD_ID"));
        assertTrue(marked.getBooleanExtra("REPORT_STATUS", false));
        assertFalse(tap(8).getBooleanExtra("REPORT_STATUS", true));
    }

    @Test
    public void deleteAllAsksFirstThenEmptiesTheInbox() {
        Toolbar toolbar = (Toolbar) fragment.getView().findViewById(R.id.toolbar);
        // Delete all is a toolbar menu item and shows a confirmation dialog first.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "确定删除全部消息吗？"));
        // Cancel closes the dialog without sending any delete request.
        findText(dialog.getWindow().getDecorView(), "取消").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.receivedAt("pm/api/push/del").isEmpty());

        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        dialog = ShadowDialog.getLatestDialog();
        // The delete button is looked up among Buttons only.
        findText(dialog.getWindow().getDecorView(), "删除消息", Button.class).performClick();
        TextView noData = (TextView) fragment.getView().findViewById(R.id.text_nodata);
        // After the delete reply, the list empties and the no-data text appears.
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无消息", noData.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("1001", server.receivedAt("pm/api/push/del").get(0).param("userId"));

        // the inbox stays empty on refresh, and delete has nothing left to delete
        fragment.refresh();
        // refresh sends one new list request, and the server has no messages left for this user.
        assertTrue(waitFor(() -> server.receivedAt("pm/api/push/list").size() == 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0));
        // With nothing listed, delete only shows a toast.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("没有消息~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarNavigationOpensTheDrawer() {
        Toolbar toolbar = (Toolbar) fragment.getView().findViewById(R.id.toolbar);
        assertEquals("系统消息", toolbar.getTitle().toString());
        // The navigation button is the toolbar's ImageButton child; the loop keeps the last one it
        // finds.
        View up = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        up.performClick();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(waitFor(() -> slid(drawer) && drawer.isDrawerOpen(activity.findViewById(R.id.navigation_drawer))));
    }

    /**
     * Advances the drawer's scroll by one step and always returns true, so the slide moves on each
     * time a waitFor condition checks it.
     */
    private static boolean slid(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }

    /** Taps the row at this position and returns the screen it starts (after the task-state reply, if any). */
    private Intent tap(int position) {
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> row(position) != null));
        row(position).performClick();
        // A one-element array lets the lambda keep the intent it pops, since a second pop would
        // not return it again.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return started[0];
    }

    private View row(int position) {
        // Returns null when the row is not laid out, for example when it is scrolled off screen,
        // so callers scroll to it and wait first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Finds a message in the server state by its _id, or returns null.
     */
    private com.google.gson.JsonObject message(String id) {
        for (com.google.gson.JsonElement element : server.state.getAsJsonArray("messages")) {
            if (id.equals(element.getAsJsonObject().get("_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a colour resource to the int value that getCurrentTextColor is compared against.
     */
    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    private static View findText(View view, String text) {
        return findText(view, text, TextView.class);
    }

    /**
     * Searches depth-first from view for the first instance of type whose text exactly equals
     * text, and returns null if none does.
     */
    private static View findText(View view, String text, Class<? extends TextView> type) {
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

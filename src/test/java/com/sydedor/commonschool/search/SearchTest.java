/*
 * Tests channel search: typing a keyword queries the backend, results fill a RecyclerView of
 * ChannelViewHolder rows, a row's status button subscribes, and tapping the row opens the lesson
 * list. A fresh SearchActivity is built after sign-in before each test. type sets the query and
 * waits for the progress view to hide and the last expected row to be bound. Assertions compare
 * the UI with the requests the in-process server received (receivedAt) and with its subscription
 * state.
 */
package com.sydedor.commonschool.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: finding channels by keyword, subscribing from a result and opening one. */
public class SearchTest extends AppTestSupport {
    /**
     * Set again in openSearch, so no test sees another test's query or results.
     */
    private SearchActivity search;

    @Before
    public void openSearch() {
        signIn();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Calling setQuery with submit false still starts a search, because it is the text change that
     * triggers it. The progress view is visible right after the call. With results 0 only the
     * progress view is waited for; otherwise row results - 1 must be bound, so type("中学", 2) waits
     * for row 1.
     */
    private void type(String keyword, int results) {
        ((SearchView) search.findViewById(R.id.search_input_bar)).setQuery(keyword, false);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_progress).getVisibility());
        // The progress view hiding alone is not enough, because the RecyclerView may not have laid
        // out the rows yet.
        assertTrue(waitFor(() -> search.findViewById(R.id.search_progress).getVisibility() != View.VISIBLE
                && (results == 0 || row(results - 1) != null)));
    }

    private ChannelViewHolder row(int position) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_recyclerview);
        // Returns null while no holder is laid out at that position. The cast assumes every result
        // row is a ChannelViewHolder.
        return (ChannelViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void typingFindsChannelsToSubscribeAndOpen() {
        type("中学", 2);
        // Each typed query sends exactly one searchSchool request.
        assertEquals(1, server.receivedAt("school/searchSchool").size());
        assertEquals("第一中学", row(0).titleView.getText().toString());
        assertEquals("已关注", row(0).statusButton.getText().toString());
        // A channel the user already follows shows "已关注" and its button cannot be tapped.
        assertFalse(row(0).statusButton.isEnabled());
        assertEquals("北京市实验中学", row(1).descriptionView.getText().toString());
        assertEquals("  + 关注  ", row(1).statusButton.getText().toString());

        // offline the tap only says so, and the button stays for the next try
        android.net.NetworkInfo online = network(null);
        row(1).statusButton.performClick();
        // Offline, the tap sends nothing and leaves the button enabled, so the user can tap again.
        assertTrue(row(1).statusButton.isEnabled());
        network(online);
        row(1).statusButton.performClick();
        assertTrue(waitFor(() -> "已关注".equals(row(1).statusButton.getText().toString())));
        assertFalse(row(1).statusButton.isEnabled());
        // The server's subscription list for user 1001 now contains the second channel's id, 2.
        assertTrue(server.state.getAsJsonObject("subscriptions").getAsJsonArray("1001").contains(new JsonPrimitive(2)));

        row(0).itemView.performClick();
        // The row is opened for a result (request code 1000) through an action string rather than
        // an explicit class. It passes the title and a subscription flag of 1 for a followed
        // channel.
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(1000, opened.requestCode);
        assertEquals("com.sydedor.commonschool.linklesson.LessonListActivity", opened.intent.getAction());
        assertEquals("第一中学", opened.intent.getStringExtra("PARAM_LESSON_TITLE_MAJOR"));
        assertEquals(1, opened.intent.getIntExtra("PARAM_LESSON_SUBSCRIPTION", 0));
        // The lesson base URL is saved in preferences before the lesson screen starts.
        assertEquals(server.base + "lesson/1/", PreferenceUtil.getString(search, "LINK_LESSON_BASEURL_SP", ""));
        // Opening a channel also reports a statistics hit, which arrives asynchronously.
        assertTrue(waitFor(() -> server.receivedAt("school/schoolStatistics").size() == 1));

        // A RESULT_OK return repeats the search, so the list shows the subscription state after
        // the lesson screen.
        shadowOf(search).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> server.receivedAt("school/searchSchool").size() == 2));
    }

    @Test
    public void aLockedChannelOnlyExplainsAndNoMatchShowsTheEmptyView() {
        type("育才", 1);
        // For a locked channel the status button only shows the explanation dialog. The check
        // further down confirms no subscribe request is ever sent.
        row(0).statusButton.performClick();
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "sorry~本频道目前还未向校外学生开放,敬请期待~^_^"));
        row(0).itemView.performClick();
        assertTrue(waitFor(() -> server.receivedAt("school/schoolStatistics").size() == 1));
        // Tapping the row still sends statistics, with isAuthorized "0", but starts no activity.
        assertEquals("0", server.receivedAt("school/schoolStatistics").get(0).param("isAuthorized"));
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(server.receivedAt("school/subscribe").isEmpty());

        type("不存在", 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_fail_ui).getVisibility());
        // With no results the failure view replaces the list, which is set to INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_recyclerview).getVisibility());
    }
}

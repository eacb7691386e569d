/*
 * Drives the channel list, the subscribed-channels screen and the my-courses tab against the test
 * server. The tests edit the server's JSON state to shape its replies, and read that state back to
 * see what a request changed. Every test signs in first. It then builds the main activity and
 * takes the channel fragment from its discovery fragment. Rows are reached through RecyclerView
 * view holders, which exist only for rows that are laid out, so most checks wait for a holder
 * before reading its views.
 */
package com.sydedor.commonschool.linklesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: the channel tab, the subscribed channels ("我的关注") and the my-courses tab. */
public class ChannelTest extends AppTestSupport {
    private CommonSchoolActivity main;
    private ChannelFragment channels;

    @Before
    public void openHome() {
        signIn();
        main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        channels = main.discoveryFragment.channelFragment;
        // Both parts of the condition are needed: the adapter can hold four items before the
        // fourth row has been bound to a holder.
        assertTrue(waitFor(() -> channels.adapter.getItemCount() == 4 && row(channels, 3) != null));
    }

    /**
     * Returns null for a position that is not laid out at that moment, which is why callers wrap
     * it in waitFor or check it for null.
     */
    private static ChannelViewHolder row(ChannelFragment fragment, int position) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.channel_recyclerview);
        return (ChannelViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Subscriptions are kept in the server state per key; the array under "1001" is the one the
     * subscribe and unsubscribe tests watch grow and shrink.
     */
    private JsonArray mySubscriptions() {
        return server.state.getAsJsonObject("subscriptions").getAsJsonArray("1001");
    }

    @Test
    public void channelsShowTheirStateAndASubscribeReachesMyCourses() {
        // The starting rows cover each state: position 0 is already subscribed, 1 can be
        // subscribed, and 2 is locked, so it shows a lock and no subscribe button.
        assertEquals("一中网校", row(channels, 0).nameText.getText().toString());
        assertEquals(View.VISIBLE, row(channels, 0).subscribedLabel.getVisibility());
        assertEquals(View.VISIBLE, row(channels, 1).subscribeButton.getVisibility());
        assertEquals(View.VISIBLE, row(channels, 2).lockButton.getVisibility());
        assertEquals(View.GONE, row(channels, 2).subscribeButton.getVisibility());
        MyCoursesFragment myCourses = main.discoveryFragment.myCoursesFragment;
        // Before any subscribe, my courses holds a single entry; after the two subscribes below it
        // should hold three.
        assertTrue(waitFor(() -> myCourses.getAdapter().getItemCount() == 1));

        row(channels, 1).subscribeButton.performClick();
        assertTrue(waitFor(() -> "关注成功，可在“我的关注”中查看".equals(ShadowToast.getTextOfLatestToast())));
        // The server now lists id 2, the id of the row at position 1. That row switches to its
        // subscribed label, and the static needsRefresh flag is set so that my courses reloads.
        assertTrue(mySubscriptions().contains(new JsonPrimitive(2)));
        assertEquals(View.VISIBLE, row(channels, 1).subscribedLabel.getVisibility());
        assertTrue(MyCoursesFragment.needsRefresh);
        row(channels, 3).subscribeButton.performClick();
        assertTrue(waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the pager is my courses. Showing it reloads the list from one item to three
        // and clears needsRefresh.
        assertTrue(waitFor(() -> myCourses.getAdapter().getItemCount() == 3));
        assertEquals("实验网校", myCourses.getAdapter().getItems().get(1).getName());
        assertFalse(MyCoursesFragment.needsRefresh);
    }

    @Test
    public void aLockedChannelOnlyExplainsAndAnOpenOneStartsItsLessonList() {
        // A locked row opens only an explanatory dialog. The click is still counted through
        // school/schoolStatistics, with isAuthorized "0".
        row(channels, 2).itemView.performClick();
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "sorry~本频道目前还未向校外学生开放,敬请期待~^_^"));
        assertTrue(waitFor(() -> server.receivedAt("school/schoolStatistics").size() == 1));
        assertEquals("0", server.receivedAt("school/schoolStatistics").get(0).param("isAuthorized"));

        // An open row starts the lesson list by intent action. It passes the channel id and its
        // full school name, and it stores the channel's lesson base URL in preferences for later
        // requests.
        row(channels, 1).itemView.performClick();
        Intent list = waitForStarted(main);
        assertEquals("com.sydedor.commonschool.linklesson.LessonListActivity", list.getAction());
        assertEquals(2, list.getIntExtra("PARAM_LESSON_ID", 0));
        assertEquals("北京市实验中学", list.getStringExtra("PARAM_LESSON_TITLE_MINOR"));
        assertEquals(server.base + "lesson/2/", PreferenceUtil.getString(main, "LINK_LESSON_BASEURL_SP", ""));
    }

    @Test
    public void subscribedModeUnsubscribesAndAnEmptyListPromptsToAddChannels() {
        // This activity hosts a ChannelFragment in subscribed mode. It starts with the one
        // subscribed channel, whose row shows a cancel button.
        MySubscriptionChannelActivity mine = Robolectric.buildActivity(MySubscriptionChannelActivity.class).setup().get();
        ChannelFragment subscribed = (ChannelFragment) mine.getSupportFragmentManager().findFragmentById(R.id.subscription_container);
        assertTrue(waitFor(() -> subscribed.adapter.getItemCount() == 1 && row(subscribed, 0) != null));
        assertEquals(View.VISIBLE, row(subscribed, 0).cancelButton.getVisibility());
        assertEquals(View.VISIBLE, row(subscribed, 0).subscribeLayout.getVisibility());

        // Cancelling removes the last subscription on the server, so the list shows its empty view
        // with a prompt and the add-channel area.
        row(subscribed, 0).cancelButton.performClick();
        assertTrue(waitFor(() -> subscribed.emptyView.getVisibility() == View.VISIBLE));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mySubscriptions().size());
        assertEquals("尚未关注频道\n请点击添加频道按钮进行关注吧", subscribed.emptyView.getText().toString());
        assertEquals(View.VISIBLE, subscribed.subscriptionLayout.getVisibility());

        // The add-channel area opens the main screen and marks, through PAGE_GROM, that it came
        // from MySubscription.
        subscribed.subscriptionLayout.performClick();
        Intent add = shadowOf(mine).getNextStartedActivity();
        assertEquals(CommonSchoolActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("MySubscription", add.getStringExtra(CommonSchoolActivity.PAGE_GROM));

        // a reply that lands after the screen was left still only says so
        mine.getSupportFragmentManager().beginTransaction().remove(subscribed).commitNow();
        // The handler's error path is called directly on the detached fragment, and only the toast
        // it shows is checked.
        new UnsubscribeResponseHandler(subscribed).onError(200, null, "");
        assertEquals("取消关注失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSubscribeRevertsTheRowAndAnEmptyListStopsTheSpinner() {
        // With the channel at index 1 removed from the server state, subscribing that row is
        // refused. The row goes back to showing its subscribe button, and its subscribed label
        // stays hidden.
        server.state.getAsJsonArray("channels").remove(1);
        row(channels, 1).subscribeButton.performClick();
        assertTrue(waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, row(channels, 1).subscribeButton.getVisibility());
        assertEquals(View.GONE, row(channels, 1).subscribedLabel.getVisibility());

        server.state.add("channels", new JsonArray());
        // The spinner is turned on by hand because onRefresh is called directly rather than from a
        // pull. With an empty channel array, the refresh must still stop the spinner and show the
        // empty view.
        channels.refreshLayout.setRefreshing(true);
        new ChannelRefreshListener(channels).onRefresh();
        assertTrue(waitFor(() -> !channels.refreshLayout.isRefreshing()));
        assertEquals(0, channels.adapter.getItemCount());
        assertEquals(View.VISIBLE, channels.emptyView.getVisibility());
    }
}

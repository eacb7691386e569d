/*
 * Exercises the discovery page of the main screen: the hot news, the three recommendation slots,
 * the banners and the entry buttons. Each test signs in, builds the main activity, and waits until
 * the first data load is bound. After that, a click either starts an activity, which is read from
 * the shadow's started-intent queue, or reports to a server endpoint, which is checked through the
 * requests the test server received. The server's JSON state is edited between loads to change
 * what later refreshes return.
 */
package com.sydedor.commonschool.linklesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.RecommendModel;
import com.sydedor.commonschool.task.MyTaskActivity;
import com.sydedor.commonschool.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the discovery tab of the main screen. */
public class DiscoveryTest extends AppTestSupport {
    private CommonSchoolActivity main;
    private DiscoveryFragment discovery;

    @Before
    public void openHome() {
        signIn();
        main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        discovery = main.discoveryFragment.homePageFragment;
        // The initial load is complete once there are four hot news items and two banners, and the
        // first recommendation slot shows its name. Checking only the lists could pass before the
        // slots are bound.
        assertTrue(waitFor(() -> discovery.discoveryAdapter.getHotNewsList().size() == 4
                && discovery.discoveryAdapter.getBannerList().size() == 2 && "第一中学".equals(text(R.id.hot_channer1))));
    }

    /**
     * Gives null when the id is not in the fragment's view, so a missing view fails the equals
     * check rather than throwing.
     */
    private String text(int id) {
        View view = discovery.getView().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Clicks the view, then returns the next intent the main activity starts, waiting for it if
     * needed.
     */
    private Intent click(int id) {
        discovery.getView().findViewById(id).performClick();
        return waitForStarted(main);
    }

    @Test
    public void newsRecommendationsAndEntriesShowAndOpen() {
        assertEquals("勾股定理", text(R.id.hot_channer2));
        assertEquals("现代文阅读", text(R.id.hot_channer3));
        assertNotNull(viewWithText(discovery.getView(), "中考报名工作启动"));

        // The news entry opens the web screen with the news page URL and its title, and it reports
        // newsId "4" to school/enterNews.
        Intent news = click(R.id.hot_item);
        assertEquals(WebviewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(server.base + "files/news.html", news.getStringExtra("ACTIVITY_URL"));
        assertEquals("热点资讯", news.getStringExtra("ACTIVITY_TITLE"));
        assertTrue(waitFor(() -> server.receivedAt("school/enterNews").size() == 1));
        assertEquals("4", server.receivedAt("school/enterNews").get(0).param("newsId"));

        // The change button swaps all three recommendation slots for the next set.
        discovery.getView().findViewById(R.id.change_channer).performClick();
        assertTrue(waitFor(() -> "外国语学校".equals(text(R.id.hot_channer1))));
        assertEquals("作文指导", text(R.id.hot_channer2));
        assertEquals("实验中学", text(R.id.hot_channer3));

        assertEquals(HotNewsListActivity.class.getName(), click(R.id.hot_list).getComponent().getClassName());
        assertEquals(MyTaskActivity.class.getName(), click(R.id.my_task_click).getComponent().getClassName());
    }

    @Test
    public void eachKindOfRecommendationOpensItsScreenAndAPaidOneAsksFirst() {
        // A channel recommendation opens the lesson list by action with channel id 1 and stores
        // that channel's lesson base URL. The opening is also counted through
        // school/enterRecommendation.
        Intent channel = click(R.id.hot_channer1);
        assertEquals("com.sydedor.commonschool.linklesson.LessonListActivity", channel.getAction());
        assertEquals(1, channel.getIntExtra("PARAM_LESSON_ID", 0));
        assertEquals(server.base + "lesson/1/", PreferenceUtil.getString(main, "LINK_LESSON_BASEURL_SP", ""));
        assertTrue(waitFor(() -> server.receivedAt("school/enterRecommendation").size() == 1));

        // A free course opens the course tabs directly with course 201, channel 2 and the bought
        // flag false.
        Intent free = click(R.id.hot_channer3);
        assertEquals(LessonTabActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(201, free.getIntExtra("PARAM_COURSE_ID", 0));
        assertEquals(2, free.getIntExtra("PARAM_CHANNEL_ID", 0));
        assertFalse(free.getBooleanExtra("PARAM_IS_BOUGHT", true));

        // A paid course that is not yet bought starts nothing; it only shows a dialog asking
        // whether to buy.
        discovery.getView().findViewById(R.id.hot_channer2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否购买该课程？"));

        // once bought (the purchase area keeps the remote id), the same course opens directly
        JsonArray bought = new JsonArray();
        // Adding 801 to the first user's bought list and reloading the recommendations with "1"
        // sets getIsBought to 1 on the second recommendation. The click then passes course id 101
        // with the bought flag true.
        bought.add(new JsonPrimitive(801));
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().add("bought", bought);
        discovery.loadRecommendations("1");
        assertTrue(waitFor(() -> ((RecommendModel.Recommend) discovery.discoveryAdapter.getRecommendList().get(1)).getIsBought() == 1));
        Intent paid = click(R.id.hot_channer2);
        assertEquals(101, paid.getIntExtra("PARAM_COURSE_ID", 0));
        assertTrue(paid.getBooleanExtra("PARAM_IS_BOUGHT", false));
    }

    @Test
    public void aSubscriptionMadeInTheLessonListMarksTheRecommendation() {
        discovery.getView().findViewById(R.id.hot_channer1).performClick();
        // The lesson list is started for a result. The test builds that activity itself from the
        // captured intent, to check its title, its subtitle and the result code 1 it sets at
        // creation.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        LessonListActivity list = Robolectric.buildActivity(LessonListActivity.class, new Intent(started.intent)).setup().get();
        assertEquals("第一中学", list.getSupportActionBar().getTitle().toString());
        assertEquals("北京市第一中学", ((TextView) list.findViewById(R.id.lesson_title_minor)).getText().toString());
        assertEquals(1, shadowOf(list).getResultCode());

        RecommendModel.Recommend first = (RecommendModel.Recommend) discovery.discoveryAdapter.getRecommendList().get(0);
        // The flag is cleared first so that the assert shows receiveResult set it. A result with
        // code 1 and "status" true marks the first recommendation subscribed.
        first.setIsSubscribed(0);
        shadowOf(main).receiveResult(started.intent, 1, new Intent().putExtra("status", true));
        assertEquals(1, first.getIsSubscribed());
    }

    @Test
    public void bannersOpenTheirChannelOrPageAndAreCounted() {
        ((View) viewWithText(discovery.getView(), "暑期学习指南").getParent()).performClick();
        Intent page = waitForStarted(main);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("BANNER_ID"));

        ((View) viewWithText(discovery.getView(), "实验中学").getParent()).performClick();
        // A channel banner opens the lesson list for channel 2. Both banner clicks are counted,
        // which gives two school/bannerStatistics requests.
        Intent channel = waitForStarted(main);
        assertEquals("com.sydedor.commonschool.linklesson.LessonListActivity", channel.getAction());
        assertEquals(2, channel.getIntExtra("PARAM_LESSON_ID", 0));
        assertTrue(waitFor(() -> server.receivedAt("school/bannerStatistics").size() == 2));
    }

    @Test
    public void pullReloadsTheNewsAndNoNewsSaysSo() {
        server.state.getAsJsonArray("hotNews").remove(0);
        // The spinner is set by hand because onRefresh is called directly. After one hot news item
        // is removed, the refresh must load three items, stop the spinner and keep the no-data
        // view hidden.
        discovery.refreshLayout.setRefreshing(true);
        new DiscoveryRefreshListener(discovery).onRefresh();
        assertTrue(waitFor(() -> discovery.discoveryAdapter.getHotNewsList().size() == 3 && !discovery.refreshLayout.isRefreshing()));
        assertEquals(View.GONE, discovery.noDataView.getVisibility());

        // An empty hot news array makes refresh() show the no-data view and leaves the adapter's
        // news list empty.
        server.state.add("hotNews", new JsonArray());
        discovery.refresh();
        assertTrue(waitFor(() -> discovery.noDataView.getVisibility() == View.VISIBLE));
        assertTrue(discovery.discoveryAdapter.getHotNewsList().isEmpty());
    }

    @Test
    public void moreNewsListsAllAndOpensOne() {
        // The full news list shows titles as plain strings. Clicking the fourth one opens the web
        // screen, which is built from that intent to check its title and the URL it loads.
        HotNewsListActivity more = Robolectric.buildActivity(HotNewsListActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.hot_news_list);
        assertTrue(waitFor(() -> list.getCount() == 4));
        assertEquals("新学期开学通知", list.getItemAtPosition(3));
        shadowOf(list).performItemClick(3);
        Intent opened = shadowOf(more).getNextStartedActivity();
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, opened).setup().get();
        assertEquals("热点资讯", web.getSupportActionBar().getTitle().toString());
        assertEquals(server.base + "files/news.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

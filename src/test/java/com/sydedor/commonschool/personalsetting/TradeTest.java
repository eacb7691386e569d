/*
 * Checks the list screen that shows the U-coin trade log, or the score log when PAGE_FROM is
 * score. The trade log is fetched from account/tradeInfo in pages of 15, each keyed by the id of
 * the last item shown. Loading stops once a page comes back short, and pull to refresh starts
 * again from previousId 0. An empty score log shows the empty view. The test server's state is
 * filled before the screen opens, and signIn runs before each test.
 */
package com.sydedor.commonschool.personalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.purchase.BuyTestSupport;
import com.sydedor.commonschool.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 17: the U-coin trade log and the score log, paged, refreshed, or empty. */
public class TradeTest extends BuyTestSupport {

    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * Opens the list for the given PAGE_FROM and returns once the first load has ended in rows or
     * in the empty view.
     */
    private TradeInfoListActivity open(String pageFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeInfoListActivity.class).putExtra("PAGE_FROM", pageFrom);
        TradeInfoListActivity activity = Robolectric.buildActivity(TradeInfoListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.items.size() > 0 || activity.emptyView.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void tradeLogPagesByPreviousIdAndRefreshes() throws Exception {
        JsonArray trades = server.state.getAsJsonArray("trades");
        // Twenty trades go in, and id 20 belongs to user 1002, so the signed-in user owns ids 1 to
        // 19; the times differ by one minute per id.
        for (int id = 1; id <= 20; id++) {
            JsonObject trade = new JsonObject();
            trade.addProperty("id", id);
            trade.addProperty("uid", id == 20 ? "1002" : "1001");
            trade.addProperty("name", "U币充值 " + id);
            trade.addProperty("amt", 10);
            trade.addProperty("time", "2024-06-01 10:" + (10 + id));
            trades.add(trade);
        }
        TradeInfoListActivity activity = open("");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.trade_info_list);
        // The first page holds 15 of the 19, newest first: ids 19 down to 5.
        assertEquals(15, activity.items.size());
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        assertEquals("U币充值 19", text(list.getChildAt(0), R.id.trade_item_name));
        // A positive amount is shown with a leading plus sign.
        assertEquals("+10", text(list.getChildAt(0), R.id.trade_item_amt));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        BackendServer.Request first = server.receivedAt("account/tradeInfo").get(0);
        assertEquals("0", first.param("previousId"));
        assertEquals("15", first.param("pageSize"));

        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> activity.items.size() == 19 && !activity.loading));
        // The second request asks for items after id 5, the last item of page one; it returns ids
        // 4 down to 1, for 19 in all.
        assertEquals("5", server.receivedAt("account/tradeInfo").get(1).param("previousId"));
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        // After a short page of 4, scrolling to the end again, even after moving up, sends no
        // third request.
        assertEquals(2, server.receivedAt("account/tradeInfo").size());

        // pull to refresh: the first page anew
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
        // getter, so reflection fetches it to run onRefresh without a pull gesture.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        // A refresh sends previousId 0 and replaces the list with a fresh first page of 15 instead
        // of adding to it.
        assertTrue(waitFor(() -> server.receivedAt("account/tradeInfo").size() == 3 && activity.items.size() == 15));
        assertEquals("0", server.receivedAt("account/tradeInfo").get(2).param("previousId"));
        // The trade log never calls the score log endpoint.
        assertTrue(server.receivedAt("account/creditLog").isEmpty());
    }

    @Test
    public void emptyScoreLogShowsTheEmptyView() {
        // The score log is empty in the test server, so its single account/creditLog request
        // brings no rows and the empty view shows.
        TradeInfoListActivity activity = open("score");
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals("暂无记录", activity.emptyView.getText().toString());
        assertEquals(1, server.receivedAt("account/creditLog").size());
        assertTrue(server.receivedAt("account/tradeInfo").isEmpty());
    }
}

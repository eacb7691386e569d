/*
 * Tests CommonSchoolActivity after a real sign-in, with the first user's score and amt set in
 * server.state before the screen is built, so the drawer header's labels have known values.
 * slideDrawer and openDrawer drive the drawer animation by calling computeScroll in the test. The
 * tests check the header labels, the intents the header starts, the section switch from the menu,
 * leaving with back pressed twice, and AdvertiseActivity with and without an ad in the state.
 */
package com.sydedor.commonschool.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: the main screen with its drawer, and the advertisement page. */
public class MainScreenTest extends AppTestSupport {
    private CommonSchoolActivity main;
    private View header;

    @Before
    public void openMainScreen() {
        signIn();
        JsonObject user = server.state.getAsJsonArray("users").get(0).getAsJsonObject();
        // Changed after signIn and before the activity is built, so the account the screen loads
        // carries 12 and 30.
        user.addProperty("score", 12);
        user.addProperty("amt", 30);
        main = Robolectric.buildActivity(CommonSchoolActivity.class).setup().get();
        // The header holds the avatar, the name and the score row that the tests read and click.
        header = ((NavigationView) main.findViewById(R.id.navigation_drawer)).getHeaderView(0);
    }

    /** Runs the drawer's slide (computeScroll, as each drawn frame does) until it is open or closed. */
    private void slideDrawer(boolean open) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View navigation = main.findViewById(R.id.navigation_drawer);
        assertTrue(waitFor(() -> {
            // Each call advances the slide one step; waitFor keeps polling until the drawer
            // reaches the wanted end.
            drawer.computeScroll();
            // The closed case checks isDrawerVisible rather than isDrawerOpen, because a drawer
            // still sliding shut is no longer open but is still visible.
            return open ? drawer.isDrawerOpen(navigation) : !drawer.isDrawerVisible(navigation);
        }));
    }

    private void openDrawer() {
        main.openDrawer();
        slideDrawer(true);
    }

    @Test
    public void headerShowsTheAccountAndBalanceAndFollowsTheBalanceBroadcast() {
        // The score label fills in only after the account loads, so the test waits instead of
        // asserting at once.
        assertTrue(waitFor(() -> "学分 12".equals(main.userScore.getText().toString())));
        assertEquals("U币 30", main.userCoin.getText().toString());
        assertEquals("张小明", ((TextView) header.findViewById(R.id.user_name)).getText().toString());

        // Raises amt on the server, then sends the refresh broadcast; the label moving from 30 to
        // 50 shows that the screen fetched again.
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("amt", 50);
        main.sendBroadcast(new Intent("com.sydedor.commonschool.personal.balance.REFRESH"));
        assertTrue(waitFor(() -> "U币 50".equals(main.userCoin.getText().toString())));
    }

    @Test
    public void avatarOpensTheProfileAndTheScoreRowTheWealthPage() {
        // Waits for the header first, because the started intents' extras are taken from these
        // labels' text.
        assertTrue(waitFor(() -> "U币 30".equals(main.userCoin.getText().toString())));
        openDrawer();
        header.findViewById(R.id.user_photo).performClick();
        // The drawer is driven fully shut, so the next openDrawer starts from a closed drawer.
        slideDrawer(false);
        Intent profile = waitForStarted(main);
        assertEquals("com.sydedor.commonschool.personalsetting.PersonalActivity", profile.getAction());
        // The extra carries the label's whole text, prefix included, not a bare number.
        assertEquals("U币 30", profile.getStringExtra("UBNUMBER"));
        openDrawer();
        header.findViewById(R.id.rly_user_score).performClick();
        slideDrawer(false);
        Intent wealth = waitForStarted(main);
        assertEquals("com.sydedor.commonschool.action.PersonalWealthActivity", wealth.getAction());
        assertEquals("学分 12", wealth.getStringExtra("SCORE"));
    }

    @Test
    public void drawerMenuSwitchesSectionsAndBackTwiceLeaves() {
        // The discovery section is the one visible when the screen opens.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DISCOVERY_TAG").isVisible());
        openDrawer();
        ((NavigationView) main.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(R.id.message, 0);
        slideDrawer(false);
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MESSAGE_TAG").isVisible()));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("DISCOVERY_TAG").isVisible());

        main.onBackPressed();
        // The first back press only shows a toast and keeps the activity; a second press straight
        // after finishes it.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void advertisementShowsTheAdThenTheMainScreen() {
        AdvertiseActivity ad = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        // Waits until the web view has loaded the ad page under the backend's files/ path.
        assertTrue(waitFor(() -> (server.base + "files/ad.html").equals(shadowOf(ad.webView).getLastLoadedUrl())));
        // After the ad, the activity starts the main screen and finishes itself.
        assertEquals(CommonSchoolActivity.class.getName(), waitForStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutAnAdTheMainScreenStillFollows() {
        // With no ad entry, the web view loads nothing, yet the main screen is still started.
        server.state.remove("ad");
        AdvertiseActivity ad = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        assertEquals(CommonSchoolActivity.class.getName(), waitForStarted(ad).getComponent().getClassName());
        assertNull(shadowOf(ad.webView).getLastLoadedUrl());
    }
}

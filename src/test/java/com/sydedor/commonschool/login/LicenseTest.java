package com.sydedor.commonschool.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.sydedor.commonschool.AppTestSupport;
import com.sydedor.commonschool.bnup.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 31: the license screen shows the user agreement (from the login screen) or the copyright page. */
public class LicenseTest extends AppTestSupport {

    @Test
    public void showsTheAgreementFromTheLoginScreenAlsoAfterARecreate() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_license).performClick();
        ActivityController<LicenseActivity> license = Robolectric.buildActivity(LicenseActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        assertShows(license.get(), "用户协议", "http://service.example:8080/corp/protocol");

        // recreate rebuilds the activity from the same intent, so the agreement must come back
        // with the same title and URL.
        license.recreate();
        assertShows(license.get(), "用户协议", "http://service.example:8080/corp/protocol");
    }

    @Test
    public void showsTheCopyrightPageWithoutThePrivacyExtra() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, new Intent()).setup().get();
        assertShows(license, "版权声明", "http://service.example:8080/corp/copyright/");
    }

    /**
     * The WebView's shadow records the last URL passed to it, and that is the URL compared here.
     */
    private static void assertShows(Activity license, String title, String url) {
        assertEquals(title, ((Toolbar) license.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) license.findViewById(R.id.wv_show_license)).getLastLoadedUrl());
    }
}

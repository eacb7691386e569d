/*
 * Splash-style screen that shows an ad in a WebView with caching disabled and asks the server for
 * ad content. Two seconds after creation it runs AdvertiseLaunchTask, whether or not the request
 * has answered.
 */
package com.sydedor.commonschool.activities;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.util.NetworkUtil;

public class AdvertiseActivity extends BaseActivity {
    WebView webView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);

        webView = (WebView) findViewById(R.id.ads_main_content);

        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        handler = new Handler();
        // Runs after 2000 ms whatever the ad request does; onDestroy removes it if the screen goes
        // away first, so the task never runs on a destroyed activity.
        handler.postDelayed(new AdvertiseLaunchTask(this), 2000);

        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void loadAd() {
        // Without a network only a toast is shown, and the delayed launch task still fires.
        if (NetworkUtil.isNetworkAvailable(this)) {
            sendRequest(this, ApiUrls.universalEntrance, "ad/getAd", null, new AdvertiseCallback(this));
        } else {
            Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }
    }
}

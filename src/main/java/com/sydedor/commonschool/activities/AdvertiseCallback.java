/*
 * Handles the JSON response of the advertisement request for AdvertiseActivity. Failures and
 * errors are only logged. A successful body is parsed into ModelGenericItem<Advertisement>, and
 * the ad's URL is loaded into the activity's web view. Nothing here moves the user on from the ad
 * screen.
 */
package com.sydedor.commonschool.activities;

import com.sydedor.commonschool.model.Advertisement;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class AdvertiseCallback extends JsonResponseHandler {
    final AdvertiseActivity advertiseActivity;

    AdvertiseCallback(AdvertiseActivity activity) {
        this.advertiseActivity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.log("AdvertiseActivity", "getAd->onFailure->" + throwable);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String response) {
        LogUtil.log("AdvertiseActivity", "getAd->onError->" + response);
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String response, String message) {
        LogUtil.log("AdvertiseActivity", "getAd->onSuccess->" + response);
        AdvertisementTypeToken typeToken = new AdvertisementTypeToken(this);
        // The TypeToken carries the full generic type, so Gson builds the data field as an
        // Advertisement rather than a generic map; the cast on the next line depends on that.
        ModelGenericItem item = this.fromJson(response, typeToken.getType());
        Advertisement advertisement = (Advertisement)item.getData();
        if (advertisement != null) {
            this.advertiseActivity.webView.loadUrl(advertisement.getUrl());
        }
    }
}

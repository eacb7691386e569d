package com.sydedor.commonschool.activities;

import a.a.a.a.e_2;

import com.sydedor.commonschool.model.Advertisement;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;

class AdvertiseCallback extends JsonResponseHandler {
    final AdvertiseActivity advertiseActivity;

    AdvertiseCallback(AdvertiseActivity activity) {
        this.advertiseActivity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, e_2[] headers, String response, Throwable throwable) {
        LogUtil.log("AdvertiseActivity", "var4 = " + throwable);
    }

    @Override
    public void onError2(int statusCode, e_2[] headers, String response) {
        LogUtil.log("AdvertiseActivity", "var4 = " + response);
    }

    @Override
    public void onDataSuccess(int statusCode, e_2[] headers, String response, String message) {
        LogUtil.log("AdvertiseActivity", "var3 = " + response);
        AdvertisementTypeToken typeToken = new AdvertisementTypeToken(this);
        ModelGenericItem item = (ModelGenericItem)this.fromJson(response, typeToken.b());
        Advertisement advertisement = (Advertisement)item.getData();
        if (advertisement != null) {
            this.advertiseActivity.webView.loadUrl(advertisement.getUrl());
        }
    }
}

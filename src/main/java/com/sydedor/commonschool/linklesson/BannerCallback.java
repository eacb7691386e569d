/*
 * Parses the reply with a TypeToken so the generic list type survives erasure, then hands the data
 * list to the discovery fragment's adapter; both error callbacks only log.
 */
package com.sydedor.commonschool.linklesson;

import com.google.gson.reflect.TypeToken;
import com.sydedor.commonschool.model.BannerList;
import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Fills the banner pager from /school/getBanner. A failed load leaves the pager empty.
 */
class BannerCallback extends JsonResponseHandler {
    final DiscoveryFragment fragment;

    BannerCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
        LogUtil.info("DiscoveryFragment", "getBanner onSuccess " + rawResponse);
        // The anonymous TypeToken subclass captures ModelGenericList<BannerList>; a plain class
        // literal would lose the element type.
        ModelGenericList<BannerList> banners = fromJson(rawResponse, new TypeToken<ModelGenericList<BannerList>>() {
        }.getType());
        // Only this path calls setBannerList, so errors leave the adapter as it was.
        fragment.discoveryAdapter.setBannerList(banners.getData());
    }

    @Override
    public void onError(int statusCode, Header[] headers, String msg) {
        LogUtil.info("DiscoveryFragment", "getBanner onError " + msg);
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
        LogUtil.info("DiscoveryFragment", "getBanner onFailure " + rawResponse);
    }
}

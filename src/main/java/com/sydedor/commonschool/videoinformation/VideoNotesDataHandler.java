/*
 * Stores the parsed notes response on the activity as videoNotes and changes nothing on screen.
 */
package com.sydedor.commonschool.videoinformation;

import com.sydedor.commonschool.model.VideoNotesModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Handler for notes data loading
 */
class VideoNotesDataHandler extends JsonResponseHandler {
    final VideoDetailActivity activity;

    VideoNotesDataHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        // Failure and error only log, so videoNotes keeps its previous value.
        LogUtil.log(VideoDetailActivity.TAG, "getNotesData() onFailure");

    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        LogUtil.log(VideoDetailActivity.TAG, "getNotesData() onSuccess" + responseString);
        // Each success replaces the previous model as a whole.
        activity.videoNotes = fromJson(responseString, VideoNotesModel.class);
    }

    @Override
    public void onError(int statusCode, Header[] headers, String errorResponse) {
        LogUtil.log(VideoDetailActivity.TAG, "getNotesData() onError" + errorResponse);
        LogUtil.log(VideoDetailActivity.TAG, "getNotesData() onError" + errorResponse);
    }

}

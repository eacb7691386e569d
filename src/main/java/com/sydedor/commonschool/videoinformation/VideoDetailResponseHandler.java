/*
 * Fills the video detail screen from a parsed VideoDetailsModel: teacher, time, note image, title,
 * play count, avatar and school. It also stores the title, video URL and view count on the
 * activity and sets both vote buttons from is_like. Failures and errors are only logged.
 */
package com.sydedor.commonschool.videoinformation;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.VideoDetailsModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.CountFormatter;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

/**
 * Video detail loading handler, parse static video information
 */
class VideoDetailResponseHandler extends JsonResponseHandler {

    final VideoDetailActivity activity;

    VideoDetailResponseHandler(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
        LogUtil.log(VideoDetailActivity.TAG, "getVideoDetailsData onFailure" + errorResponse);

    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String responseString, String msg) {
        VideoDetailsModel model = fromJson(responseString, VideoDetailsModel.class);
        // Null data skips every update, including the vote buttons.
        if (model.getData() != null) {
            activity.teacherNameView.setText(model.getData().getTeacher_name());
            activity.videoTimesView.setText(model.getData().getTime());
            activity.loadImage(model.getData().getNote_url(), activity.noteImageView);
            activity.toolbar.setTitle(model.getData().getTitle());
            activity.videoName = model.getData().getTitle();
            activity.videoUrl = model.getData().getVideo_url();
            activity.viewCount = model.getData().getView_num();
            // The view count is formatted by CountFormatter after a fixed prefix.
            activity.playCountView.setText("播放：" + CountFormatter.format(model.getData().getView_num()));
            // The comment_photo drawable serves as both placeholder and error image.
            Picasso.with(activity).load(model.getData()
                    .getAvator()).fit().placeholder(R.drawable.comment_photo)
                    .error(R.drawable.comment_photo).into(activity.teacherPhoto);
            activity.courseName.setText(model.getData().getSchool_name());
            // bottom like and dislike setting
            if (model.getData().getIs_like() == 0) {
                activity.unlikeButton.setLiked(false,model.getData().getDislike_num());
                activity.likeButton.setLiked(false,model.getData().getLike_num());
            } else if (model.getData().getIs_like() == 1) {
                activity.unlikeButton.setLiked(false,model.getData().getDislike_num());
                activity.likeButton.setLiked(true,model.getData().getLike_num());
                activity.unlikeButton.setEnabled(false);
            } else {
                activity.unlikeButton.setLiked(true,model.getData().getDislike_num());
                activity.likeButton.setLiked(false,model.getData().getLike_num());
                activity.likeButton.setEnabled(false);
            }
            LogUtil.log(VideoDetailActivity.TAG, "getVideoDetailsData onSuccess" + responseString);
        }
    }

    @Override
    public void onError(int statusCode, Header[] headers, String responseString) {
        LogUtil.log(VideoDetailActivity.TAG, "getVideoDetailsData onError" + responseString);
    }

}

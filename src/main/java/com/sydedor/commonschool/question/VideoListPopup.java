/*
 * Shows a question's explanation videos as a list in a popup at the bottom of the window. Each row
 * shows a video title, and tapping one closes the popup and opens VideoDetailActivity for that
 * video. The constructor builds all rows, show displays the popup, and getPopupWindow lets a
 * caller attach handlers such as VideoPopupDismissListener.
 */
package com.sydedor.commonschool.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.AnswerVideo;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

import java.util.List;

/**
 * 讲解视频列表弹窗：点一项打开该视频
 */
class VideoListPopup {
    private final View anchor;
    private final PopupWindow popupWindow;

    VideoListPopup(final Activity activity, List<AnswerVideo> videos, View anchor) {
        this.anchor = anchor;
        View content = LayoutInflater.from(activity).inflate(R.layout.video_list_popup, null);
        LinearLayout list = (LinearLayout) content.findViewById(R.id.video_list_container);
        // Full width with a height that fits the rows; the last argument makes the popup focusable
        // so it takes touch and key input.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches allowed, tapping outside the popup dismisses
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        for (final AnswerVideo video : videos) {
            // Inflated against the list for its layout params but not attached; it is added
            // explicitly below.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.video_list_item, list, false);
            row.setText(video.getVideo_title());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the activity starts, so the popup is gone when the user
                    // returns.
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    // The video's business id is passed as VIDEO_ID.
                    intent.putExtra("VIDEO_ID", video.getVideo_business_id());
                    activity.startActivity(intent);
                }
            });
            list.addView(row);
        }
    }

    void show() {
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom of the anchor's window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    PopupWindow getPopupWindow() {
        return popupWindow;
    }
}

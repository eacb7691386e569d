/*
 * Reacts to a tap on a message row. It first marks the message read on the server if needed, then
 * reads the message's customData JSON, whose prof_type picks the screen to open. An "ip" entry
 * replaces the base URL used by later task requests and saves it, before any navigation.
 */
package com.sydedor.commonschool.message;

import android.content.Intent;
import android.view.View;

import com.sydedor.commonschool.callback.ItemClickCallback;
import com.sydedor.commonschool.question.PracticeReportActivity;
import com.sydedor.commonschool.util.PreferenceUtil;
import com.sydedor.commonschool.videoinformation.VideoDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MessageCallbackHandler implements ItemClickCallback {
  final SystemMessageFragment fragment;

  MessageCallbackHandler(SystemMessageFragment systemMessageFragment) {
    fragment = systemMessageFragment;
  }

  @Override
  public void onItemClick(View contentView, int position) {
    // Stored for ChangeMessageCallback, which reads it when the mark-read reply arrives.
    fragment.clickedPosition = position;
    if (!fragment.messages.get(position).getIsRead().equals("1"))
      fragment.changeMessage(fragment.messages.get(position).get_id(), "3", contentView);
    String customData = fragment.messages.get(position).getCustomData();
    try {
      String type = "";
      String argv = "";
      JSONObject json = new JSONObject(customData);
      if (json.has("prof_type")) {
        type = json.getString("prof_type");
      }
      if (json.has("argv")) {
        argv = json.getString("argv");
      }
      // For an ip of "x" the saved value is "x/". The preference is always written, but setBaseUrl
      // changes the live URL only when cached entrances exist.
      if (json.has("ip")) {
        String str = json.getString("ip") + "/";
        fragment.setBaseUrl(str);
        PreferenceUtil.putString(fragment.context, "UDO_BASEURL_SP", str);
      }
      // If a required key such as argv1 or argv2 is missing, a JSONException is thrown and caught
      // below, so the tap only marks the message read and opens nothing.
      if (type.equals("22") || type.equals("23") || type.equals("26")) {
        Intent intent = new Intent(fragment.context, VideoDetailActivity.class);
        intent.putExtra("VIDEO_ID", argv);
        intent.putExtra("TASK_ID", json.getString("argv1"));
        fragment.startActivity(intent);
      } else if (type.equals("21")) {
        fragment.getTaskStatus(json.getString("argv2"), json);
      } else if (type.equals("27") || type.equals("28") || type.equals("32")) {
        String answerCardId = json.getString("argv");
        Intent intent = new Intent(fragment.context, PracticeReportActivity.class);
        intent.putExtra("ANSWER_CARD_ID", answerCardId);
        intent.putExtra("REPORT_STATUS", true);
        // Example: prof_type "32" with argv "a1" opens the report with ANSWER_CARD_ID "a1" and
        // REPORT_STATUS false, while 27 and 28 keep it true.
        if (type.equals("32")) {
          intent.putExtra("REPORT_STATUS", false);
        }
        fragment.startActivity(intent);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

/*
 * Handles the server reply to the fragment's changeMessage request and updates the list to match.
 * A type of "3" marks the clicked message read by updating the stored message and greying the
 * row's three text views in place, without a rebind. A type of "1" empties the shared message
 * list, resets the adapter's footer and loading state, and shows the empty view. On failure the
 * response body is shown in a toast; errors are only logged.
 */
package com.sydedor.commonschool.message;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

class ChangeMessageCallback extends JsonResponseHandler {
  final SystemMessageFragment fragment;
  /**
   * type is the same string that was passed to changeMessage. view is the clicked row, which is
   * kept so it can be recolored directly.
   */
  final String type;
  final View view;

  ChangeMessageCallback(SystemMessageFragment systemMessageFragment, String type, View view) {
    fragment = systemMessageFragment;
    this.type = type;
    this.view = view;
  }

  @Override
  public void onDataFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
    LogUtil.log(SystemMessageFragment.TAG, "changeMessage->onFailure->" + responseBody);
    Toast.makeText(fragment.context, responseBody, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDataSuccess(int statusCode, Header[] headers, String responseBody, String data) {
    LogUtil.log(SystemMessageFragment.TAG, "changeMessage->onSuccess->" + responseBody);
    if (type.equals("3")) {
      // Relies on clickedPosition still pointing at the row that was tapped when the request went
      // out. Setting isRead to "1" also makes later binds use the hint color.
      fragment.messages.get(fragment.clickedPosition).setIsRead("1");
      TextView tvType = (TextView) view.findViewById(R.id.sysmessage_item_type);
      TextView tvContent = (TextView) view.findViewById(R.id.sysmessage_item_content);
      TextView tvDate = (TextView) view.findViewById(R.id.sysmessage_item_date);
      tvType.setTextColor(fragment.getResources().getColor(R.color.hintcolor));
      tvContent.setTextColor(fragment.getResources().getColor(R.color.hintcolor));
      tvDate.setTextColor(fragment.getResources().getColor(R.color.hintcolor));
    }
    if (type.equals("1")) {
      fragment.messages.clear();
      fragment.adapter.setMessages(fragment.messages);
      fragment.adapter.setFooterVisible(false);
      fragment.adapter.setLoading(false);
      fragment.adapter.notifyDataSetChanged();
      fragment.noDataView.setVisibility(View.VISIBLE);
      Toast.makeText(fragment.context, "删除成功", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onError(int statusCode, Header[] headers, String responseBody) {
    LogUtil.log(SystemMessageFragment.TAG, "changeMessage->onError->" + responseBody);
  }
}

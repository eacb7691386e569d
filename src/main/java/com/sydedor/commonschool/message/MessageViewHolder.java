/*
 * Holds the three text views of one sysmessage_item row so that binding doesn't look them up
 * again. ChangeMessageCallback finds the same ids on the clicked row to recolor it directly.
 */
package com.sydedor.commonschool.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydedor.commonschool.bnup.R;

class MessageViewHolder extends RecyclerView.ViewHolder {
  final SystemMessageAdapter adapter;
  TextView typeView;
  TextView contentView;
  TextView dateView;

  public MessageViewHolder(SystemMessageAdapter systemMessageAdapter, View view) {
    super(view);
    adapter = systemMessageAdapter;
    typeView = (TextView) view.findViewById(R.id.sysmessage_item_type);
    contentView = (TextView) view.findViewById(R.id.sysmessage_item_content);
    dateView = (TextView) view.findViewById(R.id.sysmessage_item_date);
  }
}

/*
 * Feeds message rows to the RecyclerView on top of LoadMoreAdapter, whose footer methods the
 * fragment and its callbacks call. The fragment owns the list and passes it in by reference
 * through setMessages, and it sets the loading flag that isLoading reports. Each bind colors,
 * fills and wires one row, and row clicks reach itemClickListener through
 * MessageItemClickListener.
 */
package com.sydedor.commonschool.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.adapter.LoadMoreAdapter;
import com.sydedor.commonschool.callback.ItemClickCallback;
import com.sydedor.commonschool.model.MessageList;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends LoadMoreAdapter {
  private List<MessageList.Message> messages = new ArrayList<>();
  private boolean loading = false;
  private Context context;
  /**
   * Package-visible so that MessageItemClickListener can read it; it may be null.
   */
  ItemClickCallback itemClickListener;

  public SystemMessageAdapter(Context context) {
    this.context = context;
  }

  public void setItemClickListener(ItemClickCallback itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public void setMessages(List<MessageList.Message> messages) {
    // Stores the reference rather than a copy, so later changes to the fragment's list show up
    // after notifyDataSetChanged.
    this.messages = messages;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sysmessage_item, null);
    MessageViewHolder messageViewHolder = new MessageViewHolder(this, view);
    return messageViewHolder;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
    // Both branches set all three colors because holders are reused. A read message (isRead "1")
    // gets the hint color and any other value gets black.
    if (messages.get(position).getIsRead().equals("1")) {
      messageViewHolder.typeView.setTextColor(context.getResources().getColor(R.color.hintcolor));
      messageViewHolder.dateView.setTextColor(context.getResources().getColor(R.color.hintcolor));
      messageViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.hintcolor));
    } else {
      messageViewHolder.typeView.setTextColor(context.getResources().getColor(R.color.black));
      messageViewHolder.dateView.setTextColor(context.getResources().getColor(R.color.black));
      messageViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.black));
    }
    messageViewHolder.typeView.setText(messages.get(position).getTitle());
    messageViewHolder.dateView.setText(messages.get(position).getCreateTimes());
    messageViewHolder.contentView.setText(messages.get(position).getText());
    // A new listener on each bind captures this position.
    messageViewHolder.itemView.setOnClickListener(new MessageItemClickListener(this, position));
  }

  @Override
  public int getDataItemCount() {
    return messages.size();
  }

  @Override
  public int getDataItemViewType(int position) {
    // Returns the position itself, so each row position reports its own view type.
    return position;
  }
}

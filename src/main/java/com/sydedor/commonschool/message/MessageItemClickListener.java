/*
 * Forwards a row click to the adapter's item callback, using the position captured when the row
 * was bound; if no callback is set, clicks do nothing.
 */
package com.sydedor.commonschool.message;

import android.view.View;

class MessageItemClickListener implements View.OnClickListener {
  final SystemMessageAdapter adapter;
  final int position;

  MessageItemClickListener(SystemMessageAdapter systemMessageAdapter, int i) {
    adapter = systemMessageAdapter;
    position = i;
  }

  @Override
  public void onClick(View view) {
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClick(view, position);
    }
  }
}

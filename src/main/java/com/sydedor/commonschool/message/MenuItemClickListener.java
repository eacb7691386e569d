/*
 * Handles toolbar menu taps: the delete item opens the confirmation dialog only when messages are
 * loaded, and otherwise shows a toast.
 */
package com.sydedor.commonschool.message;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
  final SystemMessageFragment fragment;

  MenuItemClickListener(SystemMessageFragment systemMessageFragment) {
    this.fragment = systemMessageFragment;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      default:
        break;
      case R.id.action_delete:
        // The break sits inside the if, so the toast below runs only when the list is empty.
        if (fragment.messages.size() > 0) {
          fragment.showDeleteDialog();
          break;
        }
        Toast.makeText(fragment.context, "没有消息~", Toast.LENGTH_LONG).show();
    }
    return true;
  }
}

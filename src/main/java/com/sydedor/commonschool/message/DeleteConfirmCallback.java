/*
 * Callback for the delete-all-messages confirm dialog. Only the positive button is overridden, and
 * it asks the fragment to apply the change.
 */
package com.sydedor.commonschool.message;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 删除全部消息确认框：确定后删除
 */
class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {
  final SystemMessageFragment fragment;

  DeleteConfirmCallback(SystemMessageFragment systemMessageFragment) {
    fragment = systemMessageFragment;
  }

  @Override
  public void onPositive(MaterialDialog dialog) {
    fragment.changeMessage("", "1", null);
  }
}

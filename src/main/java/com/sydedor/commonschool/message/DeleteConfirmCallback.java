package com.sydedor.commonschool.message;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.m;

/**
 * 删除全部消息确认框：确定后删除
 */
class DeleteConfirmCallback extends m {
  final SystemMessageFragment fragment;

  DeleteConfirmCallback(SystemMessageFragment systemMessageFragment) {
    fragment = systemMessageFragment;
  }

  @Override
  public void b(f dialog) {
    fragment.changeMessage("", "1", null);
  }
}

/*
 * Turns BuyButton's loaded course info and balance into a BuyCourseActivity launch from the
 * fragment behind the dialog callback, or into a toast when loading fails.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Intent;
import android.widget.Toast;

import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.purchase.BuyCallback;
import com.sydedor.commonschool.purchase.BuyCourseActivity;

import java.util.ArrayList;

/**
 * Opens the purchase screen once BuyButton has the channel's courses and the balance. A
 * recommended course is preselected; without one the whole channel is.
 */
class BuyCourseCallback implements BuyCallback {
	final BuyDialogCallback dialogCallback;
	final ArrayList<Integer> courseIds;

	BuyCourseCallback(BuyDialogCallback dialogCallback, ArrayList<Integer> courseIds) {
		this.dialogCallback = dialogCallback;
		this.courseIds = courseIds;
	}

	@Override
	public void onBalanceLoaded(BuyCourseModel.BuyCourseInfo info, int balance) {
		Intent intent = new Intent(dialogCallback.fragment.context, BuyCourseActivity.class);
		intent.putExtra("PARAM_BUY_CHARGE", true);
		intent.putExtra("PARAM_BUY_COURSE_INFO", info);
		intent.putExtra("PARAM_ACCOUNT_BALANCE", balance);
		// Enter type is 1 when no course ids were given (the whole channel), otherwise 0; with
		// [12] it is 0 and course 12 arrives preselected.
		intent.putExtra("PARAM_ENTER_TYPE", courseIds.isEmpty() ? 1 : 0);
		intent.putIntegerArrayListExtra("PARAM_SELECTED_COURSE", courseIds);
		// Request code 2 sends the result back to the fragment's onActivityResult.
		dialogCallback.fragment.startActivityForResult(intent, 2);
	}

	@Override
	public void onFailed() {
		Toast.makeText(dialogCallback.fragment.context, "获取课程信息失败", Toast.LENGTH_SHORT).show();
	}
}

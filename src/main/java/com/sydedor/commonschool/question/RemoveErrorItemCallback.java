/*
 * Handles the reply after a question is removed from the error book. On success it shrinks the
 * fragment's count and the adapter, then either closes the screen or refreshes the "n/total"
 * title; errors only show a toast.
 */
package com.sydedor.commonschool.question;

import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 移出错题本回调：成功后从列表中去掉该题，没有题目时关闭页面
 */
class RemoveErrorItemCallback extends JsonResponseHandler {
    final QuestionCollectSimpleFragment fragment;
    /**
     * Adapter index of the removed question, captured when the request was made.
     */
    final int position;

    RemoveErrorItemCallback(QuestionCollectSimpleFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        Toast.makeText(fragment.context, "已从错题本移除", Toast.LENGTH_SHORT).show();
        // The count drops before the check, so removing the only question leaves 0 and finishes
        // the activity.
        fragment.questionCount--;
        fragment.pagerAdapter.remove(position);
        if (fragment.questionCount <= 0) {
            fragment.getActivity().finish();
            return;
        }
        // After remove the adapter rebuilds its pages, so the pager's own current item is read
        // back. For example, if the pager stays on index 1 with 4 questions left, the title reads
        // "2/4题目详情".
        fragment.currentItem = fragment.questionPager.getCurrentItem();
        fragment.toolbar.setTitle((fragment.currentItem + 1) + "/" + fragment.questionCount + "题目详情");
    }

    @Override
    public void onError(int i, Header[] headers, String msg) {
        Toast.makeText(fragment.context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
        Toast.makeText(fragment.context, fragment.context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
    }
}

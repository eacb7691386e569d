/*
 * Base for question action requests. On success it toasts successText when set and passes the raw
 * body to onDone, which subclasses override. Server errors toast the returned message and network
 * failures toast net_error. parseGroups decodes a group-list body for subclasses.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.CollectGroup;
import com.sydedor.commonschool.model.ModelGenericList;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 题目详情中各操作（收藏、分组、反馈）的回调：成功时提示 successText 并调用 onDone，出错时提示原因
 */
abstract class QuestionActionCallback extends JsonResponseHandler {
    final Context context;
    final String successText;

    QuestionActionCallback(Context context, String successText) {
        this.context = context;
        this.successText = successText;
    }

    /**
     * The default does nothing, so callbacks that only need the toast don't override it.
     */
    void onDone(String result) {
    }

    static List<CollectGroup> parseGroups(String result) {
        // Decoded with Gson into the generic list wrapper; only its data list is returned.
        ModelGenericList<CollectGroup> model = new com.google.gson.Gson().fromJson(result,
                new com.google.gson.reflect.TypeToken<ModelGenericList<CollectGroup>>() {
                }.getType());
        return model.getData();
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        // A null successText means success is silent; for example, the group-list callback shows a
        // picker instead of a toast.
        if (successText != null) {
            Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
        }
        onDone(result);
    }

    @Override
    public void onError(int i, Header[] headers, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataFailure(int i, Header[] headers, String result, Throwable throwable) {
        Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
    }
}

/*
 * Parses the graded answer card reply as a ModelGenericItem of AnswerSheet and hands its data to
 * the listener. A reply without data is dropped without any message, so the listener is not called
 * at all. Errors show the server message, or the generic network error, as a long toast.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.AnswerSheet;
import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * 答题卡（批改结果）回调
 */
class AnswerSheetCallback extends JsonResponseHandler {
    final Context context;
    final AnswerSheetListener listener;

    AnswerSheetCallback(Context context, AnswerSheetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onDataSuccess(int i, Header[] headers, String result, String msg) {
        ModelGenericItem<AnswerSheet> model = fromJson(result,
                new com.google.gson.reflect.TypeToken<ModelGenericItem<AnswerSheet>>() {
                }.getType());
        // The null check keeps showAnswerSheet from ever receiving null from this callback.
        if (model.getData() != null) {
            listener.showAnswerSheet(model.getData());
        }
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

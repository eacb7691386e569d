/*
 * Posts one comment, sent as course/addComment: the trimmed input text plus courseId and videoId
 * taken from the starting intent. Empty text is stopped locally with a toast and no request is
 * made. On success the screen sets RESULT_OK and closes. On an error or failure it stays open with
 * the text kept, so the user can send again.
 */
package com.sydedor.commonschool.linklesson;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.net.JsonResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * Writes a comment on the course "courseId" (and the video "videoId", if any); a sent comment
 * finishes with RESULT_OK so the comment list reloads.
 */
public class LinkLessonPostComment extends BaseActivity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_lesson_post_comment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("发表评论");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls send again and, if the text is not empty, makes a new request.
                send();
            }
        });
    }

    private void send() {
        // Trimmed, so text made only of spaces counts as empty and the sent content has no outer
        // spaces.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // Read from the intent on every send; a missing extra gives null.
        params.put("courseId", getIntent().getStringExtra("courseId"));
        params.put("videoId", getIntent().getStringExtra("videoId"));
        params.put("content", content);
        sendRequest(this, ApiUrls.linkLessonKey, "course/addComment", params, new JsonResponseHandler() {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, String rawResponse, String msg) {
                Toast.makeText(LinkLessonPostComment.this, "评论成功", Toast.LENGTH_SHORT).show();
                // setResult comes before finish so the result is delivered; the comment list
                // reloads only on RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int statusCode, Header[] headers, String msg) {
                // The server's message is shown as it is, and the activity stays open.
                Toast.makeText(LinkLessonPostComment.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataFailure(int statusCode, Header[] headers, String rawResponse, Throwable throwable) {
                Toast.makeText(LinkLessonPostComment.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Custom TextView that acts as the like, dislike or comment-like toggle for a video or comment,
 * chosen by the type passed to setup. setup must run first: it stores the Context and business id
 * and picks the normal and pressed icons, all of which setLiked and the touch handling rely on.
 * setLiked shows a known state from outside. A tap flips the icon, locks the button and posts a
 * signed request through the hosting BaseActivity, with the response handed to a handler that
 * holds this button.
 */
package com.sydedor.commonschool.videoinformation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.net.RequestSender;
import com.sydedor.commonschool.sensitive.SensitiveOperation;
import com.sydedor.commonschool.util.CountFormatter;
import com.sydedor.commonschool.util.LogUtil;
import com.sydedor.commonschool.util.PreferenceUtil;

/**
 * 视频评论列表点赞组件
 *
 */
public class VideoLikeButton extends TextView {
    static final String TAG = VideoLikeButton.class.getSimpleName();
    /**
     * Current state as shown; a tap inverts it before the request is sent, so it reflects the
     * user's choice rather than a server reply.
     */
    private boolean liked; //点赞状态

    int likeCount; //点赞数

    private Drawable normalDrawable;
    private Drawable pressDrawable;

    String businessId; //业务ID

    private RequestSender httpClient;
    /**
     * Only type 3 routes taps to likeComment; every other value goes to likeVideo, where 1 sends
     * "1" and anything else sends "2".
     */
    private int type;//1:点赞,2:踩,其它:评论点赞
    private OnCompleteListener clickListener;

    private Context context;

    public VideoLikeButton(Context context) {
        super(context);
    }

    public VideoLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoLikeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public VideoLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The context must be a BaseActivity, because both request methods cast it to one to call
     * sendRequest. Until this runs, both icons are null and setLiked would clear the left icon.
     */
    public void setup(Context context, int type, String bId) {
        this.context = context;
        businessId = bId;
        this.type = type;
        if (type == 1) {
            normalDrawable = getResources().getDrawable(R.drawable.like_normal);
            pressDrawable = getResources().getDrawable(R.drawable.like_press);
        } else if (type == 2) {
            normalDrawable = getResources().getDrawable(R.drawable.unlike_normal);
            pressDrawable = getResources().getDrawable(R.drawable.unlike_press);
        } else {
            normalDrawable = getResources().getDrawable(R.drawable.video_comment_like_normal);
            pressDrawable = getResources().getDrawable(R.drawable.video_comment_like_press);
        }
    }

    /**
     * 设置用于点赞的http代理
     * @param httpClient - http请求代理类
     */
    public void setHttpClientProxy(RequestSender httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 获取点赞控件回调
     */
    public OnCompleteListener getLikeButtonOnClickLintenner() {
        return clickListener;
    }

    /**
     * 设置点赞控件回调
     *
     * @param clickListener
     */
    public void setLikeButtonOnClickLintenner(OnCompleteListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sent through the activity's sendRequest, which resolves the base and signs the posted path.
     */
    public void likeComment() {
        // Builds the comment-like request; the token is derived from the uid bytes and the
        // lower-cased comment-like path.
        RequestParams params = new RequestParams();
        params.put("question_id", businessId);
        params.put("platform", "android");
        params.put("api_version", "1.0.0");
        String uid = PreferenceUtil.getString(context, "uid", "0");
        LogUtil.i(TAG, uid + "url:" + "Sso/VideoNew/VideoOperation".toLowerCase());

        if (uid != null) {
            if (!"Sso/VideoNew/VideoOperation".equals("user/register")) {
                params.put("uid", uid);
            } else {
                params.put("uid", 0);
            }
            // The token and SSO token are turned into Strings and their byte arrays are passed to
            // wipe right away, so only the String copies reach the params.
            byte[] tokenBytes = SensitiveOperation.getTokenReadComment(uid.getBytes(), "Sso/Video/CommnetLike".toLowerCase().getBytes());

            String token = new String(tokenBytes);
            SensitiveOperation.wipe(tokenBytes);
            params.put("token", token);

            byte[] ssoTokenBytes = SensitiveOperation.getSsoToken(uid);
            String ssoToken = new String(ssoTokenBytes);
            SensitiveOperation.wipe(ssoTokenBytes);
            params.put("ssotoken", ssoToken);
        }
        ((BaseActivity) context).sendRequest(context, ApiUrls.udoBaseUrlKey, "Sso/Video/CommnetLike", params, new CommentLikeHandler(this));
    }


    /**
     * Same signing steps as likeComment, but it posts to the video operation path with the video
     * business id and a like or dislike type.
     */
    public void likeVideo() {
        RequestParams params = new RequestParams();
        params.put("video_business_id", businessId);
        params.put("type", 1 == type ? "1" : "2");
        String uid = PreferenceUtil.getString(context, "uid", "0");
        LogUtil.i(TAG, uid + "url:" + "Sso/VideoNew/VideoOperation".toLowerCase());

        if (uid != null) {
            if (!"Sso/VideoNew/VideoOperation".equals("user/register")) {
                params.put("uid", uid);
            } else {
                params.put("uid", 0);
            }
            byte[] tokenBytes = SensitiveOperation.getTokenReadComment(uid.getBytes(), "Sso/VideoNew/VideoOperation".toLowerCase().getBytes());

            String token = new String(tokenBytes);
            SensitiveOperation.wipe(tokenBytes);
            params.put("token", token);

            byte[] ssoTokenBytes = SensitiveOperation.getSsoToken(uid);
            String ssoToken = new String(ssoTokenBytes);
            SensitiveOperation.wipe(ssoTokenBytes);
            params.put("ssotoken", ssoToken);
        }
        LogUtil.i(TAG, "videoLike" + businessId);
        ((BaseActivity) context).sendRequest(context, ApiUrls.udoBaseUrlKey, "Sso/VideoNew/VideoOperation", params, new VideoLikeHandler(this));
    }

    /**
     * 手动禁用点赞按钮
     */
    public void disableButton() {
        setEnabled(false);
    }

    /**
     * Once a liked state is applied the button is disabled; a false state leaves the enabled flag
     * untouched, so it does not re-enable a locked button. The text is the count formatted by
     * CountFormatter.
     */
    public void setLiked(boolean up, int count) {
        likeCount = count;
        liked = up;

        if (liked) setEnabled(false);

        setCompoundDrawablesWithIntrinsicBounds(liked ? pressDrawable : normalDrawable, null, null, null);
        setText(CountFormatter.format(count));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isEnabled()) {
                    // Swaps to the icon for the opposite state before flipping the flag: with
                    // liked false it shows pressDrawable and liked becomes true. The count text is
                    // not changed here.
                    setCompoundDrawablesWithIntrinsicBounds(liked ? normalDrawable : pressDrawable, null, null, null);
                    liked = !liked;
                    // Disabled before the request so further taps are ignored until something
                    // calls setEnabled(true) again.
                    setEnabled(false);
                    if (3 == type) {
                        likeComment();
                    } else {
                        likeVideo();
                    }
                    // The listener runs right after sendRequest returns, not from the response
                    // handlers.
                    if (clickListener != null) {
                        clickListener.onComplete();
                    }
                }
                break;
        }
        return true;
    }
}

/*
 * Turns a flat list of NewVideoComment into three kinds of row. An item with a group title becomes
 * a header row, any other item becomes a comment row, and an optional trailing footer shows a
 * loading or no-more state. The owning VideoDetailActivity supplies the list, the footer flags and
 * the playing-voice state. Every row action goes to a CommentClickListener except reporting, which
 * calls the activity directly. None of the setters notify the RecyclerView, so the caller must
 * call a notify method after changing the data or the flags.
 */
package com.sydedor.commonschool.videoinformation;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.NewVideoComment;
import com.sydedor.commonschool.util.ObjectUtil;

import java.util.ArrayList;

/**
 * 视频评论列表：分组标题行、评论行（文字、语音、视频回复）和加载更多的页脚
 */
class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; onCreateViewHolder picks the layout from them and onBindViewHolder picks the
     * binding.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_FOOTER = 2;

    private final VideoDetailActivity activity;
    private final CommentClickListener listener;
    /**
     * Starts empty so the counts work before the first load.
     */
    private ArrayList<NewVideoComment> comments = new ArrayList<>();
    private boolean loadingMore;
    private boolean footerVisible;

    VideoCommentAdapter(VideoDetailActivity activity, CommentClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    void setComments(ArrayList<NewVideoComment> comments) {
        // The list is stored by reference, not copied, so later edits by the activity show up
        // after a notify.
        this.comments = comments;
    }

    void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    @Override
    public int getItemCount() {
        // Three comments with the footer on give four rows, and the fourth is the footer.
        return comments.size() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the footer, and getItemCount only adds that row when
        // footerVisible is true.
        if (position >= comments.size()) {
            return TYPE_FOOTER;
        }
        // Any item with a non-null title is a header, such as the ones made by the activity's
        // createGroupHeader.
        return comments.get(position).getGroupTitle() != null ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_HEADER ? R.layout.item_video_comment_header
                : viewType == TYPE_FOOTER ? R.layout.list_footer : R.layout.item_video_comment;
        View view = inflater.inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so header and footer rows use an empty anonymous
        // subclass; only comment rows need cached child views.
        return viewType == TYPE_COMMENT ? new CommentHolder(view) : new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The header layout's root is cast to TextView, so item_video_comment_header must be a
        // bare TextView.
        if (viewType == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(comments.get(position).getGroupTitle());
        } else if (viewType == TYPE_FOOTER) {
            // While loading, the spinner and the loading text show; otherwise the spinner is gone
            // and the no-more text shows.
            holder.itemView.findViewById(R.id.footer_progress).setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.footer_text))
                    .setText(loadingMore ? R.string.footer_loading : R.string.footer_no_more);
        } else {
            ((CommentHolder) holder).bind(comments.get(position), position);
        }
    }

    /**
     * Caches a comment row's child views. bind fills them and rewires every listener, because a
     * recycled holder still carries the previous item's state.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView content;
        final View voice;
        final ImageView voiceIcon;
        final TextView voiceLength;
        final TextView video;
        final TextView time;
        final TextView report;
        final TextView reply;
        final VideoLikeButton like;

        CommentHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.comment_user_photo);
            name = (TextView) view.findViewById(R.id.comment_user_name);
            content = (TextView) view.findViewById(R.id.comment_content);
            voice = view.findViewById(R.id.comment_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.comment_voice_icon);
            voiceLength = (TextView) view.findViewById(R.id.comment_voice_length);
            video = (TextView) view.findViewById(R.id.comment_video);
            time = (TextView) view.findViewById(R.id.comment_time);
            report = (TextView) view.findViewById(R.id.comment_report);
            reply = (TextView) view.findViewById(R.id.comment_reply);
            like = (VideoLikeButton) view.findViewById(R.id.comment_like);
            // Without LinkMovementMethod, a ClickableSpan inside content would not receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Every view is set both ways, visible or gone, because the same holder is bound to
         * different items over time.
         */
        void bind(final NewVideoComment item, final int position) {
            Picasso.with(activity).load(item.getFrom_user_photo()).fit().centerCrop().placeholder(R.drawable.comment_photo)
                    .error(R.drawable.comment_photo).into(photo);
            name.setText(item.getFrom_user_name());
            time.setText(item.getTime());
            // A reply names its target; tapping that name goes to onLinkClick.
            SpannableStringBuilder text = new SpannableStringBuilder();
            // With target "A" and content "hi", the text becomes the fixed prefix, "A", a
            // separator and "hi", and only "A" is clickable.
            if (!ObjectUtil.isEmpty(item.getTo_user_name())) {
                text.append("回复 ");
                // start is taken after the prefix so the span covers just the name.
                int start = text.length();
                text.append(item.getTo_user_name());
                // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing onto the separator appended
                // right after it.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onLinkClick(item.getTo_user_id());
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append("：");
            }
            if (item.getContent() != null) {
                text.append(item.getContent());
            }
            content.setText(text);
            // A comment with no reply target and no text content gets an empty text, and the view
            // is hidden.
            content.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);

            boolean hasVoice = !ObjectUtil.isEmpty(item.getVoice_url());
            voice.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
            // The length text is set even when the voice view is hidden.
            voiceLength.setText(item.getVoice_length() + "″");
            // Only the row that is playing shows the animated icon.
            if (VideoDetailActivity.isPlayingVoice && position == activity.playingPosition) {
                // The animated drawable is started only after it is set. Every other row gets the
                // static icon, so a holder recycled from the playing row loses the animation.
                voiceIcon.setImageResource(R.drawable.voice_from_icon);
                ((AnimationDrawable) voiceIcon.getDrawable()).start();
            } else {
                voiceIcon.setImageResource(R.drawable.voice_playing);
            }
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from bind, since rows
                    // may have moved; it is -1 (NO_POSITION) while the adapter is being updated.
                    listener.onVoicePlay(voiceIcon, voiceLength, getAdapterPosition(), item.getVoice_url());
                }
            });

            // The video link shows only for a non-blank URL, but its listener is set either way.
            video.setVisibility(ObjectUtil.isEmpty(item.getVideo_url()) ? View.GONE : View.VISIBLE);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVideoPlay(item.getVideo_url(), item.getVideo_type());
                }
            });
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReplyClick(item);
                }
            });
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting skips the listener and calls the activity with the comment id.
                    activity.reportComment(item.getComment_id());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition(), item);
                }
            });

            // Set up again on every bind so the button points at this row's comment id.
            like.setup(activity, 3, item.getComment_id());
            // Enabled explicitly so that a disabled state left on a recycled button does not carry
            // over.
            like.setEnabled(true);
            // is_like of 1 means liked; any other value counts as not liked.
            like.setLiked(item.getIs_like() == 1, item.getLike_num());
            // A bind after scrolling draws the like from the item.
            like.setLikeButtonOnClickLintenner(new OnCompleteListener() {
                @Override
                public void onComplete() {
                    // Updates the model in place, for example a count of 4 becomes 5 and is_like
                    // becomes 1; the adapter itself is not notified.
                    item.setIs_like(1);
                    item.setLike_num(item.getLike_num() + 1);
                }
            });
        }
    }
}

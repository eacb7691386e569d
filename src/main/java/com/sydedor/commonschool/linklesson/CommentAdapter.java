/*
 * Shows course comments as RecyclerView rows on top of RecyclerBaseAdapter, which asks this class
 * for content rows and whether a footer is shown. Each row gets a Picasso-loaded avatar, the
 * author, the time, a like marker and the text. When the comment answers another, the text gets a
 * colored reply prefix. Clicks are handled in CommentViewHolder, which reads itemClickListener
 * from this adapter.
 */
package com.sydedor.commonschool.linklesson;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sydedor.commonschool.adapter.RecyclerBaseAdapter;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.callback.ItemClickCallback;
import com.sydedor.commonschool.model.CourseComment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerBaseAdapter {

	/**
	 * Held by reference from setComments. It starts empty so the item count works before any data
	 * arrives.
	 */
	private List<CourseComment.CommentList> comments;
	private Context context;
	
	ItemClickCallback itemClickListener;
	/**
	 * Returned by hasFooter. Changing it does not notify the adapter, so callers refresh the list
	 * themselves.
	 */
	private boolean footerVisible=false;
	
	public  CommentAdapter(Context context) {
		this.context = context;
		comments = new ArrayList<CourseComment.CommentList>();
	}
	
	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible=footerVisible;
	}
	
	@Override
	public boolean hasFooter() {
		return this.footerVisible;
	}

	@Override
	public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comments_item, viewGroup,false);
        return new CommentViewHolder(this,view);
	}

	@Override
	public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder view = (CommentViewHolder) holder;
        CourseComment.CommentList comment = comments.get(position);
        // A null or empty avatar URL skips Picasso and shows the default avatar. Otherwise a
        // failed load shows the comment_photo drawable.
        if(comment.getAuthor_avator()!= null&&!comment.getAuthor_avator().equals(""))
        {
        	Picasso.with(context).load(comment.getAuthor_avator()).fit().placeholder(R.drawable.load_placeholder).error(R.drawable.comment_photo).into(view.avatar);
        }else{
        	view.avatar.setImageResource(R.drawable.avatar); 
        }
        
        view.userName.setText(comment.getAuthor_name());
        view.commentTime.setText(comment.getCreate_time_fmt()); 
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not video_like is
        // "1".
        if(comment.getVideo_like() != null&&comment.getVideo_like().equals("1"))
        {
        	view.who.setVisibility(View.VISIBLE);
        	view.top.setVisibility(View.VISIBLE);
        }else{
        	view.who.setVisibility(View.INVISIBLE);
        	view.top.setVisibility(View.INVISIBLE);
        }
        
		// For a reply the text becomes "回复 name : content", with the parent author's name colored.
		// E.g. name "Li" and content "ok" give "回复 Li : ok", with start 3 and end 5.
		if (comment.getParent_comment()!= null && comment.getParent_comment().getAuthor_name() != null) {
			String content = "回复 " + comment.getParent_comment().getAuthor_name() + " : " + comment.getContent();
			int start = content.indexOf(comment.getParent_comment().getAuthor_name());
			int end = start +comment.getParent_comment().getAuthor_name().length();
			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.rgb(26, 188, 156));
			builder.setSpan(graySpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			view.content.setText(builder);
		} else {
			view.content.setText(comment.getContent());
		}
	}

	@Override
	public int getContentItemCount() {
		return comments.size();
	}

	@Override
	public int getContentItemViewType(int position) {
		// Each position gets its own view type, so RecyclerView never reuses a holder bound at one
		// position for a different position.
		return position;
	}

	public void setItemClickListener(ItemClickCallback ItemClickCallback) {
		this.itemClickListener = ItemClickCallback;
	}

	/**
	 * Replaces the list reference without copying it or notifying the adapter. Callers must call a
	 * notify method afterwards.
	 */
	public void setComments(List<CourseComment.CommentList> cmts) {
      this.comments = cmts;
	}
}

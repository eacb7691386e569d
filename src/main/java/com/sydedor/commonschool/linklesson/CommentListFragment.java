/*
 * Holds the comment list that its helper classes work on: CommentRequestCallback gets this
 * fragment and a mode, and CommentRefreshListener and PostCommentClickListener also get this
 * fragment. onAttach must run first to set the host and courseId. onCreateView then builds the
 * list, wires paging, refresh and posting, and starts the first load.
 */
package com.sydedor.commonschool.linklesson;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.fragments.EndlessScrollListener;
import com.sydedor.commonschool.model.CourseComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the host's course (PARAM_COURSE_ID): pull to refresh, scroll to the end for
 * more, and a button to write one.
 */
public class CommentListFragment extends BaseFragment {
    public static String TAG = "CommentListFragment";

    List<CourseComment.CommentList> comments = new ArrayList<CourseComment.CommentList>();
    SwipeRefreshLayout refreshLayout;
    CommentAdapter adapter;
    /**
     * Set back to true by every full reload; paging is skipped while it is false.
     */
    boolean hasMore = true;
    TextView emptyText;
    Activity hostActivity;
    int courseId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        // Read from the host activity's intent; 0 when the extra is missing.
        courseId = activity.getIntent().getIntExtra("PARAM_COURSE_ID", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper);
        emptyText = (TextView) view.findViewById(R.id.comment_empty);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.comment_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(hostActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Loads one page at a time: skipped while the footer already shows, while nothing
                // is loaded yet, or once hasMore is false.
                if (hasMore && !adapter.hasFooter() && comments != null && !comments.isEmpty()) {
                    adapter.setFooterVisible(true);
                    adapter.notifyDataSetChanged();
                    // Paging is keyed by the id of the last comment held, not by a page number.
                    loadComments(1, comments.get(comments.size() - 1).getId());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        view.findViewById(R.id.comment_post).setOnClickListener(new PostCommentClickListener(this));
        // The first load starts from lastId "0" in reload mode.
        loadComments(0, "0");
        return view;
    }

    /**
     * mode 0 reloads from the start, mode 1 asks for the comments after lastId.
     */
    void loadComments(int mode, String lastId) {
        if (mode == 0) {
            // Only a full reload turns paging back on; appending leaves hasMore as it is.
            hasMore = true;
        }
        RequestParams params = new RequestParams();
        params.put("courseId", courseId + "");
        params.put("lastId", lastId);
        // The mode travels with the callback, so the reply can be handled as either a reload or an
        // appended page.
        requestPost(hostActivity, ApiUrls.linkLessonKey, "course/getComments", params, new CommentRequestCallback(this, mode));
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}

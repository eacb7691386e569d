/*
 * Requests the host course's notes as soon as the view is built and shows them in a three-column
 * grid. displayCourseNotes installs a fresh adapter for each list it gets and toggles the empty
 * text. This fragment acts as the ImageClickListener for that adapter's click listener, so
 * onImageClick opens VideoNotesLargeImageActivity at the tapped picture.
 */
package com.sydedor.commonschool.linklesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.config.ApiUrls;
import com.sydedor.commonschool.fragments.BaseFragment;
import com.sydedor.commonschool.model.CourseNotes;
import com.sydedor.commonschool.model.CourseNotesModel;
import com.sydedor.commonschool.videoinformation.VideoNotesLargeImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the host course's notes; a tap opens the pictures full size.
 */
public class CourseNotesFragment extends BaseFragment implements ImageClickListener {
    CourseNotesModel notesModel;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_notes, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.course_notes_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        emptyText = (TextView) view.findViewById(R.id.course_notes_empty);
        RequestParams params = new RequestParams();
        // The course id comes from the host activity's intent, so onAttach must already have run;
        // it is 0 when missing.
        params.put("courseId", hostActivity.getIntent().getIntExtra("PARAM_COURSE_ID", 0) + "");
        requestPost(hostActivity, ApiUrls.linkLessonKey, "course/getNotes", params, new CourseNotesCallback(this));
        return view;
    }

    void displayCourseNotes(List<CourseNotes> notes) {
        // A new adapter replaces any earlier one, so calling this again shows only the new list.
        recyclerView.setAdapter(new CourseNoteAdapter(hostActivity, notes, new CourseNoteItemClickListener(this, notes)));
        // An empty list shows the empty text over an empty grid.
        emptyText.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onImageClick(ArrayList<String> urls, int pos) {
        Intent intent = new Intent(hostActivity, VideoNotesLargeImageActivity.class);
        intent.putStringArrayListExtra("PARAM_IMAGE_LIST", urls);
        intent.putExtra("PARAM_INITIAL_POSITION", pos);
        // The viewer's title is the course name from the host's intent, or null when that extra is
        // absent.
        intent.putExtra("PARAM_INTENT_TITLE", hostActivity.getIntent().getStringExtra("PARAM_COURSE_NAME"));
        startActivity(intent);
    }
}

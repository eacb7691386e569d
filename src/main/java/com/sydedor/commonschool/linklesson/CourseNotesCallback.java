/*
 * Receives the course notes query response for CourseNotesFragment. A successful reply is parsed
 * into a CourseNotesModel, stored on the fragment, and its note list is passed to
 * displayCourseNotes. Failures and errors are only logged, so the fragment keeps what it already
 * shows.
 */
package com.sydedor.commonschool.linklesson;

import com.sydedor.commonschool.model.CourseNotes;
import com.sydedor.commonschool.model.CourseNotesModel;
import com.sydedor.commonschool.net.JsonResponseHandler;
import com.sydedor.commonschool.util.LogUtil;
import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Process query course note return json data
 * Callback class
 */
class CourseNotesCallback extends JsonResponseHandler {
    final CourseNotesFragment fragment;

    CourseNotesCallback(CourseNotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        LogUtil.info("CourseNoteListFragment", "getNotesData() onFailure");
    }

    @Override
    public void onDataSuccess(int statusCode, Header[] headers, String json, String message) {
        LogUtil.info("CourseNoteListFragment", "getNotesData() onSuccess" + json);

        // Overwritten even when parsing yields null. The list is shown only when both the model
        // and its data are non-null.
        fragment.notesModel = fromJson(json, CourseNotesModel.class);
        if (fragment.notesModel != null) {
            List<CourseNotes> notes = fragment.notesModel.getData();
            if (notes != null) {
                fragment.displayCourseNotes(notes);
            }
        }
    }

    @Override
    public void onError(
            int errorCode, Header[] headers, String response) {
        LogUtil.info("CourseNoteListFragment", "getNotesData() onError" + response);
    }
}

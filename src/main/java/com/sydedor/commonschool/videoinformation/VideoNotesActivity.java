/*
 * Shows the video notes passed in the launching Intent as a horizontal gallery. onCreate reads the
 * list, then builds the toolbar and views, then wires the gallery. The adapter and three listeners
 * each receive this activity and the same notes list. The counter text and content image fields
 * are package-visible, so those listeners can reach them.
 */
package com.sydedor.commonschool.videoinformation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.VideoNotes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 以画廊形式展示视频笔记列表
 */
public class VideoNotesActivity extends BaseActivity {

    private Toolbar toolbar;
    private GalleryView gallery;
    private NotesGalleryAdapter adapter;

    TextView currentNoteView;
    ImageView contentImage;

    int position;
    ArrayList<VideoNotes> notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // If the extra is missing, notes is null and that null is passed on to the adapter and
        // listeners.
        notes = (ArrayList<VideoNotes>) getIntent().getSerializableExtra("NOTES_URL");
        setContentView(R.layout.activity_video_notes);
        // Must run before initGallery, which uses the gallery field assigned here.
        initViews();
        // A checked exception from building the gallery is only printed, and the activity stays
        // open without a fully wired gallery.
        try {
            initGallery(notes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("\u89c6\u9891\u7b14\u8bb0");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        currentNoteView = (TextView) findViewById(R.id.id_current_note_in_totals);
        contentImage = (ImageView) findViewById(R.id.id_content);
        // Tapping the large content image is handled by a listener that gets this activity.
        contentImage.setOnClickListener(new NotesImageClickListener(this));

        gallery = (GalleryView) findViewById(R.id.mygallery);

    }

    private void initGallery(ArrayList<VideoNotes> notes) throws IOException, ExecutionException, InterruptedException {
        adapter = new NotesGalleryAdapter(this, notes);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(new NotesPageSelectedListener(this, notes));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this, notes));
    }
}

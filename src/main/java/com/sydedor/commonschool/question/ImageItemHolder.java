/*
 * Holds one question's answer images and redraws its container from that list after every change.
 * It draws a thumbnail cell per image, each with a delete button unless read-only, then an add
 * cell when editable. Taps go to the listener, which may be set after construction and is
 * null-checked on every click.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.AnswerImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道题的作答图片：缩略图（点击看大图、可删除）与添加按钮
 */
class ImageItemHolder {
    final Context context;
    final LinearLayout container;
    final boolean readOnly;
    ImageActionCallback listener;
    /**
     * Starts empty, so the refresh in the constructor draws only the add cell, or nothing at all
     * when read-only.
     */
    List<AnswerImage> images = new ArrayList<>();

    ImageItemHolder(Context context, LinearLayout container, boolean readOnly) {
        this.context = context;
        this.container = container;
        this.readOnly = readOnly;
        refresh();
    }

    void setImages(List<AnswerImage> images) {
        // Null keeps the current list. A non-null list is adopted by reference, so later add and
        // remove calls also change the caller's list.
        if (images != null) {
            this.images = images;
        }
        refresh();
    }

    void addImage(String url, String imageId) {
        images.add(new AnswerImage(url, imageId));
        refresh();
    }

    void removeImage(int index) {
        // The index must be within 0..size-1. Removal shifts later images down, and refresh
        // rebuilds every cell so the captured indexes match again.
        images.remove(index);
        refresh();
    }

    ArrayList<String> imagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (AnswerImage image : images) {
            paths.add(image.getImage_url());
        }
        return paths;
    }

    void refresh() {
        // All views are discarded and re-inflated, so every click handler captures an index into
        // the current list.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < images.size(); i++) {
            // Fixed per cell for the anonymous listeners; for example, the third image's cell
            // always reports index 2 until the next refresh.
            final int index = i;
            View cell = inflater.inflate(R.layout.image_item_cell, container, false);
            ImageView thumb = (ImageView) cell.findViewById(R.id.image_thumb);
            com.squareup.picasso.Picasso.with(context).load(images.get(i).getImage_url()).fit().centerCrop()
                    .placeholder(R.drawable.load_placeholder).error(R.drawable.load_fail).into(thumb);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageSelected(index, ImageItemHolder.this, imagePaths(), false);
                    }
                }
            });
            View delete = cell.findViewById(R.id.image_delete);
            delete.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The image id is read at click time from the current list, using the
                        // index captured at the last refresh.
                        listener.onImageDelete(index, ImageItemHolder.this, images.get(index).getImage_id());
                    }
                }
            });
            container.addView(cell);
        }
        if (!readOnly) {
            View add = inflater.inflate(R.layout.image_add_cell, container, false);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The add cell reports the image count as its index (e.g. 3 with three
                        // images), which is the slot a new image would take.
                        listener.onImageSelected(images.size(), ImageItemHolder.this, imagePaths(), true);
                    }
                }
            });
            container.addView(add);
        }
    }
}

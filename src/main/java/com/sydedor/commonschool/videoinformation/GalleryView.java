/*
 * Plain Gallery subclass with the code and XML constructors, so layouts can declare the notes
 * thumbnail strip by this class name.
 */
package com.sydedor.commonschool.videoinformation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 视频笔记缩略图画廊
 */
public class GalleryView extends Gallery {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

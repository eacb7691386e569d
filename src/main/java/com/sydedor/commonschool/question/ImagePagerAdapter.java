/*
 * Paging adapter for full-screen image viewing. Each page is a new ImageView filling the
 * container, loaded by Picasso from the URL at that position. The ImageView itself is the page
 * key, which is why isViewFromObject compares by identity and destroyItem removes the object
 * directly.
 */
package com.sydedor.commonschool.question;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydedor.commonschool.bnup.R;

import java.util.ArrayList;

/**
 * 大图浏览的分页适配器：每页一张图片（题目大图、视频笔记大图共用）
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Not copied: getCount reads this list's size on every call.
     */
    private final ArrayList<String> imageList;

    public ImagePagerAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // centerInside keeps the whole image visible without cropping, unlike the thumbnails'
        // centerCrop. The placeholder and error drawables cover the loading period and failed
        // loads.
        com.squareup.picasso.Picasso.with(context).load(imageList.get(position)).fit().centerInside()
                .placeholder(R.drawable.load_placeholder).error(R.drawable.load_fail).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

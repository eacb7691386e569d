/*
 * ViewPager adapter for the guide screen. It gives one stretched ImageView for each entry in
 * GuideActivity.pageImages, adds it when the pager asks for a page, and removes it when the pager
 * drops that page.
 */
package com.sydedor.commonschool.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 引导页的四张图片
 */
class GuidePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return GuideActivity.pageImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the ImageView itself as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(GuideActivity.pageImages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

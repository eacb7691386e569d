/*
 * A SwipeRefreshLayout that lets mostly sideways drags pass to its children and reports its own
 * scroll changes to an optional ScrollListener. Touch interception tracks each gesture in the
 * total and last-position fields, which reset on every ACTION_DOWN.
 */
package com.sydedor.commonschool.fragments;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float totalDy=0;
    private float totalDx=0;
    private float mLastMotionY;
    private float mLastMotionX;
    private ScrollListener scrollListener = null;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Leaves mostly horizontal drags to the child views instead of intercepting them for a refresh.
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx=0;
                totalDy=0;
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;

            // Distances add up as absolute values from the down event, so back-and-forth movement
            // counts its full path. Example: moves of (10, 3) then (2, 8) give totals 12 and 11,
            // so the second move still returns false. A third move of (0, 5) makes 12 against 16
            // and hands the decision back to SwipeRefreshLayout. Equal totals also go to
            // SwipeRefreshLayout.
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float xDiff = Math.abs(x - mLastMotionX);
                final float yDiff = Math.abs(y - mLastMotionY);
                totalDx += xDiff;
                totalDy += yDiff;
                mLastMotionX = x;
                mLastMotionY = y;
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

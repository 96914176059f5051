/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, it neither
 * intercepts nor handles touches, so they stay with the page contents.
 */
package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

	public boolean pagingEnabled = true;
	
	public NoSwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps one page on each side of the current one alive.
		setOffscreenPageLimit(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    // Returning false leaves the gesture to the child views, so no page swipe starts.
	    return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return this.pagingEnabled ? super.onTouchEvent(event) : false;
	}

	/**
	 * 開啟或關閉Paging（左右滑動換下一頁）功能
	 */
	public void setPagingEnabled(boolean pagingEnabled) {
	    this.pagingEnabled = pagingEnabled;
	}

}

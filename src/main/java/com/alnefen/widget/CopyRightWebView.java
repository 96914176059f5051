/*
 * Shows or hides bottomLayout on each scroll, depending on whether the visible area has reached
 * within 200 pixels of the rendered page's bottom.
 */
package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class CopyRightWebView extends WebView {
	/**
	 * Must be assigned before the first scroll, because onScrollChanged sets its visibility.
	 */
	public RelativeLayout bottomLayout;
	
	public CopyRightWebView(Context c, AttributeSet attrSet) {
		super(c, attrSet);
		
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {			
		super.onScrollChanged(l, t, oldl, oldt);
		float webcontent = getContentHeight();
		
		int webnow;
		// Content height times scale gives the on-screen height. For example, 1000 × 1.5 = 1500,
		// and with an 800-pixel view the layout shows once scrollY reaches 500.
		webnow = (int)Math.floor(webcontent * this.getScale()); 
		int heights;
		heights = this.getMeasuredHeight();
				
		if ((getScrollY() + heights) >= (webnow - 200)){
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
	}
	
}

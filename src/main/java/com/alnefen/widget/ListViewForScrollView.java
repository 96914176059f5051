/*
 * A ListView that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent without its own scrolling.
 */
package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. With AT_MOST, the list reports the full height of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    } 
	
}

/*
 * A FrameLayout, meant to hold a map, that keeps its parent from taking touch gestures from the
 * moment a finger goes down until it lifts.
 */
package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyMapView extends FrameLayout{
	
	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	@Override  
	public boolean dispatchTouchEvent(MotionEvent event) {  

		//按下時要求父容器不攔截觸控事件，放開時恢復
		if (event.getAction() == MotionEvent.ACTION_DOWN) {   
			this.getParent().requestDisallowInterceptTouchEvent(true);  
    	}else if(event.getAction() == MotionEvent.ACTION_UP) {  
    	    this.getParent().requestDisallowInterceptTouchEvent(false);   	    	
    	}  
    	// Every event still reaches the children as usual; only the parent's interception is
    	// switched.
    	return super.dispatchTouchEvent(event);  
	}  
	}

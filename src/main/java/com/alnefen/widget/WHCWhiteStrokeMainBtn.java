/*
 * Draws outlined text with a soft grey shadow by rendering it twice, a white stroke under a dark
 * brown fill, with dithering and anti-aliasing on.
 */
package com.alnefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class WHCWhiteStrokeMainBtn extends WaHongCircleTextView  {

	public WHCWhiteStrokeMainBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The shadow radius is 3 dp converted to pixels for the current screen, with no x or y
		// offset, so the shadow spreads evenly around the text.
		setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
		getResources().getDisplayMetrics()), 0, 0, Color.parseColor("#888888")); 
	}
    
	@Override  
	public void onDraw(Canvas canvas) {
		 // White 7-pixel stroke drawn first; the fill pass below draws over its inner part,
		 // leaving an outline.
		 setTextColor(Color.WHITE);
	     getPaint().setDither(true);//设置画笔为抖动
	     getPaint().setAntiAlias(true);//设置抗锯齿 
	     getPaint().setStrokeWidth(7);
	     getPaint().setStyle(Paint.Style.STROKE);
	     super.onDraw(canvas);
	     
	     // Switches back to fill with zero stroke width for the solid text layer.
	     setTextColor(Color.parseColor("#842E00"));
	     getPaint().setStrokeWidth(0);
	     getPaint().setStyle(Paint.Style.FILL);
	     super.onDraw(canvas);

	}  

	
}

/*
 * Draws outlined text by rendering the text twice: first as a thick white stroke, then as a brown
 * fill on top.
 */
package com.alnefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class WHCWhiteStroke extends WaHongCircleTextView  {

	public WHCWhiteStroke(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	@Override  
	public void onDraw(Canvas canvas) {
		 // The stroke pass must come first; the fill drawn afterwards covers the inner half of the
		 // stroke and leaves a white rim.
		 setTextColor(Color.WHITE);
	     getPaint().setStrokeWidth(7);
	     getPaint().setStyle(Paint.Style.STROKE);
	     super.onDraw(canvas);
	     
	     // Resets to fill with zero stroke width so the second pass draws solid text.
	     setTextColor(Color.parseColor("#8B5E36"));
	     getPaint().setStrokeWidth(0);
	     getPaint().setStyle(Paint.Style.FILL);
	     super.onDraw(canvas);

	}  

	
}

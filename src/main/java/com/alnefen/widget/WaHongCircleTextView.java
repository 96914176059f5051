/*
 * A TextView that uses a font loaded from assets when it is inflated with attributes, sharing one
 * Typeface across all instances; the stroked text views above build on it.
 */
package com.alnefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class WaHongCircleTextView extends TextView {

	/**
	 * Static and loaded lazily by the first instance built with attributes, then reused by every
	 * later instance, including subclasses.
	 */
	public static Typeface typeface = null;

	public WaHongCircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Views built without an AttributeSet keep the default font.
		if (attrs != null) {
			try {

				if (typeface == null)
					typeface = Typeface.createFromAsset(getContext().getAssets(),
							"fonts/fz_cu_yuan_m03.ttf");
				
				setTypeface(typeface);

			} catch (Exception e) {
				// A failed load is printed and ignored; the view keeps its default font, and the
				// next instance tries loading again.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}

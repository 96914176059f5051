/*
 * A Button that uses a font loaded from assets when it is inflated with attributes, sharing one
 * Typeface across all instances.
 */
package com.alnefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class WaHongCircleButtonView extends Button {

	/**
	 * Static and loaded lazily by the first instance built with attributes, then reused by all
	 * later ones.
	 */
	public static Typeface typeface = null;

	public WaHongCircleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Views built without an AttributeSet keep the default font.
		if (attrs != null) {
			try {

				if (typeface == null)
					typeface = Typeface.createFromAsset(getContext().getAssets(),
							"fonts/fz_cu_yuan_m03.ttf");
				
				setTypeface(typeface);

			} catch (Exception e) {
				// If the font cannot be loaded, the error is printed and the button keeps its
				// default font; typeface stays null, so the next instance tries again.
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}

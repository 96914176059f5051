package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The title in a screen's header, in the app's font. */
public class WHCHeaderTitle extends WaHongCircleTextView {

	/**
	 * Only the inflation constructor exists, so the view cannot be made from a context alone.
	 */
	public WHCHeaderTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

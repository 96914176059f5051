package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;

import b.h.j.d0;

public class DisplayAccessibilityTextView extends WaHongCircleTextView {

	public DisplayAccessibilityTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the d0 helper to change this view's accessibility setting when it is created.
		d0.c_2.s(this, 4);
	}
}

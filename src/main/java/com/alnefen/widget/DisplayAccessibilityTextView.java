package com.alnefen.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

public class DisplayAccessibilityTextView extends WaHongCircleTextView {

	public DisplayAccessibilityTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses ViewCompat to change this view's accessibility setting when it is created.
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
	}
}

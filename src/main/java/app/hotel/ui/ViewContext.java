/*
 * Pairs a Context with a View so both can be passed as one value.
 */
package app.hotel.ui;

import android.content.Context;
import android.view.View;

public class ViewContext {
	public Context context;
	public View view;
	
	public ViewContext(Context context, View view) {
		this.context = context;
		this.view = view;
	}
}

/*
 * Click listener that starts a stored Intent from the ViewContext's activity, finishing that
 * activity first when finishAfterClick is set.
 */
package app.hotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class NavigateOnClickListener implements View.OnClickListener {
	public final ViewContext viewContext;
	public final boolean finishAfterClick;
	public final Intent intent;

	public NavigateOnClickListener(ViewContext viewContext, boolean finish, Intent intent) {
		super();
		this.viewContext = viewContext;
		this.finishAfterClick = finish;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		// viewContext.context must be an Activity, or these casts throw.
		if (this.finishAfterClick) {
			((Activity) this.viewContext.context).finish();
		}
		((Activity) this.viewContext.context).startActivity(this.intent);
	}
}

package app.ui.listeners;

import android.view.View;

import com.alnefen.had.CopyRight;

/**
 * Finishes the given activity on any click of the view.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final CopyRight activity;

    public FinishClickListener(CopyRight activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

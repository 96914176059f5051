/*
 * Touch handler on a clear-all control. When a touch ends, it shows a confirm dialog whose OK
 * button runs ClearHistoryConfirmListener and whose cancel button only dismisses the dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.had.guesthouse.R;
import com.alnefen.had.SearchHistory;

public class ClearHistoryTouchListener implements View.OnTouchListener {
    public final SearchHistory history;

    public ClearHistoryTouchListener(SearchHistory history) {
        this.history = history;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so one tap opens one dialog, not one per down or move event.
        if(event.getAction() == MotionEvent.ACTION_UP){
            System.out.println("clicked clear all");
            SearchHistory history = this.history;
            AlertDialog.Builder builder = new AlertDialog.Builder(history);
            builder.setTitle(R.string.search_history_dialog_confirm_title)
                    .setMessage(R.string.search_history_dialog_confirm_clear_all)
                    .setPositiveButton(R.string.dialog_ok, new ClearHistoryConfirmListener(history))
                    .setNegativeButton(R.string.dialog_cancel, new DismissListener(history));
            builder.create().show();
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still get it.
        return false;
    }
}

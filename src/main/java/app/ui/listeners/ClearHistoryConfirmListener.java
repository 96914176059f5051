package app.ui.listeners;

import android.content.DialogInterface;

import app.adapter.HotelHistoryAdapter;

import com.alnefen.had.SearchHistory;
import com.alnefen.had.unit.User;

/**
 * Deletes stored history, then empties the adapter's items and refreshes so the list matches.
 */
public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final SearchHistory history;

    public ClearHistoryConfirmListener(SearchHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        User.getInstance().deleteSearchHistory();
        HotelHistoryAdapter adapter = this.history.historyAdapter;
        // A new empty b.e.a replaces the items before the list is notified.
        adapter.historyItems = new b.e.a<>();
        adapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}

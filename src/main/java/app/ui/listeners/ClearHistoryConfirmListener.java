/*
 * Positive-button handler for clearing search history. It deletes the user's stored history,
 * empties the SearchHistory adapter, refreshes the list and closes the dialog.
 */
package app.ui.listeners;

import androidx.collection.ArrayMap;

import android.content.DialogInterface;

import app.adapter.HotelHistoryAdapter;

import com.alnefen.had.SearchHistory;
import com.alnefen.had.unit.User;

public class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    public final SearchHistory history;

    public ClearHistoryConfirmListener(SearchHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        User.getInstance().deleteSearchHistory();
        HotelHistoryAdapter adapter = this.history.historyAdapter;
        // A new empty map replaces the entries before the list is notified.
        adapter.entries = new ArrayMap<>();
        // Without this notify, the list would keep drawing the old rows.
        adapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}

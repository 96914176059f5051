/*
 * Lists the user's search history and toggles a delete mode over it. Entering edit mode relabels
 * the edit button to clear-all, attaches a ClearHistoryTouchListener to it, sets the adapter's
 * deleteMode and swaps the back arrow for the done button. exitEditMode reverses each of these
 * steps.
 */
package com.alnefen.had;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import app.ui.listeners.ClearHistoryTouchListener;
import app.adapter.HotelHistoryAdapter;
import app.hotel.ui.MainActivity;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;

import java.util.ArrayList;

public class SearchHistory extends MainActivity {

    /**
     * Static, so it is shared by every instance; each new screen starts out of edit mode.
     */
    public static boolean editMode;
    public HotelHistoryAdapter historyAdapter;

    public Button doneButton;
    public Button editButton;
    public ImageView backArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        editMode = false;
        User user = User.getInstance();
        ArrayList<Hotel> hotelList = user.getSearchHistory();
        ListView lv = (ListView) findViewById(R.id.hotelListView);
        doneButton = (Button) findViewById(R.id.doneBtn);
        editButton = (Button) findViewById(R.id.editBtn);
        backArrow = (ImageView) findViewById(R.id.arrowLeft);
        // The adapter gets the history list as returned by User; no copy is made here.
        historyAdapter = new HotelHistoryAdapter(this, hotelList);
        lv.setAdapter(historyAdapter);

    }

    public final void exitEditMode() {
        editMode = false;
        editButton.setText(R.string.btn_edit);
        historyAdapter.deleteMode = false;
        historyAdapter.notifyDataSetChanged();
        doneButton.setVisibility(View.INVISIBLE);
        backArrow.setVisibility(View.VISIBLE);
        // Removing the touch listener drops the clear-all handling that was attached on entry.
        editButton.setOnTouchListener(null);
    }

    /**
     * Takes a View, which is the signature used for layout onClick handlers. Each call flips
     * between the two modes based on the static flag.
     */
    public void toggleEditMode(View v) {
        if (editMode) {
            exitEditMode();
        } else {
            editMode = true;
            editButton.setText(R.string.btn_clear_all);
            editButton.setOnTouchListener(new ClearHistoryTouchListener(this));
            historyAdapter.deleteMode = true;
            historyAdapter.notifyDataSetChanged();
            doneButton.setVisibility(View.VISIBLE);
            backArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as exitEditMode, in the View-handler form.
     */
    public void finishEditMode(View v) {
        exitEditMode();
    }
}

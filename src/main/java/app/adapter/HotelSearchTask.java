/*
 * Runs a hotel search off the main thread and swaps the result into a HotelSearchAdapter.
 * onPreExecute shows the adapter's progressDialog, so that dialog must be set before execute.
 * doInBackground searches by keyword and types and sorts by name. onPostExecute then replaces the
 * adapter's items, dismisses the dialog and refreshes the list.
 */
package app.adapter;

import android.os.AsyncTask;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Hotel;

import java.util.ArrayList;
import java.util.Collections;

import app.data.HotelRepository;

public class HotelSearchTask extends AsyncTask<Void, Void, ArrayList<Hotel>> {
    public final HotelSearchAdapter adapter;
    public final HotelRepository repository;
    public final String keyword;
    public final String[] types;

    public HotelSearchTask(HotelSearchAdapter adapter, HotelRepository repository, String keyword, String[] types) {
        super();
        this.adapter = adapter;
        this.repository = repository;
        this.keyword = keyword;
        this.types = types;
    }

    /**
     * The search and sort run off the main thread; the items are replaced on the main thread in
     * onPostExecute, where the list is told of the change.
     */
    protected ArrayList<Hotel> doInBackground(Void... params) {
        ArrayList<Hotel> hotels = this.repository.searchHotelList(this.keyword, this.types);
        // Sorting here keeps the name comparisons off the main thread as well.
        Collections.sort(hotels, new HotelNameComparator(this.adapter));
        return hotels;
    }

    protected void onPostExecute(ArrayList<Hotel> hotels) {
        super.onPostExecute(hotels);
        // Items are cleared rather than merged, so earlier results never remain after a new
        // search.
        this.adapter.items.clear();
        for (Hotel hotel : hotels) {
            this.adapter.items.add(hotel);
        }
        this.adapter.progressDialog.dismiss();
        this.adapter.notifyDataSetChanged();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.adapter.progressDialog.setMessage(this.adapter.context.getResources().getString(R.string.search_dialog_searching));
        this.adapter.progressDialog.show();
    }
}

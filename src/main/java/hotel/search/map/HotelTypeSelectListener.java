/*
 * Filters the shown hotels by the spinner's type: hotelList keeps the full set, and items, the
 * list the adapter shows, is rebuilt from it and then trimmed to the chosen type.
 */
package hotel.search.map;

import android.view.View;
import android.widget.AdapterView;

import app.adapter.HotelSearchAdapter;

import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.Type;

public class HotelTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    public final HotelListFragment listFragment;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner must use a TypeListAdapter, since the option is read from its entries.
        final Type option = ((HotelListFragment.TypeListAdapter) parent.getAdapter()).entries.valueAt(position);
        HotelSearchAdapter hotelAdapter = listFragment.hotelAdapter;
        // An empty backup means no filter has run yet, so the shown items are copied into it;
        // later calls restore items from it first.
        if (hotelAdapter.hotelList.size() == 0) {
            for (Hotel hotel : hotelAdapter.items) {
                hotelAdapter.hotelList.add(hotel);
            }
        } else {
            hotelAdapter.items.clear();
            for (Hotel hotel : hotelAdapter.hotelList) {
                hotelAdapter.items.add(hotel);
            }
        }
        // Other types are removed unless the option's id is -1, which keeps all; with backup types
        // 1, 2, 1 and option 2, only the second hotel stays.
        for (Hotel hotel : hotelAdapter.hotelList) {
            if (hotel.getTypeId() != option.getId()) {
                if (option.getId() != -1) {
                    hotelAdapter.items.remove(hotel);
                }
            }
        }
        hotelAdapter.notifyDataSetInvalidated();
        hotelAdapter.notifyDataSetChanged();
    }

    public HotelTypeSelectListener(HotelListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

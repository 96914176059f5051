/*
 * Shows the hotel search list: the fragment inflates its layout and keeps the hotel list view and
 * type spinner in public fields for other classes to fill. Its inner adapter feeds the spinner
 * with hotel types, and HotelTypeSelectListener reads the selected entry together with the
 * fragment's hotelAdapter to filter the list.
 */
package hotel.search.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.HotelSearchAdapter;
import app.adapter.MapAdapter;
import app.data.TypeRepository;
import app.util.LanguageHelper;

import androidx.fragment.app.Fragment;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Type;

import java.util.List;

public class HotelListFragment extends Fragment {

    public Context context;
    public HotelSearchAdapter hotelAdapter;
    public ListView hotelList;
    public Spinner typeSpinner;
    public HotelListFragment.TypeListAdapter typeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_hotel_list, null);
        hotelList = view.findViewById(R.id.nearHotelList);
        typeSpinner = view.findViewById(R.id.hotelTypeSpinner);
        return view;
    }

    /**
     * Spinner adapter whose entries are keyed by type id, with a placeholder Type from the context
     * under key -1 ahead of the repository's types.
     */
    public class TypeListAdapter extends MapAdapter<Type> {
        public Context context;

        public TypeListAdapter(Context context) {
            this.context = context;
            TypeRepository aRepository = new TypeRepository(context);
            Type anyType = new Type(context);
            // Put first under key -1, so a repository type whose id is also -1 replaces it, as
            // does any later type with a repeated id.
            this.entries.put(-1, anyType);

            List<Type> types = aRepository.getTypes();
            for (Type t : types) {
                entries.put(t.getId(), t);
                System.out.println("list type id: " + t.getId() + ", type: " + t.getNameWithLang(LanguageHelper.getLanguage()));
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Type option = entries.valueAt(position);
            // A new row view is inflated from the adapter's own context on each call.
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_search_area_item, null);
            TextView label = view.findViewById(R.id.listLabel);
            label.setText(option.getNameWithLang(LanguageHelper.getLanguage()));
            // Making the label neither clickable nor focusable leaves touch and focus to the row,
            // so the spinner still receives the selection.
            label.setClickable(false);
            label.setFocusable(false);
            return view;
        }
    }
}

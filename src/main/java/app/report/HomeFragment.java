/*
 * Edits the one UserSearch held by User.getInstance(), which outlives this fragment, so choices
 * stay in place between visits. The picker buttons open SearchArea, and onResume relabels them
 * from the shared search when the screen comes back. The search button copies the text fields in,
 * clears "All" choices, then opens SearchArea. The history button only opens SearchHistory.
 */
package app.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.util.LanguageHelper;

import com.alnefen.had.SearchArea;
import com.alnefen.had.SearchHistory;
import com.alnefen.had.unit.SearchInput;
import com.alnefen.had.unit.User;
import com.alnefen.had.unit.UserSearch;
import com.had.guesthouse.R;

/**
 * MainPage's search page: hotel no, name, tel and keyword, the area, district and type pickers
 * (SearchArea requests 0, 1 and 2), and the search itself (request 100).
 */
public class HomeFragment extends Fragment {

    /**
     * Wraps the four text rows; they are read only when the search button is pressed.
     */
    public SearchInput searchInput;
    /**
     * Kept as fields so onResume can relabel them. onCreateView assigns them, and it runs before
     * onResume.
     */
    public Button areaButton, districtButton, typeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_page_search, container, false);
        searchInput = new SearchInput(root, R.id.noRow, R.id.nameRow, R.id.telRow, R.id.keywordRow);
        areaButton = (Button) root.findViewById(R.id.areaBtn);
        districtButton = (Button) root.findViewById(R.id.districtBtn);
        typeButton = (Button) root.findViewById(R.id.typeBtn);
        areaButton.setOnClickListener(new PickerListener(0));
        districtButton.setOnClickListener(new PickerListener(1));
        typeButton.setOnClickListener(new PickerListener(2));
        root.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared search is changed in place, so each text field replaces whatever
                // value the search held before.
                UserSearch search = User.getInstance().getUserSearch();
                // Each field passes through orNull, so "  A12 " becomes "A12" and a blank field
                // becomes null.
                search.setHotelNo(orNull(searchInput.getHotelNo()));
                search.setHotelName(orNull(searchInput.getHotelName()));
                search.setHotelTel(orNull(searchInput.getHoteltel()));
                search.setKeyword(orNull(searchInput.getHotelKeyword()));
                // A picker's "All" entry (id -1) is no filter, as in SearchArea's type filter.
                if (search.getArea() != null && search.getArea().getId() == -1) search.setArea(null);
                if (search.getDistrict() != null && search.getDistrict().getId() == -1) search.setDistrict(null);
                if (search.getType() != null && search.getType().getId() == -1) search.setType(null);
                // The "All" choices were set to null just above, so on return onResume shows the
                // pickers' default titles for them.
                startActivity(new Intent(getActivity(), SearchArea.class).putExtra("request", 100));
            }
        });
        root.findViewById(R.id.historyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchHistory.class));
            }
        });
        return root;
    }

    /** An empty field does not filter the search. */
    public static String orNull(String text) {
        // text must not be null. Trimming comes before the emptiness test, so a field of only
        // spaces counts as empty.
        return text.trim().isEmpty() ? null : text.trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows what the pickers chose
        UserSearch search = User.getInstance().getUserSearch();
        // The language key picks which stored name each chosen item shows.
        String lang = LanguageHelper.getLanguage();
        // A null choice, including one cleared by the search button, shows the picker's title
        // instead.
        areaButton.setText(search.getArea() != null ? search.getArea().getNameWithLang(lang) : getString(R.string.title_activity_search_area));
        districtButton.setText(search.getDistrict() != null ? search.getDistrict().getNameWithLang(lang) : getString(R.string.title_activity_search_district));
        typeButton.setText(search.getType() != null ? search.getType().getNameWithLang(lang) : getString(R.string.title_activity_search_type));
    }

    /**
     * An inner class rather than a static one, so onClick can call the fragment's startActivity
     * and getActivity.
     */
    public class PickerListener implements View.OnClickListener {
        /**
         * Passed unchanged as the "request" extra.
         */
        public final int request;

        public PickerListener(int request) {
            this.request = request;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), SearchArea.class).putExtra("request", request));
        }
    }
}

/*
 * Inflates the about-us layout and fills its list from an AboutUsAdapter built on the host
 * activity; the fragment keeps no state of its own.
 */
package app.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.aboutus.AboutUsAdapter;

import com.had.guesthouse.R;

/** MainPage's about-us page. */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_main_page_abtus, container, false);
        ((ListView) root.findViewById(R.id.abtusListView)).setAdapter(new AboutUsAdapter(getActivity()));
        return root;
    }
}

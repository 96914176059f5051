/*
 * Lists the top-level districts, after a District built from the context alone, so the user can
 * choose the area of their search. Districts are kept in the inherited map keyed by id. ArrayMap
 * keeps entries sorted by key hash, and an Integer's hash is its value, so rows run in ascending
 * id order, not insertion order. A tap sets the search area on the shared User and finishes the
 * host, so context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DistrictRepository;

import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.User;

import java.util.ArrayList;

public class DistrictAdapter extends MapAdapter<District> {

    public Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final District district = entries.valueAt(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.list_search_area_item, null);
        TextView label = (TextView) convertView.findViewById(R.id.listLabel);
        label.setText(district.getNameMap().get(LanguageHelper.getLanguage()));
        ((ImageView) convertView.findViewById(R.id.img_arrow)).setVisibility(View.VISIBLE);

        label.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set choice
                User.getInstance().getUserSearch().setArea(district);
                // Finish parent activity
                ((Activity) context).finish();
                // This line runs after finish() has been requested, because finish() does not end
                // the rest of the handler.
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        return convertView;
    }

    public DistrictAdapter(Context context) {

        this.context = context;

        DistrictRepository dRepo = new DistrictRepository(context);
        District hongKong = new District(context);
        // The first District is keyed by its own id, so a top-level district with the same id
        // replaces it in the map.
        entries.put(hongKong.getId(), hongKong);
        ArrayList<District> districts = dRepo.getTopLevelDistricts();
        for (District d : districts) {
            entries.put(d.getId(), d);
        }
    }

}

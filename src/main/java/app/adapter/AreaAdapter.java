/*
 * Builds a pickable list of sub-districts, grouped under header rows, and writes the tapped
 * district into the user's search. The constructor puts a District built from the context alone
 * first, then sorts sub-districts by parent id. It inserts a header District before each new
 * parent id and records every header in parentHeaders. getView uses parentHeaders to tell headers
 * from choices: only non-header rows get a click handler. That handler sets the search district
 * and finishes the host, so context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DistrictRepository;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AreaAdapter extends ItemListAdapter<District> {

    public Context context;

    /**
     * Header rows added by the constructor; getView checks membership here to draw a row as a
     * header with no click action.
     */
    public ArrayList<District> parentHeaders = new ArrayList<>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final District district = items.get(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated with no parent on every call, so convertView is never reused.
        convertView = mInflater.inflate(R.layout.list_search_area_item, null);
        TextView label = (TextView) convertView.findViewById(R.id.listLabel);
        label.setText(district.getNameMap().get(LanguageHelper.getLanguage()));
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);

        // The first item is never added to parentHeaders, so it is drawn as a selectable row.
        if (!parentHeaders.contains(district)) {
            label.setClickable(true);
            imgArrow.setVisibility(View.VISIBLE);
            label.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Update selection in user
                    User.getInstance().getUserSearch()
                            .setDistrict(district);
                    // Finish parent activity
                    ((Activity) context).finish();
                }
            });
        }
        else{
            convertView.setBackgroundResource(R.drawable.title_color_border);
            label.setBackgroundColor(Color.TRANSPARENT);
            // Headers get no click listener; instead their accessibility node gains an
            // ACTION_FOCUS action with an empty label.
            ViewCompat.setAccessibilityDelegate(label, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat custom = new
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat
                            (AccessibilityNodeInfo.ACTION_FOCUS,
                                    "");
                    info.addAction(custom);
                }
            });
        }

        return convertView;
    }

    public AreaAdapter(Context context) {

        this.context = context;

        // Add the default district as first item
        DistrictRepository dRepo = new DistrictRepository(context);
        District parent = new District(context);
        District selectedDistrict = User.getInstance().getUserSearch().getArea();
        items.add(parent);
        ArrayList<District> districts = dRepo.getSubDistricts();
        // Sort the list by parent id
        Collections.sort(districts, new Comparator<District>() {
            public int compare(District d1, District d2) {
                return d1.getParentId() - d2.getParentId();
            }
        });

        // compare holds the parent id of the last header added, starting at -1. Example: sorted
        // parent ids 3, 3, 5 yield header 3, district, district, header 5, district.
        int compare = -1;
        for (District d : districts) {
            // With an area selected, only districts whose parent id equals that area's id are
            // kept, so at most one header appears; with none selected, every sub-district is
            // listed under its parent's header.
            if(selectedDistrict != null) {
                if (d.getParentId() == selectedDistrict.getId()) {
                    int parentId = d.getParentId();
                    if (parentId != compare) {
                        District district = new District(context, parentId);
                        items.add(district);
                        parentHeaders.add(district);
                        compare = parentId;
                    }
                } else {
                    continue;
                }
            }
            else{
                int parentId = d.getParentId();
                if (parentId != compare) {
                    District district = new District(context, parentId);
                    items.add(district);
                    parentHeaders.add(district);
                    compare = parentId;
                }
            }

            items.add(d);
        }
    }

}

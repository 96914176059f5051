/*
 * Shows one list screen chosen by the integer "request" extra. Requests 0, 1 and 2 show browse
 * lists through DistrictAdapter, AreaAdapter and AreaListAdapter. Request 100 shows hotel search
 * results with a type filter spinner. The layout is inflated in onCreate, and onStart finds the
 * views and builds fresh adapters each time the activity starts. Search criteria live in the
 * UserSearch held by the User singleton; changing the spinner updates its type and reruns
 * HotelSearchTask into the existing result adapter. TypeAdapter fills the spinner with two
 * built-in Type entries ahead of the sorted repository types.
 */
package com.alnefen.had;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.AreaAdapter;
import app.adapter.AreaListAdapter;
import app.adapter.DistrictAdapter;
import app.adapter.HotelSearchAdapter;
import app.adapter.HotelSearchTask;
import app.adapter.ItemListAdapter;
import app.data.HotelRepository;
import app.data.TypeRepository;
import app.hotel.ui.MainActivity;
import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.unit.Type;
import com.alnefen.had.unit.User;
import com.alnefen.had.unit.UserSearch;
import com.alnefen.widget.WHCHeaderTitle;

import java.util.ArrayList;
import java.util.Collections;

public class SearchArea extends MainActivity {

    public ListView listView;
    public Spinner typeSpinner;
    public TypeAdapter typeAdapter;
    /**
     * Set only for request 100; the spinner listener reuses it for every filtered search.
     */
    public HotelSearchAdapter searchResultAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // The views are looked up in onStart, so returning to this screen rebuilds the adapters.
        listView = (ListView) findViewById(R.id.listView1);
        typeSpinner = (Spinner) findViewById(R.id.hotelTypeSpinner);
        Intent i = getIntent();
        BaseAdapter adapter;
        WHCHeaderTitle header = (WHCHeaderTitle) findViewById(R.id.header_title);
        // A missing extra reads as 0, which shows the DistrictAdapter list.
        switch (i.getIntExtra("request", 0)) {
            case 0: {
                header.setText(R.string.title_activity_search_area);
                adapter = new DistrictAdapter(this);
                break;
            }
            case 1: {
                header.setText(R.string.title_activity_search_district);
                adapter = new AreaAdapter(this);
                break;
            }
            case 2: {
                header.setText(R.string.title_activity_search_type);
                adapter = new AreaListAdapter(this);
                break;
            }
            case 100: {
                header.setText(R.string.title_activity_search_result);
                UserSearch us = User.getInstance().getUserSearch();
                // The initial query also matches the keyword against the address. Filter changes
                // below use the name-only clause and args.
                String where = us.genSQLiteWhereCauseWithAddress();
                String[] args = us.genSQLiteWhereArgWithAddress();
                searchResultAdapter = new HotelSearchAdapter(this, where, args);
                listView.setAdapter(searchResultAdapter);
                typeAdapter = new TypeAdapter(this);
                typeSpinner.setAdapter(typeAdapter);
                // Preselects the saved type by scanning for its id; with no match the index stays
                // 0, the first built-in entry. With no saved type the spinner keeps its default
                // position.
                if (us.getType() != null) {
                    int typeId = us.getType().getId();
                    int index = 0;
                    for (int j = 0; j < typeAdapter.getCount(); j++) {
                        if (typeAdapter.items.get(j).getId() == typeId) {
                            index = j;
                            break;
                        }
                    }
                    typeSpinner.setSelection(index);
                }
                // The spinner also reports its initial selection to this listener. The difference
                // check below keeps that report from rerunning a search unless the selection
                // differs from the saved type.
                typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        TypeAdapter typeAdapter = (TypeAdapter) parent.getAdapter();
                        Type type = typeAdapter.items.get(position);
                        UserSearch us = User.getInstance().getUserSearch();
                        // Check if has difference;
                        if ((us.getType() == null && type.getId() != -1) ||
                                (us.getType() != null && us.getType().getId() != type.getId())) {
                            us.setType(type.getId() == -1 ? null : type);
                            HotelSearchAdapter resultAdapter = searchResultAdapter;
                            String where = us.genSQLiteWhereCause();
                            String[] args = us.genSQLiteWhereArg();
                            HotelRepository repository = new HotelRepository(resultAdapter.context);
                            // The adapter's dialog is created once, as a non-cancelable spinner,
                            // and reused for later filter changes.
                            if (resultAdapter.progressDialog == null) {
                                resultAdapter.progressDialog = new ProgressDialog(resultAdapter.context);
                                resultAdapter.progressDialog.setIndeterminate(false);
                                resultAdapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                resultAdapter.progressDialog.setCancelable(false);
                            }
                            System.out.println("filter");
                            // The repository is built from the result adapter's own context.
                            new HotelSearchTask(resultAdapter, repository, where, args).execute();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Returning here skips the code after the switch, so the spinner stays visible and
                // the list keeps the search adapter.
                return;
            }
            default:
                // Any other request sets no adapter and leaves the spinner shown.
                return;
        }
        listView.setAdapter(adapter);
        // In browse modes, GONE also removes the spinner's space from the layout.
        typeSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_area);
    }

    /**
     * Spinner adapter that holds every selectable Type in the items list inherited from
     * ItemListAdapter.
     */
    public class TypeAdapter extends ItemListAdapter<Type> {
        public Context context;

        public TypeAdapter(Context context) {
            this.context = context;

            TypeRepository db = new TypeRepository(context);
            // The two built-in entries take positions 0 and 1, so repository types start at
            // position 2.
            Type tAll = new Type(context, true);
            items.add(tAll);
            Type tcn = new Type(context);
            items.add(tcn);
            ArrayList<Type> types = db.getTypes();
            // Sorts the list returned by getTypes in place, using Type's natural order.
            Collections.sort(types);
            for (Type t : types) {
                items.add(t);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Type type = items.get(position);
            // Every call inflates a new row view.
            View rowView = LayoutInflater.from(context).inflate(R.layout.list_search_area_item, null);

            TextView txt_Label = (TextView) rowView.findViewById(R.id.listLabel);
            // The label text follows the current language code, which is read on each call.
            String lang = LanguageHelper.getLanguageCode();
            txt_Label.setText(type.getNameWithLang(lang));

            ImageView img_Arrow = (ImageView) rowView.findViewById(R.id.img_arrow);
            img_Arrow.setVisibility(View.VISIBLE);

            // The label takes neither clicks nor focus, leaving touches to the list row.
            txt_Label.setClickable(false);
            txt_Label.setFocusable(false);
            return rowView;
        }
    }
}

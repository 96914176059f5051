/*
 * Builds the hotel result list in one of two ways. A keyword-and-district search warns and backs
 * out when nothing is found; a given list is sorted by distance from a location, with each
 * distance kept in distanceMap. getView inflates each row and shows name, address, telephone and,
 * when a location is set, a rounded distance band. Touching a row opens the details screen, and
 * one row can be flashed yellow. HotelSearchTask later replaces the items, using progressDialog
 * and notifyDataSetChanged.
 */
package app.adapter;

import androidx.collection.ArrayMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;

import java.util.ArrayList;
import java.util.Collections;

import org.maplibre.android.geometry.LatLng;

import app.data.HotelRepository;
import app.util.LanguageHelper;

public class HotelSearchAdapter extends ItemListAdapter<Hotel> {
	
	/**
	 * Hotel id to distance in metres, filled by HotelDistanceComparator.
	 */
	public ArrayMap<Integer, Integer> distanceMap = new ArrayMap<Integer, Integer>();

	public ArrayList<Hotel> hotelList = new ArrayList<Hotel>();
	public Context context;
	/**
	 * Row index to flash once; values of 0 or less flash nothing, and getView resets it to -1
	 * after scheduling the flash.
	 */
	public int highlightPosition;

	/**
	 * Must be assigned before a HotelSearchTask runs, since that task shows and dismisses it.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Null for keyword searches; when set, getView shows each row's distance band.
	 */
	public LatLng location;

    public HotelSearchAdapter(final Context context, String searchBy, String[] districtIdList) {
		this.context = context;
		HotelRepository repository = new HotelRepository(context);
		ArrayList<Hotel> hotelList = repository.searchHotelList(searchBy, districtIdList);

		for(Hotel hotel : hotelList) {
			this.items.add(hotel);
		}

		// With no results an alert is shown whose OK button sends the activity back, so context
		// must be an Activity.
		if (this.items.size() == 0) {
			AlertDialog.Builder notice = new AlertDialog.Builder(context);
			notice.setTitle(R.string.dialog_notice).setMessage(R.string.search_no_result).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((Activity)context).onBackPressed();
					dialog.dismiss();
				}
			});
			notice.create().show();
		}
	}

    /**
     * Each hotel's distance goes into distanceMap as it is added, since sorting a single hotel
     * compares nothing; getView reads it for every row when a location is set.
     */
    public HotelSearchAdapter(final Context context, ArrayList<Hotel> hotelList, LatLng location) {
        this.context = context;
        this.location = location;
        HotelDistanceComparator byDistance = new HotelDistanceComparator(this, location);
        for(Hotel hotel : hotelList) {
            this.items.add(hotel);
            byDistance.compare(hotel, hotel);
        }
        Collections.sort(this.items, byDistance);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Hotel hotel = this.items.get(position);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		final View itemView = li.inflate(R.layout.list_search_hotel_item, null);
		final TextView labelHotelName = (TextView) itemView.findViewById(R.id.listLabelName);
		final TextView labelHotelAddress = (TextView) itemView.findViewById(R.id.listLabelAddress);
		final TextView labelHotelTel = (TextView) itemView.findViewById(R.id.listLabelTel);
		final TextView labelDistance = (TextView) itemView.findViewById(R.id.listLabelWithinDistance);

		if (this.location != null) {
			// Relies on distanceMap holding this hotel's id, which the location constructor fills
			// for every hotel.
			int distance = this.distanceMap.get(hotel.getId());
			// Rounds up to the next band of 100, 200, 300, 500, 1000 or 2000 metres: 250 becomes
			// 300, and 1500 becomes 2000.
			if(distance <= 100) {
				distance = 100;
			}
			else if(distance <= 200) {
				distance = 200;
			}
			else if(distance <= 300) {
				distance = 300;
			}
			else if(distance <= 500) {
				distance = 500;
			}
			else if(distance <= 1000) {
				distance = 1000;
			}
			else {
				distance = 2000;
			}
			labelDistance.setText(String.format(this.context.getResources().getString(R.string.hotel_near_by_distance), distance));
		}


		labelHotelName.setText(hotel.getNameMap().get(LanguageHelper.getLanguage()));
		labelHotelAddress.setText(hotel.getAddressWithLang(LanguageHelper.getLanguage()));
		labelHotelTel.setText(hotel.getTelephone());

		// read the telephone number with a break after the first four digits
		if(!hotel.getTelephone().isEmpty()) {
			// A number already holding a space, or of four characters or fewer, is used as is;
			// otherwise one is inserted after the fourth character.
			boolean has4DigitRule = hotel.getTelephone().indexOf(" ") != -1;
			// For example "12345678" is spoken as "1234 5678", while the visible text stays
			// unchanged.
			String parsedTel = hotel.getTelephone();
			if (!has4DigitRule && parsedTel.length() > 4)
				parsedTel = parsedTel.substring(0,4) + " " + parsedTel.substring(4);

			labelHotelTel.setContentDescription(parsedTel);
		}
		// Returning true consumes every touch event, so the row handles its own press colour. Down
		// turns it yellow and cancel clears it; up also records the hotel as viewed, saves it to
		// search history and opens HotelDetails.
		itemView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            itemView.setBackgroundColor(Color.YELLOW);
		        }
				if (event.getAction() == MotionEvent.ACTION_UP) {					
					User.getInstance().setViewingHotel(hotel);
					User.getInstance().saveSearchHistory(hotel); //save search history
					context.startActivity(new Intent(context, HotelDetails.class));
					itemView.setBackgroundColor(Color.TRANSPARENT);
		        }
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					itemView.setBackgroundColor(Color.TRANSPARENT);
		        }
				return true;
			}
		});
		
		// fade the highlighted row in and out with yellow three times
		if (this.highlightPosition > 0 && this.highlightPosition == position) {
			// The 1530 steps make three cycles of 510: in each cycle the first 255 steps raise the
			// yellow alpha and the next 255 lower it. Step i runs 500 + 3i ms after this call, so
			// the last step runs 5087 ms later.
			final int limit = 255 * 6;
			Handler handler = new Handler();
			for (int i = 0; i < limit; i++) {
				View view = itemView;
				int j = i % 510;
				handler.postDelayed(new Runnable() {
					// Each Runnable keeps its own view and cycle step through initialize, since
					// the changing loop variable cannot be captured.
					private View view;
					private int i;

					public Runnable initialize(View view, int i) {
						this.view = view;
						this.i = i;
						return this;
					}

					@Override
					public void run() {
						// Step 0 changes nothing, step 100 gives a rising alpha of 100, step 255
						// gives full yellow, and step 300 gives a falling 255 - 45 = 210.
						if (this.i > 0 && this.i < 255) {
							this.view.setBackgroundColor(Color.argb(this.i, 255, 255, 0));
						}
						if (this.i >= 255 && this.i < 510) {
							this.view.setBackgroundColor(Color.argb(255 - this.i % 255, 255, 255, 0));
						}
					}
				}.initialize(view, j), 500 + i * 3);
			}
			// Reset so later rebinds of this row do not schedule the flash again.
			this.highlightPosition = -1;
		}
		return itemView;
	}

}

/*
 * Shows one hotel's location. onCreate sets the address of the hotel being viewed, in the current
 * language, as the accessibility description of the map area. The map fragment is added the first
 * time the window gains focus.
 */
package com.alnefen.had;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import app.hotel.ui.MainActivity;
import app.util.LanguageHelper;

import androidx.fragment.app.FragmentTransaction;

import com.had.guesthouse.R;
import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.User;

public class HotelDetailsLocation extends MainActivity {
	public HotelGoogleMapFragment googleMapFragment;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			// The null check adds the fragment only once; later focus changes keep the same
			// instance.
			if(googleMapFragment == null) {
				googleMapFragment = new HotelGoogleMapFragment();
				FragmentTransaction fragmentTransaction = HotelDetailsLocation.this.getSupportFragmentManager().beginTransaction();

				fragmentTransaction.add(R.id.googleMapFragment, googleMapFragment);
				fragmentTransaction.commit();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details_location);

		// Reads the hotel currently set on the User singleton.
		String address = User.getInstance().getViewingHotel().getAddressWithLang(LanguageHelper.getLanguage());
		View mapSpace = (View) findViewById(R.id.view1);
		mapSpace.setContentDescription(address);
	}
	
	@Override
	public View onCreateView(String name, Context context,
                             AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
}

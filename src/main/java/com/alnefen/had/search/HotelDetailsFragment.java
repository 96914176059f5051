/*
 * Builds the detail screen for the hotel that User.getInstance() reports as currently being
 * viewed. The map child fragment gets its full-screen button shown and its height stretched to
 * fill space below the scroll view. The cover image is loaded from a local file when one exists
 * and otherwise from the server, and tapping it opens HotelDetailsLocation. A list built by
 * HotelInfoAdapter shows the hotel's details.
 */
package com.alnefen.had.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.util.NetworkUtils;
import app.adapter.HotelInfoAdapter;
import app.hotel.ui.ImageLoadTask;
import app.hotel.ui.FileImageLoadTask;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetailsLocation;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.ImageStoreLocation;
import com.alnefen.had.unit.User;

import java.io.File;

public class HotelDetailsFragment extends Fragment {

	public ListView hotelInfoList;
	public Context context;
	
	/**
	 * Map child fragment declared in the layout, looked up by the google_map id.
	 */
	public HotelGoogleMapFragment googleMapFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		
		final View root = inflater.inflate(R.layout.fragment_search_hotel_details, null);
		
		// The fragment's fullScreenButton field may be null, which is why it is checked before
		// being shown.
		googleMapFragment = (HotelGoogleMapFragment)getChildFragmentManager().findFragmentById(R.id.google_map);
		
		// show the button for showing the map view on full screen
		ImageButton fullScreenButton = googleMapFragment.fullScreenButton;
		if (fullScreenButton != null) {
			fullScreenButton.setVisibility(View.VISIBLE);
		}
		
		// adjust the size of the map
		googleMapFragment.getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Runs before each draw until the map has been resized; returning true lets the
				// draw go ahead.
				ScrollView scrollView = (ScrollView)root.findViewById(R.id.scrollView1);
				
				// When the scroll view ends above its parent's bottom, the gap is added to the
				// map's height; for example, a parent bottom of 1800, a scroll bottom of 1500 and
				// a map height of 600 give a new height of 900.
				if (scrollView.getBottom() < ((View)scrollView.getParent()).getBottom()) {
					View mapView = googleMapFragment.getView();
					int mapWidth = googleMapFragment.getView().getLayoutParams().width;
					int mapHeight = googleMapFragment.getView().getMeasuredHeight();
					mapHeight += ((View)scrollView.getParent()).getBottom() - scrollView.getBottom();
					// The width is kept from the current layout params and only the height
					// changes.
					mapView.setLayoutParams(new FrameLayout.LayoutParams(mapWidth, mapHeight));
					// The listener removes itself only after a resize, so while the content
					// already fills the parent it keeps checking before every draw.
					googleMapFragment.getView().getViewTreeObserver().removeOnPreDrawListener(this);
				}
				
				return true;
			}
		});
		
		Hotel hotel = User.getInstance().getViewingHotel();
		
		// show the cover photo of the hotel
		ImageView hotelImage = (ImageView)root.findViewById(R.id.hotelImage);
		// The local file path comes from ImageStoreLocation.getMapPath for this hotel.
		File cover = new File(new ImageStoreLocation(context).getMapPath(hotel));
		// A locally stored cover is loaded from disk; otherwise it is fetched from the server only
		// when the network is available.
		if (cover.exists()) {
			new FileImageLoadTask(hotelImage).execute(cover.getAbsolutePath());
		} else {
			if(NetworkUtils.isNetworkAvailable(context)){
				// The remote address is the fixed host followed by the hotel's image path; with no
				// file and no network, the image view is left as the layout defines it.
				new ImageLoadTask(hotelImage).execute("https://hotel-app.example/" + hotel.getImagePath());
			}
		}
		
		// open the hotel location screen when the image is tapped
		hotelImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cover is highlighted yellow while pressed and cleared on release or cancel;
				// returning true claims every event so this listener receives the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.YELLOW);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.TRANSPARENT);
					// When offline, a tap only clears the highlight.
					if(NetworkUtils.isNetworkAvailable(context)){
						context.startActivity(new Intent(context, HotelDetailsLocation.class));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundColor(Color.TRANSPARENT);
				}
				return true; // indicate event was handled
			}
		});	
	
		// show the hotel information
		hotelInfoList = (ListView)root.findViewById(R.id.hotelInfoListView);
		// The adapter is built from this fragment's context and the hotel being viewed.
		hotelInfoList.setAdapter(new HotelInfoAdapter(context, hotel));
		
		return root;
	}
}

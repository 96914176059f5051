/*
 * Shows nearby hotels on two pages, a map and a list, inside a ViewPager, with two buttons that
 * act as tabs. Swiping and button taps both end in selectTab, which colours the active button and
 * resets the other. Tapping the list button also fills the list fragment's list and type spinner
 * from the User singleton's nearby hotels and current location. Back from the list returns to the
 * map, and back from the map leaves the activity.
 */
package com.alnefen.had;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.HotelSearchAdapter;
import app.hotel.ui.MainActivity;
import hotel.search.map.HotelListFragment;
import hotel.search.map.HotelTypeSelectListener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.had.guesthouse.R;
import com.alnefen.had.search.HotelGoogleMapFragment;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;

import java.util.ArrayList;

import org.maplibre.android.geometry.LatLng;

public class HotelNearBy extends MainActivity{
	public HotelNearByPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	public Button mapButton;
	public Button listButton;
	
	/**
	 * Creates both fragments when it is constructed and hands out those same instances, so
	 * HotelNearBy can reach the list fragment's views through listFragment.
	 */
	public class HotelNearByPagerAdapter extends FragmentPagerAdapter {

		public HotelGoogleMapFragment mapFragment = new HotelGoogleMapFragment();
		public HotelListFragment listFragment = new HotelListFragment();
		
		
		public HotelNearByPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// Two pages: 0 is the map and 1 is the list; getItem and selectTab use the same numbering.
			return 2;
		}
		
		@Override
		public Fragment getItem(int position) {
			
			switch(position){
			case 0:
				return mapFragment;
			case 1:
				return listFragment;
			}
			// Reached only for positions other than 0 and 1, which the pager does not request
			// because getCount is 2.
			return null;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles.
			return null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_near_by);
		
		mapButton = (Button)findViewById(R.id.mapBtn);
		listButton = (Button)findViewById(R.id.listBtn);
		// INVISIBLE hides the header's right button but keeps its space in the layout.
		TextView rightButton = (TextView)findViewById(R.id.headerRightBtn);
		rightButton.setVisibility(View.INVISIBLE);
		
		pagerAdapter = new HotelNearByPagerAdapter(getSupportFragmentManager());
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Keeps the button highlight in step when the page is changed by swiping.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
		
		mapButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// setCurrentItem fires onPageSelected only when the page actually changes, so
				// selectTab is also called directly.
				viewPager.setCurrentItem(0);
				selectTab(0);
				
			}
		});

		listButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				HotelListFragment frag = pagerAdapter.listFragment;
				if(frag.hotelList==null){
					System.out.println("null");
				}
				
				// Every tap builds a new HotelSearchAdapter and type adapter. With no nearby list
				// the list stays as it was, and a NullPointerException from any step is printed
				// while the tab still switches.
				try {
					// shows the nearby hotels in the list page
					ArrayList<Hotel> nearHotelList = User.getInstance().getNearHotelList();
					LatLng myLatLng =User.getInstance().getCurrentLocation();
					if (nearHotelList != null) {
						frag.hotelAdapter = new HotelSearchAdapter(frag.context,
								nearHotelList, myLatLng);
						frag.hotelList.setAdapter(frag.hotelAdapter);
						frag.typeAdapter = frag.new TypeListAdapter(frag.getActivity());
						frag.typeSpinner.setAdapter(frag.typeAdapter);

						frag.typeSpinner.setOnItemSelectedListener(new HotelTypeSelectListener(frag));
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				selectTab(1);
				
			}
			
		});
		
		// Starts with the map button highlighted, matching the pager's first page.
		selectTab(0);
	}
	
	/**
	 * Any index other than 0 or 1 changes nothing.
	 */
	public void selectTab(int i) {
		switch(i){
		case 0:
			mapButton.setBackgroundResource(R.drawable.bottom_background);
			mapButton.setTextColor(Color.WHITE);
			listButton.setTextColor(Color.BLACK);
			listButton.setBackgroundResource(R.drawable.button_color_border);
			break;
		case 1:
			listButton.setBackgroundResource(R.drawable.bottom_background);
			listButton.setTextColor(Color.WHITE);
			mapButton.setTextColor(Color.BLACK);
			mapButton.setBackgroundResource(R.drawable.button_color_border);
			break;
		}
		
	}
	
	
	@Override
	public void onBackPressed() {

		int i = viewPager.getCurrentItem();
		if(i == 0){ 
			super.onBackPressed();
		} else if(i == 1) {
			selectTab(0);
			viewPager.setCurrentItem(0);
		}
	}

}

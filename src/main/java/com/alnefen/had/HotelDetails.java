/*
 * Hosts hotel detail fragments and swaps in a map fragment each time a broadcast with the action
 * "HotelGoogleMapFragment" arrives. onAttachFragment records the most recently attached fragment
 * in a static field, and the receiver uses that fragment's tag as the back-stack name for the
 * swap. Back pops that stack before it leaves the activity. The receiver registered in onCreate is
 * released in onDestroy.
 */
package com.alnefen.had;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.hotel.ui.MainActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.had.guesthouse.R;
import com.alnefen.had.search.HotelGoogleMapFragment;

public class HotelDetails extends MainActivity {

	public BroadcastReceiver mapReceiver;
	/**
	 * Static, so all instances share it; it is set on each attach and read by the map receiver for
	 * its back-stack name.
	 */
	public static Fragment currentFragment;
	public Context context;
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		currentFragment = fragment;
		super.onAttachFragment(fragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details);
		
		context = this;

		mapReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("on receive");
				FragmentTransaction fragmentTransaction = HotelDetails.this.getSupportFragmentManager().beginTransaction();

				HotelGoogleMapFragment fragment = new HotelGoogleMapFragment();

				// Each broadcast replaces whatever is in the fragment1 container with a new map
				// fragment tagged HOTEL_DETAILS.
				fragmentTransaction.replace(R.id.fragment1,
						fragment,"HOTEL_DETAILS");

				String fragmentTag = currentFragment.getTag();
				// adds the transaction to the back stack under the current fragment's tag
				fragmentTransaction.addToBackStack(fragmentTag);
				fragmentTransaction.commit();
			}

		};
		// From API 26 the receiver is registered as not exported, so only this app's broadcasts
		// reach it; older versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(mapReceiver, new IntentFilter("HotelGoogleMapFragment"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mapReceiver, new IntentFilter("HotelGoogleMapFragment"));
		}
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// While there are back-stack entries, back undoes the last map swap instead of leaving the
		// activity.
		if(fragmentManager.getBackStackEntryCount() == 0) {
			//user is exiting the activity
			super.onBackPressed();
		} else {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(mapReceiver);
		super.onDestroy();
	}
}

/*
 * Shows a list of offline maps to download: onCreate binds a MapDownloadAdapter to the list view
 * and hands it downloadListener, whose callback refreshes that same adapter.
 */
package com.alnefen.had;

import android.os.Bundle;
import android.widget.ListView;

import app.hotel.ui.MainActivity;
import app.offlinemap.MapDownloadAdapter;

import com.had.guesthouse.R;

public class DownloadOfflineMap extends MainActivity {

	public MapDownloadAdapter offlineMapAdapter;
	public ListView mapList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_download_offline_map);

		mapList = (ListView)findViewById(R.id.downloadListView);
		offlineMapAdapter = new MapDownloadAdapter(this,downloadListener);
		mapList.setAdapter(offlineMapAdapter);
	}


	/**
	 * Set when the activity is constructed, before onCreate, so it already exists when it is
	 * passed to the adapter; its callback redraws every row from the adapter's data.
	 */
	public MapDownloadAdapter.DownloadListener downloadListener = new MapDownloadAdapter.DownloadListener() {
		@Override
		public void updateProgressBar() {
			// a finished download shows in the list
			offlineMapAdapter.notifyDataSetChanged();
		}
    };
}

/*
 * Lists districts for offline map download: an all-districts item, then each top-level area
 * followed by its sub-districts. Each row is inflated once and cached, and an AsyncTask then
 * checks whether every hotel of that district has a map file newer than its image update time.
 * Depending on that check and the district's task, the row shows the download button, the loading
 * image or the downloaded mark. The button opens a confirm dialog whose listeners start or
 * postpone a download.
 */
package app.offlinemap;

import androidx.collection.ArrayMap;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.util.LanguageHelper;
import app.util.PrefsHolder;
import app.adapter.ItemListAdapter;
import app.hotel.ui.DistrictDownloadTask;
import app.data.DistrictRepository;
import app.data.HotelRepository;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.ImageStoreLocation;
import com.alnefen.had.unit.UserSearch;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MapDownloadAdapter extends ItemListAdapter<District> {

    public Context context;
    public final DownloadListener listener;
    /**
     * Static, so it is shared by every adapter instance; a new adapter still sees tasks started
     * from an earlier one.
     */
    public static ArrayMap<Integer, DistrictDownloadTask> downloadTasks = new ArrayMap();
    /**
     * One row view per district; getView returns the cached view instead of reusing convertView,
     * so a row keeps its button state.
     */
    public ArrayMap<District, View> viewCache = new ArrayMap<>();
    public ArrayList<District> areas;
    /**
     * Names read from a comma-separated preference and compared with the district's name in the
     * current language.
     */
    public List<String> downloadedDistricts = new ArrayList<>();
    public DistrictDownloadTask downloadTask;

    public MapDownloadAdapter(Context context, DownloadListener listener) {
        super();
        this.listener = listener;

        //all district
        this.context = context;
        District all = new District(context);
        items.add(all);

        //district
        areas = new DistrictRepository(context).getTopLevelDistricts();
        ArrayList<District> subDistricts = new DistrictRepository(context).getSubDistricts();
        // Each sub-district is placed right after the area whose id equals its parentId; a
        // sub-district with no matching area never appears.
        for (District area : areas) {
            items.add(area);
            for (District subDistrict : subDistricts) {
                if (area.getId() == subDistrict.getParentId()) {
                    items.add(subDistrict);
                }
            }
        }

        String downloadedDistrictStr = PrefsHolder.getInstance(context).preferences.getString("pref_district_map_downloaded", "");
        if (!downloadedDistrictStr.isEmpty()) {
            // Both branches give the listed names: "A,B" becomes [A, B], and a string without a
            // comma becomes a one-item list.
            if (downloadedDistrictStr.contains(",")) {
                downloadedDistricts = Arrays.asList(downloadedDistrictStr.split(","));
            } else {
                downloadedDistricts = Arrays.asList(downloadedDistrictStr);
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final District district = items.get(position);

        //Check view existed
        if (viewCache.get(district) != null) {
            return viewCache.get(district);
        }

        // Cached before the status task starts; the put in onPostExecute stores the same view
        // again.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_download_offline_map_item, null);

        viewCache.put(district, itemView);
        TextView downloadName = itemView.findViewById(R.id.downloadName);
        TextView downloadSize = itemView.findViewById(R.id.downloadSize);
        final ImageButton downloadButton = itemView.findViewById(R.id.downloadBtn);
        final ImageView downloadedLogo = itemView.findViewById(R.id.downloaded);

        //    get display language
        downloadName.setText(district.getNameWithLang(LanguageHelper.getLanguage()));
        // Converts bytes to MB and truncates to two decimals: 5,500,000 bytes is 5.2452 MB, times
        // 100 is 524.52, floor 524, shown as 5.24 MB.
        double downloadSizeValue = Math.floor((district.getDownloadSize() / 1024.0 / 1024.0) * 100) / 100;
        downloadSize.setText(String.valueOf(downloadSizeValue) + " MB");
        downloadName.setContentDescription(district.getNameWithLang(LanguageHelper.getLanguage()) +","+ String.valueOf(downloadSizeValue) + " MB");
        // The size is already read out through the name's content description, so screen readers
        // skip it here.
        ViewCompat.setImportantForAccessibility(downloadSize, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        if (areas.contains(district)) {
            itemView.setBackgroundResource(R.drawable.title_color_border);
        }


        downloadButton.setVisibility(View.VISIBLE);
        downloadedLogo.setVisibility(View.INVISIBLE);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.download_dialog_confirm_title)
                        .setMessage(R.string.download_dialog_confirm)
                        .setPositiveButton(R.string.download_dialog_confirm_ok, new DownloadConfirmListener(MapDownloadAdapter.this, downloadButton, district, itemView))
                        .setNegativeButton(R.string.download_dialog_confirm_cancel, new LaterClickListener(MapDownloadAdapter.this, context));
                AlertDialog confirmDialog = builder.create();
                confirmDialog.show();

            }
        });

        //Check downloaded hotel
        AsyncTask<Void, String, Boolean> checkDownloadStatusTask = new AsyncTask<Void, String, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // A district listed in the preference counts as up to date without any file check.
                if (!downloadedDistricts.contains(district.getNameWithLang(LanguageHelper.getLanguage()))) {
                    UserSearch userSearch = new UserSearch();
                    List<Hotel> currentHotels;
                    if (district.getId() == -1) { //all hotel
                        currentHotels = new HotelRepository(context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
                    } else if (areas.contains(district)) {
                        userSearch.setArea(district);
                        currentHotels = new HotelRepository(context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
                    } else {
                        userSearch.setDistrict(district);
                        currentHotels = new HotelRepository(context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
                    }

                    boolean isActive = true;
                    // Stops at the first hotel whose map is missing or older than its image update
                    // time; a district with no hotels counts as up to date.
                    for (Hotel currentHotel : currentHotels) {

                        String path = new ImageStoreLocation(context).getMapPath(currentHotel);
                        if (new File(path).exists()) {
                            if (!isMapUpToDate(new ImageStoreLocation(context).getMapPath(currentHotel), currentHotel)) {
                                isActive = false;
                                break;
                            }
                        } else {
                            isActive = false;
                            break;
                        }
                    }

                    return isActive;


                } else {
                    return true;
                }
            }

            // Out of date with no unfinished task gives the download button; a running task gives
            // the loading image; otherwise the row shows the downloaded mark, with a toast when a
            // finished task is recorded.
            @Override
            protected void onPostExecute(Boolean upToDate) {
                super.onPostExecute(upToDate);
                // A district whose download still runs shows the loading state below, not the button.
                if (!upToDate && (downloadTasks.get(district.getId()) == null || downloadTasks.get(district.getId()).getStatus() == AsyncTask.Status.FINISHED)) {
                    //Not downloaded

                    downloadButton.setVisibility(View.VISIBLE);
                    downloadedLogo.setVisibility(View.INVISIBLE);
                    downloadButton.setImageResource(R.drawable.btn_download);
                    downloadButton.setContentDescription(context.getString(R.string.download));
                } else {

                    if (downloadTasks.get(district.getId()) != null) {

                        if (downloadTasks.get(district.getId()).getStatus() != AsyncTask.Status.FINISHED) {
                            //Loading
                            downloadButton.setVisibility(View.VISIBLE);
                            downloadedLogo.setVisibility(View.INVISIBLE);
                            downloadButton.setImageResource(R.drawable.btn_loading);
                        } else {
                            Toast.makeText(context, district.getNameMap().toString(), Toast.LENGTH_SHORT).show();

                            downloadButton.setVisibility(View.INVISIBLE);
                            downloadedLogo.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // No download task
                        downloadButton.setVisibility(View.INVISIBLE);
                        downloadedLogo.setVisibility(View.VISIBLE);

                    }
                    viewCache.put(district, itemView);
                }
                // The rows redrawn here come from the cache, so no new status checks start.
                notifyDataSetChanged();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

            }

        };
        // execute() uses AsyncTask's serial executor, so the checks for different rows run one
        // after another.
        checkDownloadStatusTask.execute();


        return viewCache.getOrDefault(district, null);
    }
    /**
     * True only when the file exists and was last modified strictly after the hotel's image update
     * time, parsed as yyyy-MM-dd HH:mm:ss; a time that can't be parsed gives false.
     */
    public boolean isMapUpToDate(String path, Hotel hotel) {
        File mapfile = new File(path);

        if (mapfile.exists()) {
            Date fileModifyTime = new Date(mapfile.lastModified());             // Modify Time
            String maxMapDateTime = hotel.getUpdateImageTime();                 // Update Image Time
            // An empty update time falls back to this fixed date, so any map written after it
            // counts as current.
            if (maxMapDateTime.length() == 0) {
                maxMapDateTime = "2014-07-31 11:11:11";
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date maxMapDate = null;
            try {
                maxMapDate = simpleDateFormat.parse(maxMapDateTime);
                if (fileModifyTime.compareTo(maxMapDate) > 0) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }   // isMapUpToDate()
    public interface DownloadListener {
        void updateProgressBar();
    }
}

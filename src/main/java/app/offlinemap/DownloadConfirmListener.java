/*
 * Starts an offline map download for one district once the user confirms. It shows a cancelable
 * progress dialog whose buttons either stop the task or leave it running, loads the district's
 * hotels from the database and runs a DistrictDownloadTask on them. The task is stored as the
 * adapter's current download and, by district id, in the shared downloadTasks map that getView
 * reads.
 */
package app.offlinemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import app.util.LanguageHelper;
import app.hotel.ui.DistrictDownloadTask;
import app.data.HotelRepository;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.UserSearch;

import java.util.ArrayList;

public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final MapDownloadAdapter adapter;
    public final ImageButton button;
    public final District district;
    public final View view;

    public DownloadConfirmListener(MapDownloadAdapter adapter, ImageButton button, District district, View view) {
        this.adapter = adapter;
        this.button = button;
        this.district = district;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Start download
        System.out.println("start download");
        Context context = adapter.context;
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(adapter.context.getResources().getString(R.string.download_offline_hotel_map) + "(" + district.getNameWithLang(LanguageHelper.getLanguage()) + ")..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);

        // Both buttons act on adapter.downloadTask; the assignment below runs within this same
        // click, before either button can be pressed.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, adapter.context.getResources().getString(R.string.dialog_cancel), new CancelDownloadListener(adapter));
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, adapter.context.getResources().getString(R.string.download_run_in_background), new RunInBackgroundListener(adapter, button, district, view));
        progressDialog.show();

        UserSearch userSearch = new UserSearch();
        ArrayList<Hotel> currentHotels;
        // Id -1 is the all-hotels entry, so the search has no filter; a district found in
        // adapter.areas filters by area, and any other district filters by district.
        if (district.getId() == -1) { //all hotel

            currentHotels = new HotelRepository(adapter.context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
        } else if (adapter.areas.contains(district)) {
            userSearch.setArea(district);
            currentHotels = new HotelRepository(adapter.context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
        } else {
            userSearch.setDistrict(district);
            currentHotels = new HotelRepository(adapter.context).searchHotelList(userSearch.genSQLiteWhereCause(), userSearch.genSQLiteWhereArg());
        }

        adapter.downloadTask = new DistrictDownloadTask(context, adapter, progressDialog, district, currentHotels, view, false);
        adapter.downloadTask.execute();
        // Replaces any earlier task for the same district id; getView reads this entry's status to
        // pick the loading or downloaded state.
        MapDownloadAdapter.downloadTasks.put(district.getId(), adapter.downloadTask);
        dialog.dismiss();
    }
}

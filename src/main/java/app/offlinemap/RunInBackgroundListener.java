/*
 * Lets a running district download go on after its progress dialog closes: the row's button shows
 * the loading image, and the row view goes into the adapter's cache so getView keeps returning it.
 */
package app.offlinemap;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.had.guesthouse.R;
import com.alnefen.had.unit.District;

public class RunInBackgroundListener implements DialogInterface.OnClickListener {
    public final MapDownloadAdapter adapter;
    public final ImageButton button;
    public final District district;
    public final View view;

    public RunInBackgroundListener(MapDownloadAdapter adapter, ImageButton button, District district, View view) {
        this.adapter = adapter;
        this.button = button;
        this.district = district;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Run in background
        try {
            button.setImageResource(R.drawable.btn_loading);
            adapter.viewCache.put(district, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog closes even if updating the button threw.
        dialog.dismiss();
    }
}

/*
 * Shows the user's hotel search history as tappable rows, with an optional delete mode that adds a
 * remove button to each row. The constructor copies the hotels into the inherited id-keyed map and
 * shows a no-result dialog at once when the given list is empty. getView fills in the name,
 * address and telephone. A full press and release on a row stores the hotel on the shared User and
 * starts HotelDetails. The remove button drops the hotel from both the User's history and the map,
 * then refreshes the list.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.User;

import java.util.ArrayList;

public class HotelHistoryAdapter extends MapAdapter<Hotel> {

    public final String tag = HotelHistoryAdapter.class.getSimpleName();

    public Context context;
    /**
     * Read by getView each time it builds a row; when true, each row gets a remove button.
     */
    public boolean deleteMode = false;

    public HotelHistoryAdapter(Context context, ArrayList<Hotel> hotels) {

        this.context = context;

        // Transfer list to the map
        for (Hotel h : hotels) {
            // Hotels with id 0 are skipped, and of several hotels sharing an id only the last is
            // kept, so the row count can be smaller than the list size.
            if (h.getId() != 0) {
                entries.put(h.getId(), h);
            }
        }

        // Show “no result” dialog if the search result size is zero.
        if (hotels.size() == 0) {
            // The check is on the incoming list, not the map, so a list holding only id-0 hotels
            // shows no dialog and still produces no rows.
            AlertDialog.Builder anotherBuilder = new AlertDialog.Builder(context);
            anotherBuilder.setTitle(R.string.history_dialog_no_result_title)
                    .setMessage(R.string.history_dialog_no_result).setPositiveButton(
                    R.string.dialog_cancel,
                    new DismissListener(this));
            AlertDialog alertDialog = anotherBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Hotel hotel = entries.valueAt(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_search_hotel_item, null);

        TextView mainLabel = (TextView) convertView.findViewById(R.id.listLabelName);
        TextView addressLabel = (TextView) convertView.findViewById(R.id.listLabelAddress);
        TextView telLabel = (TextView) convertView.findViewById(R.id.listLabelTel);

        if (deleteMode) {
            // The row's root becomes the container for the remove button; the RelativeLayout
            // params given below take effect only if that root is a RelativeLayout.
            final ViewGroup itemView = (ViewGroup) convertView;
            ImageView btnRemove = new ImageView(context);
            btnRemove.setImageResource(R.drawable.had_btn_del);
            btnRemove.setContentDescription(context.getString(R.string.btn_remove));
            final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            ((RelativeLayout.LayoutParams) params).setMargins(10, 0, 0, 0);
            btnRemove.setLayoutParams(params);
            btnRemove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    User.getInstance().removeSearchHistory(hotel);
                    // The map entry is removed by its Integer id key. notifyDataSetChanged then
                    // rebuilds the rows, so the later positions shift onto the remaining entries.
                    entries.remove(Integer.valueOf(hotel.getId()));
                    notifyDataSetChanged();
                }
            });

            // Slide in to right animation.
            btnRemove.setAnimation(AnimationUtils.loadAnimation(context, R.anim.negative_left_to_right_10));
            mainLabel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.origin_left_to_right_10));
            addressLabel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.origin_left_to_right_10));

            itemView.addView(btnRemove);
        }

        mainLabel.setText(hotel.getNameMap().get(LanguageHelper.getLanguage()));
        addressLabel.setText(hotel.getAddressWithLang(LanguageHelper.getLanguage()));
        telLabel.setText(hotel.getTelephone());
        // The listener consumes every touch event. A press turns the row yellow. A release stores
        // the hotel on User, starts HotelDetails and clears the highlight. A cancel only clears
        // it.
        convertView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.YELLOW);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    User.getInstance().setViewingHotel(hotel);
                    context.startActivity(new Intent(context, HotelDetails.class));
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
        });

        return convertView;
    }

}

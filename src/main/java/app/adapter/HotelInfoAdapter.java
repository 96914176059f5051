/*
 * Shows one hotel's details as rows of a label and a value, and makes some rows act on a tap. The
 * constructor fills three matching structures: info maps each key to its display string, keys
 * fixes the row order, and labelIds maps each key to the string resource for its label. getView
 * finds the key at a position and shows its label and value, then adds behaviour by key. Address
 * starts HotelDetailsLocation when online, tel offers a dialog listing each number, email calls
 * NetworkUtils.sendEmail, and offline starts OfflineImageActivity. Any empty or missing value is
 * shown as N/A last.
 */
package app.adapter;

import androidx.collection.ArrayMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.ui.listeners.PhoneCallListener;
import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.HotelDetails;
import com.alnefen.had.HotelDetailsLocation;
import com.alnefen.had.OfflineImageActivity;
import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.ImageStoreLocation;

import java.util.ArrayList;

public class HotelInfoAdapter extends BaseAdapter {

    /**
     * Display value per key; a key can be in keys with no entry here, and then getItem returns
     * null for it.
     */
    public ArrayMap<String,String> info = new ArrayMap<String, String>();
    /**
     * Row order: the key at index n is the key of row n.
     */
    public ArrayList<String> keys = new ArrayList<String>();
    /**
     * Label string resource per key, passed to setText(int), so every key in keys needs an entry
     * here.
     */
    public ArrayMap<String, Integer> labelIds = new ArrayMap<String, Integer>();

    public Context context;

    // for offline image case
    public String imagePath;
    /**
     * Both paths are set in the constructor and passed as extras to OfflineImageActivity when the
     * offline row is tapped.
     */
    public String mapPath;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        // Returns the value stored for the key at this position, or null if info has none for that
        // key.
        return info.get(keys.get(position));
    }

    @Override
    public int getCount() {
        // licence_end_time is always in keys but is only put in info when the hotel has an end
        // date, so the count comes from keys; that row then shows N/A.
        return keys.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        String key = keys.get(position);

        // A new row is inflated on every call, so listeners set below never carry over from
        // another row.
        convertView = mInflater.inflate(R.layout.list_hotel_info_item,null);

        TextView label = (TextView) convertView.findViewById(R.id.label);
        TextView content = (TextView) convertView.findViewById(R.id.content);

        label.setText(labelIds.get(key));
        content.setText(getItem(position));

        View arrowRight = (View) convertView.findViewById(R.id.arrowRight);

        // These rows show plain text, so their arrow is hidden; for the other keys the arrow can
        // still be hidden further down when the value is empty.
        if(key.equals("reg_id") ||
           key.equals("no_room") ||
           key.equals("name") ||
           key.equals("fax") ||
            key.equals("licence_end_time") ||
           key.equals("remark")) {
            arrowRight.setVisibility(View.GONE);
        }
        else{
            arrowRight.setVisibility(View.VISIBLE);
        }

        if (key.equals("address")) {
            content.setContentDescription(getItem(position) + " " + context.getString(R.string.button));
            // The address row consumes every touch event. A press turns it yellow. A release
            // clears the highlight and starts HotelDetailsLocation only when NetworkUtils reports
            // a network. A cancel only clears it.
            convertView.setOnTouchListener(new View.OnTouchListener(){

                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundColor(Color.YELLOW);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                            if(NetworkUtils.isNetworkAvailable(context)) {
                                context.startActivity(new Intent(context, HotelDetailsLocation.class));
                            }
                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
        }

        if(key.equals("tel")){

            // Update content description for Talkback

            // Formatting telephone number
            String tel = getItem(position);
            if(!(tel.isEmpty())){
                String telDes = getItem(position);
                // A number with no space gets one after its fourth character for TalkBack, e.g.
                // "23456789" is read as "2345 6789"; a shorter one is read as it is.
                boolean isSpace = telDes.indexOf(" ") != -1;
                if(!isSpace && telDes.length() > 4){
                    telDes =  telDes.substring(0,4) + " " + telDes.substring(4);
                }
                content.setContentDescription(telDes + " " +
                        context.getString(R.string.button));
            }

            // The tel text is coloured in every case, but the tap handler is added only when the
            // value is neither empty nor the text "null". That text results when getTelephone()
            // returns null and is joined with "".
            content.setTextColor(Color.parseColor("#603006"));
            if(!(tel.isEmpty()) && !"null".equals(tel)){
            convertView.setOnTouchListener(new View.OnTouchListener(){

                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundColor(Color.YELLOW);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                        String tel = getItem(position);
                        String[] telArr = null;
                        if (tel != null && !tel.isEmpty()) {
                            // Several numbers are separated by slashes, and each becomes one
                            // dialog choice. Example: "2345 6789/2345 6790" gives two numbers plus
                            // a final cancel entry, so picks is one longer than telArr.
                            telArr = tel.split("/");
                        }
                        // Start phone call activity.
                        HotelDetails hdactivity = (HotelDetails) context;
                        AlertDialog.Builder builder = new AlertDialog.Builder(hdactivity);
                        int length = telArr.length + 1;
                        String[] picks = new String[length];
                        // Each number is copied in order and the last slot gets the cancel text;
                        // PhoneCallListener receives telArr, which has no cancel entry.
                        for (int i = 0; i < length; i++) {
                            if (i < telArr.length) {
                                picks[i] = telArr[i];
                            } else if (i == length - 1) {
                                picks[i] = hdactivity.context.getResources().getString(R.string.dialog_cancel);
                            }
                        }
                        builder.setTitle(R.string.hotel_details_dialog_call_title).setItems(picks, new PhoneCallListener(hdactivity, telArr));
                        AlertDialog d = builder.create();
                        d.show();
                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
            }
        }

        if(key.equals("email")){
            // Update content description for Talkback
            content.setContentDescription(getItem(position));
            content.setTextColor(Color.parseColor("#603006"));
            // A hotel with no email gets no tap; its row shows N/A.
            if(info.get("email") != null && !(info.get("email").isEmpty())){
                content.setContentDescription(getItem(position) + " " +
                        context.getString(R.string.button));
                convertView.setOnTouchListener(new View.OnTouchListener(){
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setBackgroundColor(Color.YELLOW);
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setBackgroundColor(Color.TRANSPARENT);
                            // The current email value is passed to NetworkUtils.sendEmail as a
                            // one-element array.
                            NetworkUtils.sendEmail(context, new String[]{getItem(position)});
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        }

        if (key.equals("offline")) {
            content.setContentDescription(getItem(position) + " " + context.getString(R.string.button));
            // The offline row uses a click listener, not touch handling, so it gets no yellow
            // highlight.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(context, OfflineImageActivity.class);
                    intent.putExtra("img_path", imagePath);
                    intent.putExtra("local_img_path", mapPath);
                    context.startActivity(intent);
                }
            });
        }

        String value = getItem(position);
        // This check runs last and overrides the earlier branches: a null, empty or "null" value
        // shows N/A, hides the arrow and replaces the content description, while any listener
        // already attached stays.
        if(value == null || value.isEmpty() || "null".equals(value)){
            content.setText("N/A");
            arrowRight.setVisibility(View.GONE);
            content.setContentDescription("N/A");
        }

        return convertView;
    }

    public HotelInfoAdapter(Context context, Hotel hotel){

        this.context = context;

        // Put information
        info.put("reg_id", hotel.getRegId());
        info.put("name", hotel.getNameWithLang(LanguageHelper.getLanguage()));
        info.put("address", hotel.getAddressWithLang(LanguageHelper.getLanguage()));
        // Values joined with "" become strings; a null object becomes the text "null", which
        // getView treats like an empty value.
        info.put("no_room", hotel.getNumRoom() + "");

        if(hotel.getEndOfLicence() != null) {
            info.put("licence_end_time", hotel.getEndOfLicence() + "");
        }

        info.put("tel", hotel.getTelephone() + "");
        info.put("fax", hotel.getFax() + "");
        // Email is stored as returned, so it can be null, which the email row checks for directly.
        info.put("email", hotel.getEmail());
        info.put("offline", context.getResources().getString(R.string.please_click));

        // The remark value, key and label are each added under this same condition, which keeps
        // info, keys and labelIds in step.
        if(hotel.getRemarkMap() != null && !hotel.getRemarkMap().isEmpty()) {
            info.put("remark", hotel.getRemarkWithLang(LanguageHelper.getLanguage()));
        }

        // for offline image case
        imagePath = hotel.getImagePath();
        ImageStoreLocation imageStoreLoc = new ImageStoreLocation(context);
        mapPath = imageStoreLoc.getMapPath(hotel);

        // Keys
        keys.add("reg_id");
        keys.add("name");
        keys.add("address");
        keys.add("no_room");
        keys.add("licence_end_time");
        keys.add("tel");
        keys.add("fax");
        keys.add("email");
        if (hotel.getRemarkMap() != null && !hotel.getRemarkMap().isEmpty()) {
            keys.add("remark");
        }
        // offline is always the last row, after remark when there is one.
        keys.add("offline");

        // Label ids
        labelIds.put("reg_id", R.string.hotel_details_no);
        labelIds.put("name", R.string.hotel_details_name);
        labelIds.put("address", R.string.hotel_details_address);
        labelIds.put("no_room", R.string.hotel_details_room);
        labelIds.put("licence_end_time", R.string.end_of_licence);
        labelIds.put("tel", R.string.hotel_details_tel);
        labelIds.put("fax", R.string.hotel_details_fax);
        labelIds.put("email", R.string.hotel_details_email);
        if(hotel.getRemarkMap() != null && !hotel.getRemarkMap().isEmpty()) {
            labelIds.put("remark", R.string.remark);
        }
        labelIds.put("offline", R.string.hotel_offline);

    }

}

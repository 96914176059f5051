/*
 * Builds a list of about-us entries from a JSON array stored as a raw resource, and shows each
 * entry as a button labelled in the current language. The constructor fills the inherited items
 * list once. getView then turns each position into a button. A tap on most rows stores the entry
 * on the shared User instance and starts AbtUsDetails. A tap on the row at position 1 instead
 * passes that entry's content to NetworkUtils.sendEmail.
 */
package app.aboutus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.adapter.ItemListAdapter;

import app.util.NetworkUtils;
import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.AbtUsDetails;
import com.alnefen.had.unit.AboutUs;
import com.alnefen.had.unit.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsAdapter extends ItemListAdapter<AboutUs> {

    public Context context;

    public AboutUsAdapter(Context context) {

        this.context = context;
        // The whole resource is copied one byte at a time into an in-memory buffer before being
        // turned into a single string.
        InputStream inputStream = context.getResources().openRawResource(R.raw.aboutus);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String jsonStr = null;
        try {
            int read = inputStream.read();
            while (read != -1) {
                outputStream.write(read);
                read = inputStream.read();
            }
            inputStream.close();
            jsonStr = outputStream.toString();
        } catch (IOException e) {
            // jsonStr stays null
        }

        try {
            // Each array element becomes one AboutUs, added in array order, so list positions
            // follow the JSON order; a parse error stops the loop but keeps the entries already
            // added.
            JSONArray jsonArr = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                AboutUs aboutUs = new AboutUs(jsonObj);
                items.add(aboutUs);
            }

        } catch (final JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AboutUs item = items.get(position);

        // A fresh row is inflated on every call; the passed-in convertView is never reused.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_abtus_item, parent, false);
        Button label = (Button) convertView.findViewById(R.id.abtusLabel);
        label.setText(item.getNameByLang(LanguageHelper.getLanguage()));

        // Position 1 is singled out by index alone: its content in the current language is sent as
        // a one-element array to NetworkUtils.sendEmail rather than shown as details.
        if(position!=1) {
            label.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The entry is set on the User singleton before the activity is started, so it
                    // is already in place when AbtUsDetails launches.
                    User.getInstance().setViewingAbtUs(item);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    Intent i = new Intent(context, AbtUsDetails.class);
                    context.startActivity(i);
                }
            });
        }
        else{
            label.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    NetworkUtils.sendEmail(context, new String[]{item.getContentByLang(LanguageHelper.getLanguage())});
                }
            });
        }

        return convertView;
    }
}

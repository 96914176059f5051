/*
 * Shows the About Us entry currently selected on the shared User: its name in the header and its
 * content, in the current language, in the body text. When the content contains the fixed phone
 * number, the text is cut into five pieces around that number and the fixed email address and
 * rebuilt with LinkTextBuilder, so tapping the number asks for CALL_PHONE and hands the result to
 * CallConfirmListener, while tapping the address opens an email composer. Content without the
 * number is shown as plain text. The logo stays visible only for the entry whose id is 1.
 */
package com.alnefen.had;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.permission.RxPermissions;
import app.ui.listeners.CallConfirmListener;
import app.hotel.ui.MainActivity;
import app.util.LanguageHelper;
import app.ui.listeners.util.LinkTextBuilder;

import com.had.guesthouse.R;
import com.alnefen.had.unit.AboutUs;
import com.alnefen.had.unit.User;

import java.util.ArrayList;

public class AbtUsDetails extends MainActivity {
    public static final int DEFAULT_INDEX = 0;
    public TextView contentText;
    public TextView headerTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abt_us_details);

        contentText = (TextView) findViewById(R.id.contentText);
        headerTitle = (TextView) findViewById(R.id.header_title);

        User user = User.getInstance();
        AboutUs abtus = user.getViewingAbtUs();

        // getId returns a string, so it is parsed; a non-numeric id throws NumberFormatException
        // here.
        if (Integer.parseInt(abtus.getId()) != 1)
        {
            ImageView logo = (ImageView) findViewById(R.id.logo);
            logo.setVisibility(View.GONE);
        }

        // Stored content holds the two characters backslash and n as line marks; they are swapped
        // for the platform line separator before splitting.
        String using = abtus.getContentByLang(LanguageHelper.getLanguage()).replace("\\n", System.getProperty("line.separator"));
        SpannableStringBuilder ssb = new SpannableStringBuilder(using);

        //turn into arraylist
        ArrayList<CharSequence> StringList = new ArrayList<CharSequence>();
        // split takes a regex, so the brackets are escaped; more than one piece means the number
        // occurs. Example: "Call (555) 0100 1234 now" splits into "Call " and " now".
        String[] FirstBoldStringList = using.split("\\(555\\) 0100 1234");
        if (FirstBoldStringList.length > 1) {
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            StringList.add(FirstBoldStringList[0]);
            StringList.add("(555) 0100 1234");
            // Only the text after the first number is searched for the address; pieces 0 to 4 then
            // alternate plain text, number, text, address, text.
            String[] LastBoldStringList = FirstBoldStringList[1].split("info@office\\.example");
            StringList.add(LastBoldStringList[0]);
            StringList.add("info@office.example");
            StringList.add(LastBoldStringList[1]);

            final LinkTextBuilder ltb = new LinkTextBuilder();
            ltb.append(StringList.get(0));
            ltb.append(StringList.get(1));
            ltb.clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // A new RxPermissions is built on each tap; it looks up the fragment tagged
                    // "RxPermissions" and reuses it when present.
                    RxPermissions rxPermissions = new RxPermissions(AbtUsDetails.this);
                    rxPermissions.request(Manifest.permission.CALL_PHONE)
                            .subscribe(new CallConfirmListener(AbtUsDetails.this));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Blue, non-underlined text is the only visual cue for both links.
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };

            ltb.append(StringList.get(2));
            ltb.append(StringList.get(3));

            ltb.clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto" + ":" + "info@office.example"));
                    startActivity(emailIntent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            };
            ltb.append(StringList.get(4));
            ltb.build();
            // After build(), the combined text is read from the builder field.
            contentText.setText(ltb.builder);
        }
        else
            contentText.setText(ssb);

        headerTitle.setText(abtus.getNameByLang(LanguageHelper.getLanguage()));
    }


}

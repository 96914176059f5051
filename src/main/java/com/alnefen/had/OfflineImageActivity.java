package com.alnefen.had;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.hotel.ui.MainActivity;

import c.b.a.b_2;
import c.b.a.i_2;
import c.b.a.j_2;

import com.had.guesthouse.R;

import java.io.File;

/**
 * Full-screen image that prefers a local file and otherwise loads it from the server.
 */
public class OfflineImageActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_image);

        String imgPath = getIntent().getStringExtra("img_path");
        String localImgPath = getIntent().getStringExtra("local_img_path");

        ImageView img_pic = (ImageView) findViewById(R.id.img_pic);
        // A null local_img_path makes new File throw; the catch then returns and the server load
        // below never runs.
        try {
            File file = new File(localImgPath);
            if (file.exists() && file.isFile()) {
                j_2 requestManager = b_2.b(this).t.c(this);
                ((i_2) ((i_2) new i_2<Drawable>(requestManager.n, requestManager, Drawable.class, requestManager.o).z(localImgPath)
                        .i(R.drawable.had_btn_download_map)).e(R.drawable.had_btn_download_map)).y(img_pic);
                return;
            }
        } catch (Exception e) {
            return;
        }
        // no local copy: loads the image from the server
        j_2 requestManager = b_2.b(this).t.c(this);
        // img_path is appended to the server base; if it is missing, the string "null" is
        // appended.
        String url = "https://mobileapp.example/" + imgPath;
        ((i_2) ((i_2) new i_2<Drawable>(requestManager.n, requestManager, Drawable.class, requestManager.o).z(url)
                .i(R.drawable.had_btn_download_map)).e(R.drawable.had_btn_download_map)).y(img_pic);
    }
}

/*
 * Shows one image with Glide. It prefers a local file and falls back to a server copy, using the
 * same drawable as placeholder and error image in both cases.
 */
package com.alnefen.had;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.hotel.ui.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.had.guesthouse.R;

import java.io.File;

public class OfflineImageActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_image);

        // img_path is appended to the server address, while local_img_path names a file on the
        // device.
        String imgPath = getIntent().getStringExtra("img_path");
        String localImgPath = getIntent().getStringExtra("local_img_path");

        ImageView img_pic = (ImageView) findViewById(R.id.img_pic);
        // A null local_img_path makes new File throw; the server load below then runs.
        try {
            File file = new File(localImgPath);
            // Only an existing regular file counts; a directory or a missing path falls through to
            // the server load.
            if (file.exists() && file.isFile()) {
                RequestManager requestManager = Glide.with(this);
                requestManager.load(localImgPath)
                        .placeholder(R.drawable.had_btn_download_map).error(R.drawable.had_btn_download_map).into(img_pic);
                // Returning here skips the server request.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // no local copy: loads the image from the server
        RequestManager requestManager = Glide.with(this);
        String url = "https://mobileapp.example/" + imgPath;
        requestManager.load(url)
                .placeholder(R.drawable.had_btn_download_map).error(R.drawable.had_btn_download_map).into(img_pic);
    }
}

/*
 * Shows the news item selected on the User singleton: its title and content, in the current
 * language, are rendered from HTML, and each image in its image map gets a full-width view 400
 * pixels high. An image is read from its local news path when that file exists. Otherwise
 * ImageLoadTask downloads it and is given the local path as well.
 */
package com.alnefen.had;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hotel.ui.ImageLoadTask;
import app.hotel.ui.FileImageLoadTask;
import app.hotel.ui.MainActivity;
import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.unit.ImageStoreLocation;
import com.alnefen.had.unit.News;
import com.alnefen.had.unit.User;

import java.io.File;

public class NewsDetails extends MainActivity{

	public RelativeLayout titleContainer;
	public ScrollView contentContainer;
	public TextView titleView,contentView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);

		
		News theNews = User.getInstance().getViewingNews();
		
		titleContainer = (RelativeLayout)findViewById(R.id.newsTitleContainer);
		contentContainer = (ScrollView)findViewById(R.id.newsContentContainer);
		
		// Looks the text views up inside their containers rather than in the whole layout.
		titleView = (TextView)titleContainer.findViewById(R.id.newsTitle);
		contentView = (TextView)contentContainer.findViewById(R.id.newsContent);
		
		titleView.setText(Html.fromHtml(theNews.getNameByLang(LanguageHelper.getLanguage())));
		contentView.setText(Html.fromHtml(theNews.getContentByLang(LanguageHelper.getLanguage())));
		
		LinearLayout imageContainer = (LinearLayout)findViewById(R.id.newsImageContainer);
		// The map's keys are image IDs used for the local path, and its values are appended to the
		// base address for the download.
		for(int imageID : theNews.getImageMap().keySet()) {
			String imgPath = new ImageStoreLocation(this).getNewsPath(imageID);
			
			ImageView imageView = new ImageView(this);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					400);
			// A 5-pixel bottom margin spaces the stacked images.
			layoutParams.setMargins(0, 0, 0, 5);
			imageView.setLayoutParams(layoutParams);
			
			// CENTER_CROP fills the fixed height and trims what overflows.
			imageView.setScaleType(ScaleType.CENTER_CROP);
			if(!new File(imgPath).exists()) {
				new ImageLoadTask(imageView, imgPath).execute("https://mobileapp.example/" + theNews.getImageMap().get(imageID));
			} else {
				new FileImageLoadTask(imageView).execute(imgPath);
			}
			
			imageContainer.addView(imageView);
		}
	}
	
	
	
}

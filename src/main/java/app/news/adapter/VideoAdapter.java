/*
 * Backs a list of video news items the way NewsAdapter backs text items. The constructor starts a
 * VideoLoadTask on the same news feed, and its onPostExecute keeps the "video" entries. When the
 * array cannot be read, it falls back to NewsRepository; either way it sorts newest first and
 * notifies the adapter. getView builds each row, and releasing a touch opens the item's content
 * for the current language as a URI with ACTION_VIEW.
 */
package app.news.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.adapter.ItemListAdapter;
import app.data.NewsRepository;
import app.hotel.ui.ImageLoadTask;
import app.hotel.ui.FileImageLoadTask;
import app.hotel.ui.JsonRequestTask;
import app.util.LanguageHelper;

import com.had.guesthouse.R;
import com.alnefen.had.unit.ImageStoreLocation;
import com.alnefen.had.unit.News;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoAdapter extends ItemListAdapter<News> {
	public ArrayList<News> news = new ArrayList<News>();
	public Context context;
	/**
	 * Refers to this same adapter, set in the constructor, so the inner task can notify it.
	 */
	public VideoAdapter adapter;
	public TextView emptyView;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final News news = items.get(position);
		System.out.println(news.toString());
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_news_video_item, null);

		TextView newsDate = (TextView) itemView.findViewById(R.id.newsDate);
		RelativeLayout newsContainer = (RelativeLayout) itemView
				.findViewById(R.id.newsContainer);
		TextView newsText = (TextView) newsContainer.findViewById(R.id.newsText);
		LinearLayout parentLayout = (LinearLayout) newsContainer
				.findViewById(R.id.newsImageContainer);

		// only the first image of an item is shown
		Iterator<Integer> iterator = news.getImageMap().keySet().iterator();
		if (iterator.hasNext()) {
			int id = iterator.next();
			// Uses the same image lookup as NewsAdapter: the stored file if it exists, otherwise a
			// download from the server using the map's value.
			String path = new ImageStoreLocation(context).getNewsPath(id);

			ImageView image = new ImageView(parent.getContext());
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 300);
			imgLayoutParams.setMargins(0, 0, 0, 5);
			image.setLayoutParams(imgLayoutParams);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			File hotelImageFile = new File(path);
			if (hotelImageFile.exists()) {
				new FileImageLoadTask(image).execute(path);
			} else {
				new ImageLoadTask(image, path)
						.execute("https://api.lodging.example/"
								+ news.getImageMap().get(id));
			}
			parentLayout.addView(image);
		}
		// The full create time is shown, not just the part before a space as in NewsAdapter.
		newsDate.setText(news.getCreateTime());
		newsText.setText(Html.fromHtml(news.getNameByLang(LanguageHelper.getLanguage())));
		System.out.println(news.getNameByLang(LanguageHelper.getLanguage()));
		String date = newsDate.getText().toString();
		final String text = newsText.getText().toString();
		ViewCompat.setAccessibilityDelegate(itemView, new VideoItemAccessibilityDelegate(this, date, text));
		itemView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					// itemView is the row this listener is attached to, so it is the same view as
					// v.
					itemView.setBackgroundColor(Color.YELLOW);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
					// The content is expected to be a link; with no activity to handle it the tap
					// opens nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getContentByLang(LanguageHelper.getLanguage())));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					itemView.setBackgroundColor(Color.TRANSPARENT);
				}
				if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					itemView.setBackgroundColor(Color.TRANSPARENT);
				}
				// Consuming every event keeps the whole gesture on this row.
				return true;
			}
		});


		return itemView;
	}
	public class VideoLoadTask extends JsonRequestTask<Object> {

		@Override
		public void onPostExecute(Object objArray) {

			// A null result throws a NullPointerException at newsArray.length(), which sends
			// control to the stored-news fallback.
			JSONArray newsArray = (JSONArray) objArray;
			try {
				for (int i = 0; i < newsArray.length(); i++) {
					News news = new News(context,
							newsArray.getJSONObject(i));
					// Only entries of file type "video" are kept here; "txt" entries belong to
					// NewsAdapter.
					if (news.getFileType().equals("video")) {

						VideoAdapter.this.news.add(news);
						VideoAdapter.this.items = VideoAdapter.this.news;
					}
				}
				emptyView.setVisibility(VideoAdapter.this.news.size() == 0 ? View.VISIBLE : View.GONE);
			} catch (JSONException e2) {
				e2.printStackTrace();
			} catch (NullPointerException npe) {
				// no data from the server: fall back to the stored news
				NewsRepository newsRepo = new NewsRepository(context);
				for (News news : newsRepo.getAllNews()) {
					if (news.getFileType().equals("video")) {
						VideoAdapter.this.news.add(news);
						VideoAdapter.this.items = VideoAdapter.this.news;
					}
					System.out.println("news id:" + news.getId() + " | type="
							+ news.getFileType());
				}
				// When neither the server nor the repository gives a video, the empty view is
				// shown and the stack trace is printed.
				if (VideoAdapter.this.news.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					npe.printStackTrace();
				}
				else
					emptyView.setVisibility(View.GONE);
			}
			// Sorting runs after either path, so items end up newest first.
			Collections.sort(items, new VideoDateComparator(this));
			// adapter was set to this outer adapter before the task started, so the list redraws.
			adapter.notifyDataSetChanged();
			super.onPostExecute(objArray);
		}
	}
	public VideoAdapter(Context context, TextView emptyView) {
		this.context = context;
		this.adapter = this;
		this.emptyView = emptyView;
		try {
			// The request runs in the background, so rows appear only once onPostExecute has
			// filled items.
			new VideoLoadTask().execute("https://api.lodging.example/news");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}

/*
 * Backs a list of text news items. The constructor starts a NewsLoadTask on the news feed, and its
 * onPostExecute keeps the "txt" entries, sorts them newest first and notifies the adapter. If the
 * response cannot be read as an array, the items come from NewsRepository instead. getView builds
 * each row from items with the date, the title for the current language, at most one image and an
 * accessibility description. Releasing a touch on a row opens NewsDetails for that item.
 */
package app.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.alnefen.had.NewsDetails;
import com.alnefen.had.unit.ImageStoreLocation;
import com.alnefen.had.unit.News;
import com.alnefen.had.unit.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsAdapter extends ItemListAdapter<News> {
    /**
     * Collects the accepted items, and items is pointed at this same list, so adding here changes
     * what getView reads.
     */
    public ArrayList<News> news = new ArrayList<News>();
    public Context context;
    /**
     * Hidden once at least one item is loaded, and shown when the server result holds none.
     */
    public TextView emptyView;

    public NewsAdapter(Context context, TextView emptyView) {
        this.context = context;
        this.emptyView = emptyView;

        try {
            // The request runs in the background, so rows appear only after onPostExecute fills
            // the list and calls notifyDataSetChanged.
            new NewsLoadTask(this).execute("https://api.lodging.example/news");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        final News news = items.get(position);
        // A fresh row is inflated on every call, so the image added below never lands on a row
        // that already holds one.
        view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_news_item, null);

        TextView newsDate = (TextView) view.findViewById(R.id.newsDate);
        RelativeLayout newsContainer = (RelativeLayout) view
                .findViewById(R.id.newsContainer);
        TextView newsText = (TextView) newsContainer.findViewById(R.id.newsText);
        LinearLayout parentLayout = (LinearLayout) newsContainer
                .findViewById(R.id.newsImageContainer);

        // only the first image of an item is shown
        Iterator<Integer> iterator = news.getImageMap().keySet().iterator();
        if (iterator.hasNext()) {
            int id = iterator.next();
            // The local path comes from the image id. If a file exists there it is read from disk;
            // otherwise the map's value is appended to the server base URL and downloaded, with
            // the path passed to ImageLoadTask.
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
        try {
        // Only the part before the first space is shown. If the split throws, as it does for a
        // time made only of spaces (which yields an empty array), the whole string is used
        // instead.
        newsDate.setText(news.getCreateTime().split(" ")[0]);
        } catch (Exception e) {
        	e.printStackTrace();
        	newsDate.setText(news.getCreateTime());
        }
        // The title is parsed as HTML, so its tags are rendered. Its plain text then serves as the
        // content description and as the spoken text.
        newsText.setText(Html.fromHtml(news.getNameByLang(LanguageHelper.getLanguage())));
        newsText.setContentDescription(newsText.getText());
        String date = newsDate.getText().toString();
        final String text = newsText.getText().toString();
        // The delegate receives the displayed date and title, so accessibility services read both
        // as one description.
        ViewCompat.setAccessibilityDelegate(view, new NewsItemAccessibilityDelegate(this, date, text));
        view.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The row is highlighted while pressed; cancel only clears the highlight.
                // Returning true consumes every event, so this row receives the whole gesture.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(Color.YELLOW);
                }
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    // The touched item is handed over through the User singleton, because the
                    // intent carries no extras.
                    User.getInstance().setViewingNews(news);

                    Intent intent = new Intent(context, NewsDetails.class);
                    context.startActivity(intent);
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
        });


        return view;
    }

    public class NewsLoadTask extends JsonRequestTask<Object> {

        public NewsAdapter adapter;

        @Override
        public void onPostExecute(Object objArray) {

            // A null result makes newsArray.length() throw a NullPointerException, which the
            // second catch turns into the repository fallback.
            JSONArray newsArray = (JSONArray) objArray;
            try {
                for (int i = 0; i < newsArray.length(); i++) {
                    News news = new News(context,
                            newsArray.getJSONObject(i));
                    // Only entries of file type "txt" are kept; "video" entries belong to
                    // VideoAdapter.
                    if (news.getFileType().equals("txt")) {
                        NewsAdapter.this.news.add(news);
                        NewsAdapter.this.items = NewsAdapter.this.news;
                    }
                }
                emptyView.setVisibility(NewsAdapter.this.news.size() == 0 ? View.VISIBLE : View.GONE);
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (NullPointerException npe) {
                // no data from the server: fall back to the stored news
                NewsRepository newsRepo = new NewsRepository(context);
                // Every stored item is logged with its id and type, whether it is kept or not.
                for (News news : newsRepo.getAllNews()) {
                    if (news.getFileType().equals("txt")) {
                        NewsAdapter.this.news.add(news);
                        NewsAdapter.this.items = NewsAdapter.this.news;
                    }
                    System.out.println("news id:" + news.getId() + " | type="
                            + news.getFileType());
                }
                if (NewsAdapter.this.news.size() == 0)
                    npe.printStackTrace();
                else
                    emptyView.setVisibility(View.GONE);
            }
            // Sorting runs after either path, so both server and stored items end up newest first.
            Collections.sort(items, new NewsDateComparator(this));
            // adapter is the NewsAdapter passed to the constructor, so the list redraws with the
            // sorted items.
            adapter.notifyDataSetChanged();
            super.onPostExecute(objArray);
        }

        public NewsLoadTask(NewsAdapter newsAdapter) {
            adapter = newsAdapter;
        }
    }
}

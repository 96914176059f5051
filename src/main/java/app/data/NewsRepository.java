/*
 * Builds a News object from the stored context for each id the inherited search returns, in the
 * order the search gives them.
 */
package app.data;

import android.content.Context;

import com.alnefen.had.models.NewsModel;
import com.alnefen.had.unit.News;

import java.util.ArrayList;

/** The stored copy of the news, newest first. */
public class NewsRepository extends NewsModel {

    public Context context;

    public NewsRepository(Context context) {
        super(context);
        this.context = context;
    }

    public ArrayList<News> getAllNews() {
        ArrayList<News> news = new ArrayList<News>();
        // If search returns no ids, the method returns an empty list, not null.
        for (int id : search(null, null)) {
            news.add(new News(context, id));
        }
        return news;
    }
}

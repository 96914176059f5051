/*
 * Sorts news by comparing create-time strings in reverse lexical order, which matches time order
 * only for fixed-width formats.
 */
package app.news.adapter;

import com.alnefen.had.unit.News;

import java.util.Comparator;

// newest first
public class NewsDateComparator implements Comparator<News> {

    @Override
    public int compare(News news1, News news2) {
        return news2.getCreateTime().compareTo(news1.getCreateTime());
    }

    public NewsDateComparator(NewsAdapter.NewsLoadTask task) {
    }

}

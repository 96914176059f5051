/*
 * Inflates the news layout and binds its two lists to their adapters. Each adapter gets the
 * TextView set aside for its empty notice. The fragment loads no data of its own and only wires
 * views to adapters.
 */
package app.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.news.adapter.NewsAdapter;
import app.news.adapter.VideoAdapter;

import com.had.guesthouse.R;

/** MainPage's news page: the news list and the video list, each with its empty notice. */
public class NewsFragment extends Fragment {

    /**
     * Kept as fields so code holding the fragment can reach the adapters. Both are null until
     * onCreateView has run.
     */
    public NewsAdapter newsAdapter;
    public VideoAdapter videoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_page_news, container, false);
        newsAdapter = new NewsAdapter(getActivity(), (TextView) root.findViewById(R.id.newsEmpty));
        ((ListView) root.findViewById(R.id.newsListView)).setAdapter(newsAdapter);
        videoAdapter = new VideoAdapter(getActivity(), (TextView) root.findViewById(R.id.videoEmpty));
        ((ListView) root.findViewById(R.id.videoListView)).setAdapter(videoAdapter);
        return root;
    }
}

package app.news.adapter;

import com.alnefen.had.unit.News;

import java.util.Comparator;

// newest first
public class VideoDateComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		return ((News) obj2).getCreateTime().compareTo(
				((News) obj1).getCreateTime());
	}

	public VideoDateComparator(VideoAdapter.VideoLoadTask task) {
	}

}

/*
 * Downloads one hotel's image to its local map path on behalf of a DistrictDownloadTask. When
 * done, it advances that task's counter and posts overall progress. It reads the parent task's
 * context, adapter, counter i and hotels list, so every hotel's task reports to the same parent.
 */
package app.hotel.ui;

import com.google.android.gms.common.internal.Preconditions;

import android.os.AsyncTask;

import com.alnefen.had.unit.Hotel;
import com.alnefen.had.unit.ImageStoreLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class HotelImageDownloadTask extends AsyncTask<Void, String, Void> {

	public final DistrictDownloadTask districtTask;
	public final Hotel hotel;

	public HotelImageDownloadTask(DistrictDownloadTask districtTask, Hotel hotel) {
		super();
		this.districtTask = districtTask;
		this.hotel = hotel;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String imagePath = new ImageStoreLocation(this.districtTask.context).getMapPath(this.hotel);
		// up to three attempts; a missing or outdated image is downloaded again
		for (int i = 0; i < 3; i++) {
			try {
				// An existing file that isMapUpToDate accepts skips the download and reaches the
				// final break without retrying.
				if (!new File(imagePath).exists() || !this.districtTask.adapter.isMapUpToDate(imagePath, this.hotel)) {
					Preconditions.checkNotMainThread();
					InputStream in = new URL("https://assets.hotel-directory.example/" + this.hotel.getImagePath()).openStream();
					OutputStream out = new FileOutputStream(imagePath);
					byte[] buf = new byte[4096];
					while (true) {
						int len = in.read(buf);
						if (len == -1) {
							break;
						}
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					in.close();
					// The modification time is set to now, which isMapUpToDate can then check
					// against.
					new File(imagePath).setLastModified(System.currentTimeMillis());
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed attempt moves on to the next of the three; after the third failure the
				// task still reports progress.
				continue;
			}
			break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the main thread. Progress is completed hotels times 100 over the hotel count
		// with integer division, so 3 of 8 gives 37.
		this.districtTask.i++;
		DistrictDownloadTask.postProgress(this.districtTask, new String[]{"" + (this.districtTask.i * 100) / this.districtTask.hotels.size()});
	}
}

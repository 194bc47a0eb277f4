/*
 * Runs on the UI thread. It passes one bitmap to the loader's listener and, when fromCache is
 * true, stores it in the memory cache under url.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DisplayBitmapTask implements Runnable {
		
		final ListViewImageLoader owner;
		boolean fromCache;
		String url;
		Bitmap bitmap;
		ImageView view;


		public DisplayBitmapTask(ListViewImageLoader l, String url, Bitmap bmp, ImageView view, boolean fromCache) {
			this.owner = l;
			this.url = url;
			bitmap = bmp;
			this.view = view;
			this.fromCache = fromCache;
		}
		@Override
		public void run() {
			owner.display(bitmap, view);
			if (fromCache)
				owner.queue.put(url, bitmap);
		}
	}

/*
 * Receives entries evicted from the bitmap memory cache. For each bitmap that is not null and not
 * yet recycled, it writes a debug log line with its id.
 */
package unnamed;

import android.graphics.Bitmap;

class CacheEvictListener implements PairConsumer {

		final BitmapQueue queue;
		
		final ListViewImageLoader owner;
		
		CacheEvictListener(BitmapQueue queue, ListViewImageLoader owner) {
			this.queue = queue;
			this.owner = owner;
		}

		@Override
		public void accept(Object key, Object value) {
			onEvicted((String) key, (Bitmap) value);
		}

		public void onEvicted(String id, Bitmap bmp) {
			if (bmp != null && !bmp.isRecycled()) {
				Logger.debug(queue.owner.logTag, "Recycle bitmap for id: " + id);
			}
		}
	}

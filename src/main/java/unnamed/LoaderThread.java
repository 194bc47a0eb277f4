/*
 * Background worker that drains the loader's BitmapQueue. It waits on the queue's monitor while
 * nothing is pending or loading is paused, pops the newest request and drops it if the position
 * filter rejects it. It resolves the bitmap from memory, disk or network, falls back to the
 * placeholder, shapes it according to view tags and posts a DisplayBitmapTask to the UI thread.
 * The loop ends when stopped is set, on interrupt, or on any other Throwable, which is logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.ximalaya.subting.android.R;

class LoaderThread extends Thread {
	
	final ListViewImageLoader owner;
	
	/**
	 * volatile so a shutdown called from another thread is seen by the loop.
	 */
	private volatile boolean stopped = false;
	
	LoaderThread(ListViewImageLoader owner) {
		this.owner = owner;
	}
	

	public void shutdown() {
		synchronized (owner.queue) {
			owner.queue.notifyAll();
		}
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		try {
			while (!stopped) {
				// Thread waits until there are some images to load.
				if (owner.queue != null && (owner.queue.pendingCount() == 0 || !owner.loadingEnabled)) {
						synchronized (owner.queue) {
							// Waits with no timeout; it is woken by notifyAll in queueLoad,
							// setVisibleRange or shutdown.
							owner.queue.wait();
						}
				}
				
				// Conditions are checked again after waking, since the wake-up may come from a
				// range change or a shutdown.
				if (owner.queue != null && owner.queue.pendingCount() != 0 && owner.loadingEnabled) {
					// Thread needs to wake up at at some point. We take a photo
					// to be loaded.
					PhotoRequest photoToLoad = null;
					synchronized (owner.queue) {
						photoToLoad = owner.queue.pop();
					}
					if (photoToLoad != null) {
						// A rejected request is dropped, not pushed back. With startIndex 3 and
						// endIndex 7, positions 3 to 8 load, while 2 and 9 are skipped.
						if (!owner.loadAllVisible && owner.startIndex != owner.endIndex) {
							if (owner.startIndex > photoToLoad.position ||
									owner.endIndex + 1 < photoToLoad.position) {
								continue;
							}
						} else if (owner.loadAllVisible && owner.startIndex != 0 
								&& owner.endIndex != 0) {
							
							// In loadAllVisible mode, only the request at startIndex itself is
							// loaded.
							if (owner.startIndex != photoToLoad.position) {
								continue;
							}
						}
						// Do the photo loading
						boolean fromcache = false;
						// A memory cache hit leaves fromcache false. A bitmap from fetchBitmap
						// sets it true, so DisplayBitmapTask adds it to the memory cache.
						Bitmap bitmap = owner.queue.get(photoToLoad.url);
						if (bitmap == null) {
							bitmap = owner.fetchBitmap(photoToLoad.url);
							if (bitmap != null) {
								fromcache = true;
							}
						}
						
						if (bitmap == null) {
							// A view tagged with a default resource keeps that image, so no
							// placeholder is drawn over it.
							if(photoToLoad.view.getTag(R.id.queue_image_default_loading_resource) != null) {
								// Default resourced already
								continue;
							} else {
								if (owner.loadingBitmap == null && owner.activity != null) {
									owner.loadingBitmap = BitmapFactory.decodeResource(
											owner.activity.getResources(), 
											R.drawable.default_loading);
								}
								bitmap = owner.loadingBitmap;
							}
						}
						
						// The view's tag must still equal this url. A row view reused for another
						// item in the meantime is not updated.
						if (((String) photoToLoad.view.getTag()).equals(photoToLoad.url)) {
							if (photoToLoad.view.getTag(R.id.queue_image_view_circle) != null) {
								bitmap = owner.toCircle(bitmap);
							} else if (photoToLoad.view.getTag(R.id.queue_image_bitmap_decorator) != null) {
								bitmap = owner.decorateFrame(bitmap);
							} else if (photoToLoad.view.getTag(R.id.queue_image_bitmap_plus_icon) != null) {
								
							} else if (photoToLoad.view.getTag(R.id.queue_image_bitmap_shadow) != null) {
								
							}
							
							// activity is null after stop, so nothing is posted once the loader is
							// stopped.
							if (owner.activity != null)
								owner.activity.runOnUiThread(new DisplayBitmapTask(owner, 
										photoToLoad.url, bitmap, photoToLoad.view, fromcache));
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag that wait cleared.
			Thread.currentThread().interrupt();
		} catch (Throwable e) {
			android.util.Log.w(owner.logTag, e.getMessage(), e);
		}
	}
}

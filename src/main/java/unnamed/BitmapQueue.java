/*
 * Shared state between the UI side and the loader thread: a stack of pending PhotoRequests and a
 * capacity-bounded LRU map from url to Bitmap. The synchronized methods lock this object, which is
 * also the monitor the loader thread waits on and callers notify. Because the pending stack is
 * last-in first-out, the newest request is served first. get and put are not synchronized and rely
 * on the map itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

class BitmapQueue {
	
	final ListViewImageLoader owner;
	//Stack of photos to load
	private Stack pending;
	
	private Map cache;

	
	// Constructor
	public BitmapQueue(ListViewImageLoader owner, int capacity) {
		this.owner = owner;
		pending = new Stack();
		// Evicted entries are handed to CacheEvictListener.
		cache = ConcurrentEntryMap.create(EvictionPolicy.LRU, capacity, new CacheEvictListener(this, owner));
	}
	
	public Bitmap get(String id) {
		return (Bitmap) cache.get(id);
	}
	
	public synchronized void recycleAll() {
		Bitmap bitmap;
		for (Iterator it = cache.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			bitmap = (Bitmap)entry.getValue();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				Logger.debug(owner.logTag, "Recycle bitmap for id: " + (String) entry.getKey());
			}
			it.remove();
		}
	}
	
	//removes all instances of this ImageView
	public synchronized void removeRequestsFor(ImageView image){
		// j advances only when nothing was removed, because a removal shifts the later items down
		// into slot j.
		for(int j=0; j < pending.size();){
			if(((PhotoRequest)pending.get(j)).view==image) {
				pending.remove(j); 
			} else j++;
		}
	}
	
	public synchronized void push(PhotoRequest p) {
		pending.push(p);
	}
	
	/**
	 * An entry is stored only when StringUtils.isNotEmpty accepts the id and the bitmap is not
	 * null.
	 */
	public void put(String id, Bitmap bitmap) {
		if (StringUtils.isNotEmpty(id) && null != bitmap) {
			cache.put(id, bitmap);
		}
	}

	public synchronized int pendingCount() {
		return pending.size();
	}
	
	/**
	 * Popping an empty Stack throws, so callers check pendingCount first while holding the same
	 * lock.
	 */
	public synchronized PhotoRequest pop() {
		return (PhotoRequest)pending.pop();
	}
}

/*
 * Loads images for list rows off the UI thread. A caller tags an ImageView with its url and calls
 * displayImage, which shows a placeholder and pushes a request onto the shared BitmapQueue. A
 * single LoaderThread pops requests, gets each bitmap from the memory cache, the disk cache or the
 * network, and posts it back to the UI thread for the listener. The queue object is also the
 * monitor that thread waits on, so queueLoad, setVisibleRange and shutdown notify it. stop or
 * release recycles the bitmaps and ends the thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import com.ximalaya.subting.android.R;

public class ListViewImageLoader {
	
	/**
	 * When true and both range bounds are nonzero, the loader thread loads only requests whose
	 * position equals startIndex.
	 */
	public boolean loadAllVisible = false;
	
	int loadingResId = R.drawable.default_loading;
	
	BitmapQueue queue;

	/**
	 * The placeholder bitmap. The loader thread reads it and may redecode it after stop clears it,
	 * hence volatile.
	 */
	volatile Bitmap loadingBitmap;
	
	/**
	 * Created lazily by ResourceBitmapTask. It caches decoded placeholder bitmaps, other than the
	 * default one, keyed by resource id.
	 */
	volatile ConcurrentHashMap loadingTasks;
	
	/**
	 * Set by setVisibleRange. When the two values are equal, the loader thread turns off range
	 * filtering.
	 */
	int startIndex, endIndex;
	
	private File cacheDir;
	
	private BitmapListener listener;
	
	Activity activity;
	
	String logTag = "ListViewImageLoader";
	
	public ListViewImageLoader(Activity activity) {
		this(activity, 10);
	}
	
	/**
	 * Field initializers run before this body, so loaderThread already exists when its priority is
	 * set.
	 */
	public ListViewImageLoader(Activity activity, int count) {
		this.activity = activity;
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		// Make background thread low priority, to avoid affecting UI performance
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Images are cached on external storage when it is mounted, otherwise in the
			// activity's private cache directory.
			cacheDir = new File(Environment.getExternalStorageDirectory(), 
					"/subting/images");
		} else {
			cacheDir = activity.getCacheDir();
		}
			
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			File[] files = cacheDir.listFiles();
			long total = 0;
			for (int i = 0; files != null && i < files.length; i++) {
				total += files[i].length();
			}
			// Only the directory's direct children are summed. Past 50 * 1024 * 1024 = 52,428,800
			// bytes, the whole directory is emptied rather than trimmed.
			if (total > 50 * 1024 * 1024) {
				clearCacheDir();
			}
		}
		
		// count sets the memory cache capacity, 10 when the one-argument constructor is used.
		queue = new BitmapQueue(this, count);
		
		loadingBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.default_loading);
	}

	
	/**
	 * There is one thread per loader. queueLoad starts it only while it is still NEW, so after
	 * shutdown it is never started again.
	 */
	private LoaderThread loaderThread = new LoaderThread(this);
    
    /**
     * Called on the UI thread by DisplayBitmapTask. The result is dropped when no listener is set
     * or the thread has been stopped.
     */
    void display(Bitmap bitmap, ImageView view) {
		if (listener != null && loaderThread != null && !loaderThread.isStopped())
			listener.onBitmapLoaded(bitmap, view);
	}
	
	/**
	 * Copies in 1024-byte chunks until end of stream; a failed read or write is thrown to the
	 * caller.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;) {
          int count=is.read(bytes, 0, buffer_size);
          if(count==-1)
              break;
      		os.write(bytes, 0, count);
        }
    }
	
	/**
	 * Crops the centered square of the shorter side and masks it with a rounded rect whose radius
	 * is half the side, which makes a circle. It then strokes a black circle 5 px wide on top. For
	 * 120x80, roundPx is 40, the source columns are 20 to 100 and the output is 80x80.
	 */
	final Bitmap toCircle(Bitmap bitmap) {
		int left, top, right, bottom, width, height;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		float roundPx;
		float dx = 0;
		float dy = 0;
		Rect src, dst;
		
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dx = 0;
		} else {
			roundPx = height / 2;
			// Integer division happens before the float conversion. For 121x80, clip is 20 and
			// right is 101, so 81 source columns are scaled into 80.
			float clip = (width - height) / 2;
			left = (int) clip;
			right = (int) (width - clip);
			top = 0;
			bottom = height;
			width = height;			
			dx = 0;
		}
		
		Bitmap bitmapOutput = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapOutput);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		src = new Rect(left, top, right, bottom);
		dst = new Rect((int)dx, (int)dy, (int)(dx + width), (int)(dy + height));
		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the circle was already drawn, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		
		// ============ border =================
		paint.setAntiAlias(true);
		
		paint.setStrokeWidth(5f);
	    paint.setColor(0xFF000000);
	    paint.setStyle(Paint.Style.STROKE);
	    canvas.drawCircle(canvas.getWidth() / 2, 
	            canvas.getHeight() / 2, 
	            canvas.getHeight() / 2, 
	            paint);

		return bitmapOutput;
	}

	/**
	 * Old requests for the same view are removed first, so a reused row view loads only its latest
	 * url. notifyAll then wakes the waiting loader thread.
	 */
	private void queueLoad(String url, ImageView view, int position) {
		// This ImageView might have been used for other images, so we clear
		// the queue of old tasks before starting.
		synchronized (queue) {
			queue.removeRequestsFor(view);
		}
		PhotoRequest photoRequest = new PhotoRequest(this, url, view, position);
		synchronized (queue) {
			queue.push(photoRequest);
			queue.notifyAll();
		}
		// Start thread if it's not started yet
		Thread.State state = loaderThread.getState();
		if (state == Thread.State.NEW) {
			loaderThread.start();
		}
	}
	
	 /**
	  * Copies the bitmap into a new ARGB_8888 bitmap of the same size and draws a resource bitmap
	  * centered on top. An overlay larger than the image gets negative offsets and is cropped.
	  */
	 public Bitmap decorateFrame(Bitmap bitmap) {
		 Bitmap res = Bitmap.createBitmap(
				 bitmap.getWidth(), 
				 bitmap.getHeight(), 
				 Bitmap.Config.ARGB_8888
			 );
		 
		 Canvas c = new Canvas(res);
		 Paint p = new Paint();
		 p.setAntiAlias(true);
		 c.save();
		 c.drawBitmap(bitmap, 0, 0, p);
		 c.restore();
		 
		 bitmap = BitmapFactory.decodeResource(this.activity.getResources(), 2130837693);
		 c.save();
		 c.drawBitmap(bitmap, 
				 (c.getWidth() - bitmap.getWidth()) / 2, 
				 (c.getHeight() - bitmap.getHeight()) / 2, 
				 p);
		 c.restore();
		 
		 return res;
	 }

	//decodes image and scales it to reduce memory consumption
	public Bitmap decodeFile(File f){
		Bitmap bitmap = null; 
		try {
			//decode image size
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image dimensions, without allocating pixels.
			opts.inJustDecodeBounds = true;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, opts);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}
			}

			//Find the correct scale value.
			final int REQUIRED_SIZE = 70;
			int width_tmp = opts.outWidth, height_tmp = opts.outHeight;
			int scale = 1;
			while(true){
				if(width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale += 0.5;
			}

			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis1 = new FileInputStream(f);
			try {
				bitmap = BitmapFactory.decodeStream(fis1, null, o2);
			} finally {
				if (fis1 != null) {
					try {
						fis1.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (FileNotFoundException e) {
		} catch(OutOfMemoryError err)	{
			// Running out of memory returns null instead of crashing the loader thread. A missing
			// file also returns null, which tells fetchBitmap to download.
			err.printStackTrace();
		}
		
		return bitmap;
	}

	/**
	 * The disk cache file is named after the hash of the url's path part. A readable local file is
	 * returned as is; otherwise the url is downloaded into that file and decoded again.
	 */
	public Bitmap fetchBitmap(String url)	{
		Bitmap bitmap=null;
		String[] ss = url.split("^(http://)([\\w\\.]+/{1})");
		String id = ss != null && ss.length > 1 ? ss[1] : url;
		// hashCode can be negative, giving names like "-123". Two ids with the same hash share one
		// file.
		int hash = id.hashCode();
		File f = new File(cacheDir, String.valueOf(hash));
		
		// Is the bitmap in local storage?
		bitmap = decodeFile(f);
		// An empty url returns whatever the local decode gave, without any network access.
		if(bitmap != null || "".equals(url))
			return bitmap;

		// Download bitmap to local storage
		InputStream is = null;
		OutputStream os = null;
		try {
			URL imageUrl = new URL(url);
			is = imageUrl.openStream();
			// The stream is written straight into the cache file, then decoded through decodeFile
			// with the same down-sampling.
			os = new FileOutputStream(f);
			copyStream(is, os);
			bitmap = decodeFile(f);
			return bitmap;
		} catch(Exception ex){
			Log.w(logTag, "decode photo: " + url + ", cuased by " + ex.getMessage(), ex);
			ex.printStackTrace();
			// A partial download is not kept in the cache.
			f.delete();
			return null;
		}finally{
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}
	}
	
	/**
	 * Pending requests are kept. The loader thread waits once it next checks loadingEnabled.
	 */
	public void pause() {
		loadingEnabled = false;
	}
	
	/**
	 * Cleared by pause and set by setVisibleRange. The loader thread reads it on every loop
	 * iteration.
	 */
	boolean loadingEnabled=true;
	
	/**
	 * The new placeholder is assigned before the old one is recycled, so the field never points to
	 * a recycled bitmap.
	 */
	public void setLoadingImage(int resId) {
		if (loadingResId != resId) {
			loadingResId = resId;
			Bitmap old = loadingBitmap;
			loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
			if (old != null && !old.isRecycled())
				old.recycle();
		}
	}
	
	/**
	 * Re-enables loading after pause and wakes the loader thread so it checks pending requests
	 * against the new range.
	 */
	public void setVisibleRange(int start, int end) {
		loadingEnabled = true;
		startIndex = start;
		endIndex = end;
		synchronized (queue) {
			queue.notifyAll();
		}
	}
	
	public void setListener(BitmapListener l) {
		this.listener = l;
	}
	
	
	public void displayImage(String url, ImageView imageView, int pos)	{
		displayImageWithDefault(url, imageView, pos, loadingResId);
	}
	
	/**
	 * With a null url or an untagged view, only the placeholder is shown and nothing is queued.
	 * Either way, the placeholder is skipped when the view already carries the
	 * default-loading-resource tag.
	 */
	public void displayImageWithDefault(String url, ImageView imageView, int pos, int defResId)	{
		if (url == null || imageView.getTag() == null) {
			if(imageView.getTag(R.id.queue_image_default_loading_resource) == null) {
				// Default resource
				loadResource(defResId, imageView);
			}
			return;
		}
		queueLoad(url, imageView, pos);
		if(imageView.getTag(R.id.queue_image_default_loading_resource) == null) {
			loadResource(defResId, imageView);
		}
	}
	
	/**
	 * Decoding runs on the caller's thread; only the display is posted to the UI thread.
	 */
	private void loadResource(int resId, ImageView view) {
		new ResourceBitmapTask(this, resId, view).execute();
	}
	
	/**
	 * The order is: drop the activity, so the loader thread stops posting; recycle the
	 * placeholder; recycle and remove every cached bitmap; then wake and stop the thread.
	 */
	public void stop(boolean gc) {
		Logger.debug(logTag, "STOP the photo queue thread");
		// Help gc doing its job
		activity = null;
		Bitmap old = loadingBitmap;
		loadingBitmap = null;
		if (old != null && !old.isRecycled()) {
			old.recycle();
		}
		
		// Then the controller
		if (queue != null)
			queue.recycleAll();
		if (loaderThread != null)
			loaderThread.shutdown();
		
		if (gc) {
			System.gc();
		}
	}
	
	 
	public void release()	{
		stop(true);
	}
	
	
	public void clearCacheDir() {
		File[] files=cacheDir.listFiles();
		// listFiles returns null when the path is not a readable directory.
		if (files == null) return;
		for(File f:files)
			f.delete();
	}
	
	/**
	 * Runs stop without forcing a collection when the loader is garbage collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		stop(false);
	}
	
}

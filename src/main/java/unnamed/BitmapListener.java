package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives each bitmap for a view on the UI thread.
 */
public interface BitmapListener {

	// Called when retrieve an image 
	public abstract void onBitmapLoaded(Bitmap bitmap, ImageView view);
	
}

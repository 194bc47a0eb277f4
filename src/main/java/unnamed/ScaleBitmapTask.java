/*
 * Builds a reflected copy of a cover bitmap off the UI thread and sets it on an ImageView. execute
 * takes the source bitmap and then the target view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ximalaya.subting.android.view.PlayerActivity;

public class ScaleBitmapTask extends AsyncTask<Object, Void, Bitmap>{
	
	Bitmap bitmap;
	ImageView imageView;
	final PlayerActivity activity;
	
	ScaleBitmapTask(PlayerActivity activity){
		this.activity = activity;
	}
	
    protected Bitmap loadCover(Object... params){
    	bitmap = (Bitmap)params[0];
        imageView = (ImageView)params[1];
        // The view is kept in a field so showCover, run from onPostExecute on the UI thread, can
        // reach it.
        return PlayerActivity.createReflectedBitmap(activity, bitmap);
    }
    
    protected void showCover(Bitmap cover){
    	// A null result leaves the view's current image unchanged.
    	if(cover != null && imageView != null){
			imageView.setImageBitmap(cover);
		}
    }
	
    @Override
	protected Bitmap doInBackground(Object... params) {
		return loadCover(params);
	}
    
    @Override
    protected void onPostExecute(Bitmap result) {
    	showCover(result);
    }
}

/*
 * Takes a bitmap the image loader has finished loading and sets it straight onto the ImageView it
 * was loaded for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumImageCallback implements BitmapListener {
    final AlbumTrackAdapter adapter;
    AlbumImageCallback(AlbumTrackAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
    }
}

/*
 * Bitmap-load callback that shows each loaded bitmap in the ImageView handed back with it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ximalaya.subting.android.view.AlbumActivity;

public class BitmapImageSetter implements BitmapListener {

    final AlbumActivity activity;

    public BitmapImageSetter(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}

/*
 * Puts each bitmap that the DownloadAdapter's image loader finishes into the ImageView it was
 * requested for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetCallback implements BitmapListener
{


    ImageSetCallback(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    final DownloadAdapter adapter;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
    {
        imageview.setImageBitmap(bitmap);
    }
}

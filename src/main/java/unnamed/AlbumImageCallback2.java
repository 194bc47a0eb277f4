package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a loaded bitmap onto its image view without a tag check.
 */
class AlbumImageCallback2 implements BitmapListener
{

    AlbumImageCallback2(AlbumListAdapter3 adapter) {
        this.adapter = adapter;
    }

    final AlbumListAdapter3 adapter;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
    {
        imageview.setImageBitmap(bitmap);
    }
}

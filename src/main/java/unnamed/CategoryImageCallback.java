/*
 * Sets each bitmap delivered by CategoryListAdapter's image loader on the ImageView it was
 * requested for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class CategoryImageCallback implements BitmapListener
{

    CategoryImageCallback(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    final CategoryListAdapter adapter;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
    {
        imageview.setImageBitmap(bitmap);
    }
}

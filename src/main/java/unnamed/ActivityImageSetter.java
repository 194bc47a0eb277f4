/*
 * Bitmap callback that puts a finished bitmap straight into the ImageView it was loaded for, with
 * no scaling, size check or tagging.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ximalaya.subting.android.view.OtherActivity;

/**
 * ImageSetter implementation for OtherActivity
 */
public class ActivityImageSetter implements BitmapListener {
    final OtherActivity activity;

    public ActivityImageSetter(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}

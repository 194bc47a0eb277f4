/*
 * Bitmap callback for player cover images that either scales the bitmap in the background or shows
 * it as loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.PlayerActivity;

public class LargeCoverImageSetter implements BitmapListener {
    final PlayerActivity activity;

    public LargeCoverImageSetter(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        // Only views tagged as the current player item, on screens wider than 480 px, go through
        // ScaleBitmapTask. The running task is stored on the activity. Every other bitmap is set
        // directly.
        if (imageView.getTag(R.id.player_currentitem_tag) != null && PlayerActivity.getScreenWidth(activity) > 480) {
            PlayerActivity.setPlayTask(activity, new ScaleBitmapTask(activity).execute(bitmap, imageView));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}

/*
 * Caches one row's cover image and two text views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumListHolder {
	ImageView cover;
	TextView title;
	TextView tracks;
}

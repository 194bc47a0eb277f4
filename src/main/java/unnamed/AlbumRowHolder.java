/*
 * Caches one row's views, kept as the row's tag by CategoryListAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumRowHolder {
	ImageView cover;
	TextView  title;
	ImageView badge;
	TextView  subtitle;
	TextView trackCount;
}

/*
 * Holds one row's icon, title and badge views for the two-icon menu.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class TwoIconViewHolder {
	ImageView icon;
	TextView title;
	ImageView badge;
}

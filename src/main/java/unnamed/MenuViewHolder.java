/*
 * Holds one menu row's icon, title and badge views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
	ImageView icon;
	TextView title;
	ImageView badge;
}

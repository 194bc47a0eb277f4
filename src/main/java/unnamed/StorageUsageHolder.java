/*
 * Holds one storage row's icon, label, arrow and size text views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class StorageUsageHolder {
	ImageView icon;
	TextView label;
	ImageView arrow;
	TextView sizeText;
}

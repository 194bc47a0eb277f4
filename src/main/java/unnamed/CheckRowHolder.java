/*
 * Row views for CheckListAdapter, stored as the row's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class CheckRowHolder {
	TextView title;
	CheckBox checkBox;
}

/*
 * Holds the views of one used-space row, stored in the row's tag so recycled rows skip the
 * lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class UsedSpaceViewHolder {
	TextView titleView;
	TextView valueView;
	View iconView;
	final UsedSpaceAdapter adapter;

	UsedSpaceViewHolder(UsedSpaceAdapter adapter) {
		this.adapter = adapter;
	}
}

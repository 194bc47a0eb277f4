/*
 * Keeps one inflated row per position in viewCache, keyed by the boxed position, and ignores
 * convertView. Each newly built row gets a CheckBoxClickListener that writes clicks back into
 * items. getView copies the item's checked flag into the box whenever the item has a label, so the
 * OptionItem list holds the state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import com.ximalaya.subting.android.R;

/**
 * Shows a list of OptionItem entries, one check box per row, bound to each entry's checked flag.
 */
public class CheckListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List items;
    /**
     * Raw map from Integer position to row View. Entries are never removed, so a position keeps
     * its first row view and listener for the adapter's whole lifetime.
     */
    HashMap viewCache = new HashMap();

	public CheckListAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckRowHolder holder;

		// row views are cached per position instead of being recycled
		if (viewCache.get(position) == null) {
			holder = new CheckRowHolder();
			convertView = inflater.inflate(R.layout.alarm_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.alarm_time);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.alarm_checkbox);

			convertView.setTag(holder);

            viewCache.put(position, convertView);

			// The listener captures this position, so a cached row always writes to the same index
			// of items.
			holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
		}
		else
		{
			convertView = (View) viewCache.get(position);
			holder = (CheckRowHolder) convertView.getTag();
		}

        final OptionItem state = (OptionItem) getItem(position);
        
        // A row whose label is null keeps whatever title and check state it had before.
        if (state.getLabel() != null) {
            holder.title.setText(state.getLabel());
            holder.checkBox.setChecked(((OptionItem)items.get(position)).isChecked());
        }

		return convertView;
	}

}

/*
 * Shows a settings list whose first OptionItem is a master switch: while it is enabled all items
 * are listed, otherwise only item 0. Row views are cached per position instead of recycled; row 0
 * carries the switch wired to PlanTerminateSwitchListener and other rows show a check mark.
 * refresh posts a message that SettingsHandler turns into notifyDataSetChanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.SlipSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.ximalaya.subting.android.R;

public class SettingsAdapter extends BaseAdapter {
	List items;
	List visibleItems;
	private LayoutInflater inflater;
	Activity activity;
	/**
	 * Row views keyed by position; each position is inflated once and reused regardless of
	 * convertView.
	 */
	HashMap viewCache = new HashMap();
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the adapter.
	 */
	private Handler handler = new SettingsHandler(this);
	
	public SettingsAdapter(Activity activity, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		// Item 0 must be an OptionItem; the visible list follows its enabled flag.
		if (((OptionItem)items.get(0)).isEnabled()) {
			visibleItems = items;
		} else {
			visibleItems = new ArrayList();
			visibleItems.add(items.get(0));
		}
	}
	
	/**
	 * Can be called from another thread; the refresh itself runs on the handler's looper.
	 */
	public void refresh() {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}


	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsHolder holder;
		
		View view = (View) viewCache.get(position);
		if (view == null) {
			holder = new SettingsHolder();
			view = inflater.inflate(R.layout.setting_row, null);
			holder.title = (TextView) view.findViewById(R.id.setting_title);
			holder.toggle = (SlipSwitch) view.findViewById(R.id.toggle);
			holder.toggle.setBitmaps(R.drawable.toggle_background, R.drawable.toggle_background, R.drawable.toggle_button);
			holder.toggle.setLabels(new String[] {"ON", "OFF"});
			holder.check = (ImageView) view.findViewById(R.id.check);
			if (position == 0) {
				holder.toggle.setVisibility(View.VISIBLE);	
				holder.check.setVisibility(View.INVISIBLE);	
				// The initial switch state comes from item 0; afterwards the cached view keeps the
				// switch's own state.
				holder.toggle.setChecked(((OptionItem)items.get(position)).isEnabled());
				holder.toggle.setSlipListener(new PlanTerminateSwitchListener(this));
			} else {
				holder.toggle.setVisibility(View.INVISIBLE);
				view.setTag(holder);
				viewCache.put(position, view);
			}
			view.setTag(holder);
			viewCache.put(position, view);
		} else {
			holder = (SettingsHolder) view.getTag();
		}

		OptionItem state = (OptionItem) getItem(position);
		holder.title.setText(state.getLabel());
		// Rows past 0 exist only while all items are visible, so items and visibleItems agree on
		// the index.
		if (position > 0) {
			if (((OptionItem)items.get(position)).isChecked()) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				holder.check.setVisibility(View.INVISIBLE);
			}
		}
		
		return view;
	}


}

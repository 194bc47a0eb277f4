/*
 * Menu list adapter that pairs each label with one of two icons, both decoded once in the
 * constructor. Each getView call inflates a fresh row and fills its title and icon, and for the
 * second position it also hides the badge.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.R;

public class TwoIconAdapter extends BaseAdapter {

	private Bitmap icon0;
	private Bitmap icon1;
	
	private LayoutInflater inflater;
	private String[] labels;
	
	public TwoIconAdapter(Context context, String[] labels) {
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
		
		icon0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_item_listen_to_me);
		icon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_item_info);
	}
	
	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoIconViewHolder holder = new TwoIconViewHolder();
		// convertView is ignored and a new row is inflated every time; the holder stored as its
		// tag is not read back here.
		convertView = inflater.inflate(R.layout.menu_item, null);
		holder.icon = (ImageView) convertView.findViewById(R.id.menuIconImageView);
		holder.title = (TextView)convertView.findViewById(R.id.menuTitleTextView);
		holder.badge = (ImageView) convertView.findViewById(R.id.menuBadgeImageView);
		
		String label = labels[position];
		if(label != null) {
			holder.title.setText(label);
			// Position 0 sets its icon but leaves the badge as inflated, and only position 1 hides
			// the badge. Later positions and null labels keep the layout's defaults.
			switch (position) {
			case 0:
				holder.icon.setImageBitmap(icon0);
				break;
			case 1:
				holder.icon.setImageBitmap(icon1);
				holder.badge.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		
		convertView.setTag(holder);
		
		return convertView;
	}

}

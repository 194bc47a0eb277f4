/*
 * Adapter for a menu list that pairs each label with one of four icons chosen by position. The
 * icons are decoded once in the constructor and shared by every row. Each getView call builds a
 * fresh row and fills its title, icon and badge.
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

public class MenuAdapter extends BaseAdapter{

	private Bitmap icon0;
	private Bitmap icon1;
	private Bitmap icon2;
	private Bitmap icon3;
	private LayoutInflater inflater;
	private String[] labels;
	
	
	public MenuAdapter(Context context, String[] labels) {
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
		
		// Decoding here means each bitmap is made once per adapter rather than once per row; icon2
		// and icon3 come from the same drawable.
		icon0 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.menu_item_0016);
		icon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.menu_item_setting);
		icon2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.menu_item_review);
		icon3 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.menu_item_review);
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
		MenuViewHolder holder = new MenuViewHolder();
		
		// convertView is always replaced by a newly inflated row, and the holder stored as its tag
		// below is never read back in this class.
		convertView = inflater.inflate(R.layout.menu_item, null);
		holder.icon = (ImageView) convertView.findViewById(R.id.menuIconImageView);
		holder.title = (TextView) convertView.findViewById(R.id.menuTitleTextView);
		holder.badge = (ImageView) convertView.findViewById(R.id.menuBadgeImageView);
		
		String label = labels[position];
		// A null label leaves the row as inflated, with no change to its title, icon or badge.
		if(label != null) {
			holder.title.setText(label);
			// Positions 0 to 3 each get their own icon and a hidden badge. A row at position 5,
			// for example, keeps the layout's default icon and badge.
			switch (position) {
			case 0:
				holder.icon.setImageBitmap(icon0);
				holder.badge.setVisibility(View.GONE);
				break;
			case 1:
				holder.icon.setImageBitmap(icon1);
				holder.badge.setVisibility(View.GONE);
				break;
			case 2:
				holder.icon.setImageBitmap(icon2);
				holder.badge.setVisibility(View.GONE);
				break;
			case 3:
				holder.icon.setImageBitmap(icon3);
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

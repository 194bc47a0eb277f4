/*
 * Shows one row per AlbumInfo with its title, track count and small cover. The constructor sets
 * the inherited image loader's placeholder image and cover callback. getView requests each cover
 * from that loader. Rows are recycled through a holder kept in each row view's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import com.ximalaya.subting.android.R;

public class AlbumListAdapter extends ImageLoadingAdapter {
	private List albums;
	private LayoutInflater inflater;
	
	public AlbumListAdapter(Activity activity, List albums) {
		super(activity);
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.albums = albums;
		this.imageLoader.setLoadingImage(R.drawable.empty_photo);
		this.imageLoader.setListener(new AlbumCoverCallback(this));
	}
	
	@Override
	public int getCount() {
		return albums.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.albums.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		AlbumListHolder holder;
		// A new row inflates the layout and caches its child views in a holder. A recycled row
		// reuses the holder from its tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new AlbumListHolder();
			
			convertView = inflater.inflate(R.layout.album_list_row, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.tracks = (TextView) convertView.findViewById(R.id.tracks);
			
			convertView.setTag(holder);
		} else {
			holder = (AlbumListHolder) convertView.getTag();
		}
		
		AlbumInfo album = (AlbumInfo) getItem(position);
		// A null album or a null title leaves the title view as it was.
		if (album != null && album.title != null) {
			holder.title.setText(album.title);
		}
		holder.tracks.setText("节目数 " + album.tracks);
		
		// Load cover image of the album 
		holder.cover.setTag(album.coverSmall);
		// The cover view carries the URL of the image meant for it, and that tag is set just
		// before the load request.
		imageLoader.displayImage(album.coverSmall, holder.cover, position + 1);

		return convertView;
	}
	
}

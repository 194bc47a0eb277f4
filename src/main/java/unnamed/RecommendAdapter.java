/*
 * Lists ShareContent entries: getView binds each entry's fields to a recycled row, asks the image
 * loader for its cover and attaches a click listener to the action button. setItems supplies the
 * list; getCount returns zero while it is null.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.RecommendActivity;

import java.util.List;
import com.ximalaya.subting.android.R;

public class RecommendAdapter extends ImageLoadingAdapter {
	public List items;
	private LayoutInflater inflater;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call.
	 */
	RowHolder holder;
	public RecommendActivity activity;
	
	public RecommendAdapter(Activity activity) {
		super(activity);
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.activity = (RecommendActivity) activity;
		// Replaces the loader made by the superclass constructor, then sets its placeholder image
		// and bitmap callback.
		this.imageLoader = new ListViewImageLoader(activity);
		this.imageLoader.setLoadingImage(R.drawable.sprite_user_item);
		this.imageLoader.setListener(new RecommendCoverCallback(this));
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	@Override
	public int getCount() {
		return items==null?0:items.size();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			Logger.debugIf("getView", "convertView null", true);
			holder = new RowHolder(this);
			
			convertView = inflater.inflate(R.layout.recommend_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			holder.title= (TextView) convertView.findViewById(R.id.recommend_title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.actionButton);
			
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		
		ShareContent content = (ShareContent) getItem(position);
		// Without a link no image is requested for this row.
		if (content.link != null) {
			holder.cover.setTag(content.link);
			imageLoader.displayImage(content.link, holder.cover, position + 1);
		}
		holder.title.setText(content.imageUrl);
		holder.info.setText(content.description);
		// A new listener per bind captures the current position for the button.
		holder.actionButton.setOnClickListener(new RecommendClickListener(this, position));

		return convertView;
	}

	
}

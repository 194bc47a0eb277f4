/*
 * Groups downloaded tracks by album and shows one row per album. setTracks and removeTrack rebuild
 * albumKeys, which fixes row order, and albumMap, which maps each key to its tracks; getView reads
 * both by row position and shows the first track's cover and album title plus the track count.
 * Each row gets a touch listener that records coordinates in the shared touch fields and opens a
 * confirm dialog whose positive button deletes the album's tracks. releaseResources nulls the
 * lists and the activity, so it must be the last call.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.DownloadSoundsActivity;
import com.ximalaya.subting.android.view.myview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.ximalaya.subting.android.R;

public class DownloadAlbumAdapter extends ImageLoadingAdapter {

	private List tracks;
	public List albumKeys;
	public Map albumMap;
	/**
	 * Key for tracks whose album id string is empty; that group is always listed first.
	 */
	private final String unnamedAlbumKey = "0x-1";
	DownloadSoundsActivity activity;
	/**
	 * Coordinates of the last touch down and up on any row, written by AlbumDeleteTouchListener to
	 * tell a tap from a drag.
	 */
	float touchDownX;
	float touchDownY;
	float touchUpX;
	float touchUpY;
	
	public DownloadAlbumAdapter(DownloadSoundsActivity downloadsoundsactivity) {
		super(downloadsoundsactivity);
		activity = downloadsoundsactivity;
		imageLoader.setListener(new DownloadAlbumCoverCallback(this));
	}

	private void showDeleteDialog(int i) {
		(new android.app.AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.all_delete)).setMessage("\u662f\u5426\u9700\u8981\u5220\u9664\u8be5\u4e13\u8f91\u7684\u6240\u6709\u58f0\u97f3?").setNegativeButton("\u53d6\u6d88", new AlbumDeleteCancelListener(this)).setPositiveButton("\u786e\u5b9a", new AlbumDeleteConfirmListener(this, i)).create().show();
	}

	// Lets the row touch listener open the delete dialog
	static void showDeleteDialogFor(DownloadAlbumAdapter adapter, int i) {
		adapter.showDeleteDialog(i);
	}

	/**
	 * Rebuilds both structures from scratch, so keys and map stay the same size and rows follow
	 * the order in which albums first appear in tracks; e.g. album ids 5, 7, 5 give keys [5, 7]
	 * with lists of 2 and 1 tracks. If tracks is null the previous map and keys are kept.
	 */
	private void rebuildAlbumMap() {
		if (tracks != null) {
			albumMap = new HashMap();
			albumKeys = new ArrayList();
			Iterator iterator = tracks.iterator();
			while (iterator.hasNext()) {
				
				Track track = (Track) iterator.next();
				String s = String.valueOf(track.albumId);
				if (StringUtils.isEmpty(s))
					s = "0x-1";
				if (albumMap.containsKey(s)) {
					((List) albumMap.get(s)).add(track);
				} else
				if (!s.equals("0x-1"))
				{
					ArrayList arraylist = new ArrayList();
					arraylist.add(track);
					albumMap.put(s, arraylist);
					albumKeys.add(s);
				}
				else{
					ArrayList arraylist = new ArrayList();
					arraylist.add(track);
					albumMap.put("0x-1", arraylist);
					albumKeys.add(0, "0x-1");
				}
			}
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		tracks = null;
		albumMap = null;
		activity = null;
		albumKeys = null;
	}

	/**
	 * Removes the last track with a matching id, then regroups and refreshes even when nothing
	 * matched.
	 */
	public void removeTrack(long trackId) {
		if (tracks != null) {
			Object match = null;
			Iterator iterator = tracks.iterator();

			while (iterator.hasNext()) {
				Track track = (Track) iterator.next();
				if (track.trackId == trackId)
					match = track;
			}
			
			if (match != null) {
				tracks.remove(match);
			}
			rebuildAlbumMap();
			notifyDataSetChanged();
		}

	}

	public void setTracks(List list) {
		tracks = list;
		rebuildAlbumMap();
	}

	/**
	 * Row count is the number of albums, zero before setTracks or after release.
	 */
	@Override
	public int getCount() {
		return albumMap != null ? albumMap.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		DownloadAlbumHolder downloadalbumholder;
		if (view == null) {
			downloadalbumholder = new DownloadAlbumHolder(this);

			view = activity.getLayoutInflater().inflate(R.layout.download_album_item, null);
			downloadalbumholder.cover = (RoundedImageView) view.findViewById(R.id.cover);
			downloadalbumholder.titleView = (TextView) view.findViewById(R.id.album_title);
			downloadalbumholder.trackCountView = (TextView) view.findViewById(R.id.track_count);
			downloadalbumholder.badge = (ImageView) view.findViewById(R.id.badge);

			view.setTag(downloadalbumholder);
		} else {
			downloadalbumholder = (DownloadAlbumHolder) view.getTag();
		}
		String s = (String) albumKeys.get(i);
		List list = (List) albumMap.get(s);
		if (s.equals("0x-1")) {
			downloadalbumholder.titleView.setText("\u672A\u547D\u540D\u4E13\u8F91");
			downloadalbumholder.nameView.setText("\u672A\u547D\u540D");
			downloadalbumholder.cover.setImageResource(R.drawable.empty_photo);
		} else {
			// A named album's group is created with one track and never emptied by a rebuild, so
			// its first track supplies the cover URL and album title.
			Track track = (Track) list.get(0);
			downloadalbumholder.cover.setTag(track.coverSmall);
			downloadalbumholder.cover.setTag(R.id.trackid, Boolean.TRUE);
			imageLoader.displayImageWithDefault(track.coverSmall,
					downloadalbumholder.cover, i, R.drawable.empty_photo);
			downloadalbumholder.titleView.setText(track.albumTitle);
		}
		downloadalbumholder.trackCountView.setText((new StringBuilder("\u8282\u76EE\u6570\uFF1A"))
				.append(list.size()).toString());
		// A new touch listener is attached on every bind so a recycled row acts on the album now
		// at position i.
		view.setOnTouchListener(new AlbumDeleteTouchListener(this, i));
		return view;
	}

}

/*
 * Positive-button handler of the album delete dialog: it removes every track of the album at the
 * captured row position from the download manager, reports each track id to the activity and drops
 * it from the sound list, then removes the album from the adapter and refreshes both lists.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;

class AlbumDeleteConfirmListener implements DialogInterface.OnClickListener {

	final int position;

	final DownloadAlbumAdapter adapter;

	AlbumDeleteConfirmListener(DownloadAlbumAdapter downloadalbumadapter, int i)
	{
		this.adapter = downloadalbumadapter;
		this.position = i;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		DownloadTaskManager downloadManager = DownloadTaskManager.getInstance(this.adapter.activity.getApplicationContext());
		List list = (List)this.adapter.albumMap.get(this.adapter.albumKeys.get(this.position));
		DownloadAdapter downloadadapter = this.adapter.activity.getSoundAdapter();

		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Track state = (Track)iterator.next();
			downloadManager.removeTrack((SoundDownloadTask)state);
			this.adapter.activity.onProgressChanged(state.getTrackId());
			if (downloadadapter != null)
			{
				downloadadapter.items.remove(state);
			}
		}

		// The map entry is removed before the key, because removing the key first would shift the
		// list and look up the wrong album.
		this.adapter.albumMap.remove(this.adapter.albumKeys.get(this.position));
		this.adapter.albumKeys.remove(this.position);
		this.adapter.notifyDataSetChanged();

		if (downloadadapter != null)
		{
			downloadadapter.notifyDataSetChanged();
		}
		if (this.adapter.albumKeys == null || this.adapter.albumKeys.size() == 0)
		{
			this.adapter.activity.hideEmptyView();
		}
	}
}

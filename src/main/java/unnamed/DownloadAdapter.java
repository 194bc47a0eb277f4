/*
 * Lists download tracks for either DownloadSoundsActivity or DownloadSoundsAlbumActivity,
 * whichever built it. Each row shows the title, play count, duration, file size, cover and
 * download state. Each row also gets a TrackDeleteTouchListener, which records touch coordinates
 * in this adapter's shared fields and calls removeItem on a short tap. removeItem drops the track
 * from items, tells the owning activity, removes the task through DownloadTaskManager and
 * refreshes the list. setItems either adopts the caller's list or builds a filtered list of its
 * own.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.subting.android.view.DownloadSoundsActivity;
import com.ximalaya.subting.android.view.DownloadSoundsAlbumActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.ximalaya.subting.android.R;

public class DownloadAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * This is null until setItems is called, and getCount reports 0 meanwhile. When setItems is
     * called without filtering, it is the caller's own list object.
     */
    public List items;
    public ListViewImageLoader imageLoader;
    /**
     * At most one of these two fields is set, chosen by the constructor's instanceof checks;
     * removeItem picks its path according to whether downloadActivity is non-null.
     */
    private DownloadSoundsActivity downloadActivity = null;
    private DownloadSoundsAlbumActivity albumActivity = null;
    private int pendingPosition;

    public DownloadAdapter(Activity activity)
    {
        items = null;
        inflater = LayoutInflater.from(activity);
        if(activity instanceof DownloadSoundsActivity)
        {
            downloadActivity = (DownloadSoundsActivity)activity;
        } else
        if(activity instanceof DownloadSoundsAlbumActivity)
        {
            albumActivity = (DownloadSoundsAlbumActivity)activity;
        }
        pendingPosition = -1;
        imageLoader = new ListViewImageLoader(activity);
        imageLoader.setLoadingImage(R.drawable.ximalaya_loading);
        imageLoader.setListener(new ImageSetCallback(this));
    }

    /**
     * A null list or a position at or past the end returns without any change.
     */
    final void removeItem(int position)
    {
        if(items == null || items.size() <= position)
            return;
        Track track = (Track)items.get(position);
        items.remove(position);
        DownloadTaskManager manager;
        
        // The list screen is told the removed track's id, while the album screen receives the
        // Track itself; in both cases the manager comes from the activity's application context.
        if(downloadActivity != null)
        {
            manager = DownloadTaskManager.getInstance(downloadActivity.getApplicationContext());
            downloadActivity.onProgressChanged(track.getTrackId());
        } else
        {
            albumActivity.onTrackSelected(track);
            manager = DownloadTaskManager.getInstance(albumActivity.getApplicationContext());
        }
        
        // The cast requires every item given to this adapter to be a SoundDownloadTask, not just a
        // Track.
        manager.removeTrack((SoundDownloadTask)track);
        // Notifying after the removal lets the list redraw without the removed row.
        notifyDataSetChanged();
        if(items != null && items.size() == 0)
        {
        }
    }
    
    /**
     * With the filter, items becomes a list holding only tracks whose status is below 4. Without
     * the filter, items becomes the caller's list object itself, so later removeItem calls shrink
     * that list too.
     */
    public void setItems(List list, boolean onlyShowThoseNotDownloaded)
    {
        if(onlyShowThoseNotDownloaded) {
            // A list handed in earlier without the filter is the caller's: it is not cleared.
            if(items == null || items == list) {
                items = new ArrayList();
            }
            else {
                items.clear();
            }
            for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                Track track = (Track)iterator.next();
                // Status values below 4 pass the filter: a track with status 2 is kept and one
                // with status 4 is dropped.
                if(track.status < 4)
                    items.add(track);
            }
        } else {
            items = list;
        }
    }

    public int getCount()
    {
        if(items == null)
            return 0;
        else
            return items.size();
    }

    /**
     * There is no bounds check; callers must pass positions below getCount.
     */
    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(final int position, View convertView, ViewGroup viewgroup)
    {
        if(convertView == null)
        {
            Logger.debugIf("getView", "convertView null", true);
            // holder is a field that is reassigned on every call, so it refers to this row's views
            // only until the next getView call.
            holder = new DownloadRowHolder();
            convertView = inflater.inflate(R.layout.downloaded_album_item, null);
            holder.cover = (ImageView)convertView.findViewById(R.id.album_cover);
            holder.titleView = (TextView)convertView.findViewById(R.id.track_title);
            holder.playsView = (TextView)convertView.findViewById(R.id.play_count);
            holder.durationView = (TextView)convertView.findViewById(R.id.duration);
            holder.durationView = (TextView)convertView.findViewById(R.id.duration);
            holder.container = (LinearLayout)convertView.findViewById(R.id.download_container);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.download_img);
            holder.statusText = (TextView)convertView.findViewById(R.id.download_text);
            holder.percentText = (TextView)convertView.findViewById(R.id.download_percent);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.download_bar);
            holder.downloadedIcon = (ImageView)convertView.findViewById(R.id.downloaded_img);
            holder.sizeView = (TextView)convertView.findViewById(R.id.file_size);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.play_img);
            convertView.setTag(holder);
        } else
        {
            holder = (DownloadRowHolder)convertView.getTag();
        }

        final Track sound = (Track)getItem(position);
        // A playing track gets leading spaces before its title, shows downloadedIcon and uses the
        // downloaded background. Other tracks reset all three, which matters because rows are
        // recycled.
        if(sound.isPlaying())
        {
            holder.titleView.setText("      " + sound.getTitle()) ;
            holder.downloadedIcon.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.item_backgroud_downloaded);
        } else
        {
            holder.titleView.setText(sound.getTitle());
            holder.downloadedIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(R.drawable.item_backgroud);
        }
        holder.playsView.setText((new StringBuilder()).append("").append(sound.playtimes).toString());
        holder.durationView.setText(AppTools.formatDuration(sound.duration));
        // A 64 kbps size of 0 hides both the size text and the play icon; any other value is
        // formatted by AppTools.formatMegabytes.
        if(sound.mp3size_64 == 0L)
        {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.sizeView.setVisibility(View.INVISIBLE);
        } else
        {
            holder.sizeView.setText(AppTools.formatMegabytes(sound.mp3size_64));
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        // The cover is tagged with its URL before the loader is asked for it, and the loader gets
        // a one-based position, so row 0 passes 1.
        holder.cover.setTag(sound.coverSmall);
        Logger.debugIf("download_icon", (new StringBuilder()).append("====[").append(sound.getTitle()).append(": ").append(sound.coverSmall).append("]===").toString(), true);
        imageLoader.displayImage(sound.coverSmall, holder.cover, position + 1);
        final int percent = sound.getDownloadPercent();
        // A percent of 100 or more, or below 0, hides the whole download area; for example 100 and
        // -1 both hide it, while 37 shows it.
        if(percent >= 100 || percent < 0)
        {
            holder.container.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.INVISIBLE);
            holder.percentText.setVisibility(View.INVISIBLE);
        } else
        {
            // Within that range the status code picks the look: 0 shows download_waiting without a
            // bar, 1 shows the animated icon with bar and percent text (37 becomes "37%"), 2 shows
            // download_pause and 3 shows download_failed. Any other code hides the container.
            holder.progressBar.setVisibility(View.INVISIBLE);
            switch (sound.getDownloadStatus()) {
                case 0:
                    holder.container.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.percentText.setVisibility(View.INVISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.download_waiting);
                    holder.statusText.setText("\u7B49\u5F85\u4E0B\u8F7D");
                    break;
                case 1:
                    holder.container.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.percentText.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.default_download_anim);
                    holder.progressBar.setProgress(percent);
                    holder.statusText.setText("\u6B63\u5728\u4E0B\u8F7D");
                    holder.percentText.setText((new StringBuilder()).append(percent).append("%").toString());
                    break;
                case 2:
                    holder.container.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.percentText.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.download_pause);
                    holder.statusText.setText("\u6682\u505C");
                    break;
                case 3:
                    holder.container.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.percentText.setVisibility(View.INVISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.download_failed);
                    holder.statusText.setText("\u4E0B\u8F7D\u5931\u8D25");
                    break;
                default:
                    holder.container.setVisibility(View.GONE);
                    break;
            }
        }
        // A new touch listener on every call binds this view to its current position, so a
        // recycled view never removes the item it showed earlier.
        convertView.setOnTouchListener(new TrackDeleteTouchListener(this, position));
        pendingPosition = -1;
        return convertView;
    }

    /**
     * Down and up coordinates, written by whichever row's TrackDeleteTouchListener received the
     * event; a single set of fields serves all rows.
     */
    float downX;
    float downY;
    float upX;
    float upY;
    DownloadRowHolder holder;
}

/*
 * Binds a list of Track objects to album rows and loads each cover through the inherited
 * imageLoader. The constructor wires the pull-to-refresh list and the image loader back to this
 * adapter through two listeners. getView reuses row views through a holder and attaches a fresh
 * touch listener that carries the row's position. playItem passes a track to the shared
 * DownloadRequestManager.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import java.util.List;

public class AlbumTrackAdapter extends ImageLoadingAdapter {

    private LayoutInflater inflater;
    /**
     * Holds Track objects; getView and playItem cast each element to Track.
     */
    private List items;
    public Activity activity;
    PullToRefreshListView listView;

    //down的x，y坐标
    float touchDownX;
    float touchDownY;

    //up的x，y坐标
    float touchUpX;
    float touchUpY;

    public AlbumTrackAdapter(Activity activity, List list, int maxImage, PullToRefreshListView listView) {
        super(activity);

        this.activity = activity;

        this.inflater = LayoutInflater.from(activity.getApplicationContext());

        this.listView = listView;

        this.items = list;

        // The list and the image loader report back to this adapter through these listeners, which
        // receive the adapter itself.
        this.listView.setScrollStateListener(new AlbumScrollStateListener(this));
        this.imageLoader.setLoadingImage(R.drawable.image_loading);
        this.imageLoader.setListener(new AlbumImageCallback(this));

    }

    /**
     * Positions at or past the end, and a null list, are ignored. Each call takes the manager,
     * requests the download and releases it at once.
     */
    final void playItem(int position) {
        if(items == null || items.size() <= position) {
            return;
        }

        Track track = (Track) items.get(position);
        if (track != null) {
            DownloadRequestManager requestMgr = DownloadRequestManager.getInstance();
            requestMgr.requestDownload(track, (TingApplication)this.activity.getApplication());
            requestMgr.release();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given. The holder is stored as the
        // view's tag, so reused rows skip the findViewById lookups.
        AlbumViewHolder holder = null;

        if(convertView == null) {
            holder = new AlbumViewHolder();
            convertView = this.inflater.inflate(R.layout.album_item, null);

            holder.cover = (ImageView) convertView.findViewById(R.id.albumCoverImageView);
            holder.title = (TextView) convertView.findViewById(R.id.albumTitleTextView);
            holder.playTimes = (TextView) convertView.findViewById(R.id.albumPlayTimesTextView);
            holder.duration = (TextView) convertView.findViewById(R.id.albumDurationTextView);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.itemPlayingImageView);
            holder.sizeIcon = (ImageView) convertView.findViewById(R.id.itemSizeIconImageView);
            holder.sizeText = (TextView) convertView.findViewById(R.id.itemSizeTextView);
            holder.container = (LinearLayout) convertView.findViewById(R.id.albumContainerLayout);

            convertView.setTag(holder);
        }
        else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        Track track = (Track) this.getItem(position);
        // 填充数据
        if(track.isPlaying) {
            // The leading spaces indent the title while the playing icon is visible over it.
            String text = "      " + track.title;
            holder.title.setText(text);
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.bg_area_playing_s);
        }
        else {
            holder.title.setText(track.title);
            holder.playingIcon.setVisibility(View.GONE);

            // Both branches set the icon and the background, because a recycled row may still show
            // the other state.
            holder.container.setBackgroundResource(R.drawable.bg_area_click_s);
        }

        String duration = AppTools.formatDuration(track.duration);
        holder.duration.setText(duration);

        String playTimes = "" + track.playtimes;
        holder.playTimes.setText(playTimes);

        // A size of 0 hides both size views. INVISIBLE keeps their layout space, so rows keep the
        // same shape.
        if(track.mp3size_64 == 0) {
            holder.sizeIcon.setVisibility(View.INVISIBLE);
            holder.sizeText.setVisibility(View.INVISIBLE);
        }
        else {
            holder.sizeText.setVisibility(View.VISIBLE);
            String size = AppTools.formatMegabytes(track.mp3size_64);
            holder.sizeText.setText(size);
            //显示MB图标
            holder.sizeIcon.setVisibility(View.VISIBLE);
        }
        //将图片url设置到view标签中
        holder.cover.setTag(track.coverSmall);
        this.imageLoader.displayImage(track.coverSmall,holder.cover,position + 1);
        // A new listener is attached on every bind, so a recycled view never keeps an old
        // position.
        convertView.setOnTouchListener(new AlbumTouchListener(this,position));
        return convertView;
    }

}

/*
 * Pager adapter that builds one player page per playlist track. instantiateItem inflates a page,
 * binds the track to it and, when the track still needs details and the network is up, starts a
 * TrackDownloadTask for that position. The page view itself is returned as the key object, which
 * is why isViewFromObject compares by identity. While autoplay is pending, building the current
 * index's page starts its playback once.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.R;

public class PlayerPagerAdapter extends PagerAdapter {
	final PlayerActivity activity;
	
	public PlayerPagerAdapter(PlayerActivity activity, PlayerProgressHandler handler){
		this(activity);
	}
	
	private PlayerPagerAdapter(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PlayerActivity.getPlayList(activity).size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	
	/**
	 * Empty override: nothing runs after a batch of page changes.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		// obj is the view that instantiateItem returned for this page, so it can be removed
		// directly.
		if (obj != null) {
			View view = (View)obj;
			container.removeView(view);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View resultView;
		// Inflated with no parent; it is added to the container explicitly below.
		resultView = activity.getLayoutInflater().inflate(R.layout.act_player_item, null);
		resultView.setId(position);
		resultView.setTag(position);
		container.addView(resultView);
		
		Track track = PlayerActivity.getPlayList(activity).get(position);
		PlayerActivity.bindItemView(activity, track, resultView);
		
		Track trackNew = PlayerActivity.getPlayList(activity).get(position);
		if(trackNew.isNeedRequest && AppTools.getInstance().isNetworkConnected(PlayerActivity.getContext(activity))){
			// Arguments are position, track id and page view, in the order TrackDownloadTask reads
			// its params.
			new TrackDownloadTask(activity).execute(position, trackNew.getTrackId(), resultView);
		}
		
		if (PlayerActivity.isAutoPlay(activity)) {
			if (PlayerActivity.getCurrentIndex(activity) == position) {
				// Autoplay fires once: the flag is cleared below after the current page is first
				// built.
				if (position == 0) {
					PlayerActivity.sendDelayedProgress(activity, PlayerActivity.getCurrentIndex(activity));
				}
				int playQuality = LocalMediaService.getPlayQuality();
				// An empty path skips playback here; if a TrackDownloadTask was started for this
				// page, it plays the track when the fetched details arrive for the current
				// position.
				if(StringUtils.isNotEmpty(PlayerActivity.getPlayList(activity).get(position).getPlayPath(playQuality))){
					PlayerActivity.playTrack(activity, position);
				}
				// Cleared even when nothing was played, so pages built later do not autoplay.
				PlayerActivity.setAutoPlay(activity, false);
			}
		}
		return resultView;
	}
}

/*
 * Fetches full details for one playlist track in the background and merges them into the player's
 * playlist. execute takes the page position and then the track id. When the reply's ret is 0, the
 * fetched track keeps the old entry's download fields and replaces it. For the track at the
 * current index it may also rebind the page, send progress or start playback, and a ret of 76
 * instead moves the pager one page on.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class TrackDownloadTask extends AsyncTask<Object, Void, Track>{
	
	long trackId;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask makes writes from the background
	 * step visible to the post step.
	 */
	int position = 0; 
	final PlayerActivity activity;
	
	TrackDownloadTask(PlayerActivity activity){
		this.activity = activity;
	}
	
	@Override
    protected void onPreExecute(){
    	super.onPreExecute();
    }
	
    protected Track fetchTrackDownloadInfo(Object... params){
		position = (Integer)params[0];
		trackId = (Long)params[1];
        return ApiClient.getTrack(trackId, activity.appId);
    }
    
    @Override
    protected Track doInBackground(Object... params) {
    	return fetchTrackDownloadInfo(params);
	}
    
    protected void showDownloadInfo(Track track){
    	// Read before the replacement, so the checks below test the entry as it was before this
    	// fetch.
    	Track old = PlayerActivity.getPlayList(activity).get(position);
		
    	if(track.ret == 0){
			// The fetched track takes over the local entry's download fields, so replacing the
			// entry keeps its download state.
			track.set_download_id(old.get_download_id());
			track.setDownloadDir(old.getDownloadDir());
			track.setDownloaded(old.getDownloaded());
			track.setFileSize(old.getFileSize());
			track.setDownloadPercent(old.getDownloadPercent());
			track.setDownloadStatus(old.getDownloadStatus());
			track.isNeedRequest = false;
			
			PlayerActivity.getPlayList(activity).remove(position);
			PlayerActivity.getPlayList(activity).add(position, track);
			
			// The page is rebound only when the launching intent asked for a reload and this track
			// is at the current index.
			if(activity.getIntent().getBooleanExtra("isNeedReLoad", false)){
				if(position == PlayerActivity.getCurrentIndex(activity)){
					PlayerActivity.updateItemView(activity, track, position);
				}
			}
			
			if(StringUtils.isEmpty(old.getCoverLarge())){
        		if(position == PlayerActivity.getCurrentIndex(activity)){
        			PlayerActivity.sendDelayedProgress(activity, position);
        		}
            }
			
        	// Example: the current track had no play path for the chosen quality, so
        	// PlayerPagerAdapter could not start it; with the fetched path, progress and buffer
        	// reset to zero and the track plays.
        	if(StringUtils.isEmpty(old.getPlayPath(LocalMediaService.getPlayQuality()))){
        		if(position == PlayerActivity.getCurrentIndex(activity)){
        			PlayerActivity.setProgressValue(activity, 0f);
                    PlayerActivity.setBufferPercent(activity, 0);
            		PlayerActivity.playTrack(activity, PlayerActivity.getCurrentIndex(activity));
            		PlayerActivity.setAutoPlay(activity, false);
        		}
        	}
		} else if(track.ret == 76){
			PlayerActivity.getPlayList(activity).remove(position);
			PlayerActivity.getPlayList(activity).add(position, track);
			if(position == PlayerActivity.getCurrentIndex(activity)){
				Toast.makeText(PlayerActivity.getContext(activity), track.getMsg(), Toast.LENGTH_LONG).show();
				// Advances the pager by one only while the current item is below the playlist
				// size.
				if(PlayerActivity.getViewPager(activity).getCurrentItem() < PlayerActivity.getPlayList(activity).size()){
					PlayerActivity.getViewPager(activity).setCurrentItem(PlayerActivity.getViewPager(activity).
							getCurrentItem() + 1);
				}
			}
		} else {
			String playPath = old.getPlayPath(LocalMediaService.getPlayQuality());
			// Other results are reported only when the old play path contains "http"; otherwise
			// they pass without a message.
			if(playPath != null && playPath.contains("http")){
				Toast.makeText(PlayerActivity.getContext(activity), track.getMsg(), Toast.LENGTH_LONG).show();
			}
		}
		super.onPostExecute(track);
    }
    
    @Override
    protected void onPostExecute(Track track) {
    	showDownloadInfo(track);
    }
    
    @Override
	protected void onCancelled() {
		super.onCancelled();
	}
}

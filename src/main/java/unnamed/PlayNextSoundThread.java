/*
 * Runs a background worker that turns queued playlist indexes into playback. The activity's
 * pending-index list is both the queue and the lock: run takes entries under that lock, waits on
 * it when the list is empty, and keeps only the newest entry when several are queued. After a
 * one-second pause it plays the taken index only if it still matches the activity's current index.
 * requestStop sets a flag and wakes the waiting worker so the loop can end.
 */
package unnamed;

import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayNextSoundThread extends Thread {
	final PlayerActivity activity;
	/**
	 * volatile so a flag set by requestStop on another thread is seen by the loop check in run.
	 */
	private volatile boolean stopRequested = false;  

	public PlayNextSoundThread(PlayerActivity activity, String name) {
		super(name);
		this.activity = activity;
	}
    
    public void requestStop() {
    	stopRequested = true;
        // Notifying under the list's monitor wakes a worker blocked in wait; it leaves the
        // synchronized block with nothing taken and then sees stopRequested at the loop check.
        synchronized (PlayerActivity.getPendingIndexes(activity)) {
        	PlayerActivity.getPendingIndexes(activity).notifyAll();
        }
    }
    
    @Override
    public void run() {
    	try {
    		 while (!stopRequested) {
    			 Logger.debug("PlayNextSoundThread", "in Threadin Threadin Threadin Threadin Thread"); 
    			 Integer nextPos = null; 
    			 synchronized (PlayerActivity.getPendingIndexes(activity)){
    				 if (PlayerActivity.getPendingIndexes(activity) == null || PlayerActivity.getPendingIndexes(activity).size() == 0) {
    					 Logger.debug("PlayNextSoundThread", "PlayNextSoundThreadPlayNextSoundThreadPlayNextSoundThread"); 
    					 // wait releases the list's lock until notified; nextPos stays null, so on
    					 // waking the loop rechecks the stop flag and the queue.
    					 PlayerActivity.getPendingIndexes(activity).wait();
    				 } else if (PlayerActivity.getPendingIndexes(activity).size() > 1) {
    					 // only the most recent request is played
    					 PlayerActivity.getPendingIndexes(activity).remove(0);
    	                 // Each pass drops the oldest entry, so for [3, 5, 8] two passes drop 3
    	                 // and 5 and the third takes 8.
    	                 continue;
    				 } else if (PlayerActivity.getPendingIndexes(activity).size() == 1) {
    					 nextPos = PlayerActivity.getPendingIndexes(activity).remove(0);
    				 }
    			}
    			 
                if(nextPos != null && nextPos != null) {
                	// The lock is already released here; if the current index changes during this
                	// second, the check below skips the taken request.
                	Thread.sleep(1000);
                	if(nextPos.intValue() == PlayerActivity.getCurrentIndex(activity)){
                		// A failed request is logged and the worker goes on to the next one.
                		try {
                		PlayerActivity.getMediaService(activity).getPlaylist().setIndex(nextPos.intValue());
                		Logger.debugIf("download_play", "PlayNextSoundThread: " + PlayerActivity.getMediaService(activity).getPlaylist().getIndex() 
                				+ ", [filename:" + PlayerActivity.getPlayPath(activity) + "]", true);
                		PlayerActivity.getMediaService(activity).prepareSource(PlayerActivity.getPlayPath(activity));
						PlayerActivity.setPlayState(activity, 1);
                		} catch (RuntimeException e) {
                			Logger.warnWithThrowable("PlayerActivity_TAG", e.getMessage(), e);
                		}
                	}
                }
    		}
    	} catch (InterruptedException e) {
			// Restores the interrupt status; the loop has already ended because this catch sits
			// outside it.
			Thread.currentThread().interrupt();
		}catch (Throwable e) {
			// Any other error also ends the worker, after it is logged.
			Logger.warnWithThrowable("PlayerActivity_TAG", e.getMessage(), e);
		}
   }
}

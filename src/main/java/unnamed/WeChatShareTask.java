/*
 * Shares the current playlist track as a music message through the WeChat SDK. In the background
 * it fetches share content for the track and builds a message with a title, a description and a
 * compressed cover thumbnail. It sends the message to a chat or to the timeline, depending on the
 * scene argument. onPostExecute shows a failure toast whenever false comes back, including when no
 * message was built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.R;

public class WeChatShareTask extends AsyncTask<Object, Void, Boolean>{
	
	final PlayerActivity activity;
	/**
	 * Scene 0 sends to a chat session and any other value sends to the timeline; it is set only
	 * when the fetched content qualifies.
	 */
	int scene = 0;
	
	WeChatShareTask(PlayerActivity activity){
		this.activity = activity;
	}
	
	protected Boolean shareTrack(Object... params){
		boolean isLoaded = false;
		// Uses the playlist entry at the current index when the task runs, not when it was
		// created.
		Track track = PlayerActivity.getPlayList(activity).get(PlayerActivity.getCurrentIndex(activity));
		ContentDetail shareContent = new ApiClient().getShareContent(activity, track.getTrackId()+"");
		// Only a contentId of 0 leads to a send; any other value returns false without calling the
		// SDK.
		if(shareContent.contentId == 0){
			scene = (Integer)params[0];
			String description = shareContent.author;
			WXMusicObject music = new WXMusicObject();
	        if(shareContent.publishTime != null)
	            music.musicUrl = shareContent.publishTime;
	        if(shareContent.playUrl != null)
	            music.musicDataUrl = shareContent.playUrl;
	        WXMediaMessage weChatMediaMsg = new WXMediaMessage();
	        weChatMediaMsg.mediaObject = music;
	        weChatMediaMsg.title = track.getTitle();
	        // For a chat, a fixed phrase is appended after the author; the timeline gets the
	        // author alone.
	        if (scene == 0) {
	        	weChatMediaMsg.description = description + "：" + "更多精彩，点此进入";
			} else {
				weChatMediaMsg.description = description;
			}
	        Bitmap bmp = null;
	        // The thumbnail falls back to the bundled bg_play_mask drawable when there is no small
	        // cover or the image loader returns no bitmap.
	        if (track.getCoverSmall() != null) {
	            ListViewImageLoader imageLoader = PlayerActivity.getImageLoader(activity);
	            bmp = imageLoader.fetchBitmap(track.getCoverSmall());
	            if (bmp == null)
	                bmp = BitmapFactory.decodeResource(activity.getResources(), 
	                		R.drawable.bg_play_mask);
	        } else {
	            bmp = BitmapFactory.decodeResource(activity.getResources(), 
	            		R.drawable.bg_play_mask);
	        }
	        byte[] bytes = AppTools.compressBitmap(bmp);
	        weChatMediaMsg.thumbData = bytes;
	        SendMessageToWX.Req sendWeChatReq = new SendMessageToWX.Req();
	        sendWeChatReq.transaction = PlayerActivity.appendTimestamp(activity, "music");
	        sendWeChatReq.message = weChatMediaMsg;
	        if (scene == 0) {
	        	sendWeChatReq.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				sendWeChatReq.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
	        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
	        api.registerApp("YOUR_WECHAT_APP_ID");
	        // sendReq's return value becomes the task's result.
	        isLoaded = api.sendReq(sendWeChatReq);
		}
        return isLoaded;
	}
	
	protected void showShareResult(Boolean isLoaded){
		// Runs on the UI thread from onPostExecute, so the toast can be shown here.
		if(!isLoaded)
			Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
		super.onPostExecute(isLoaded);
	}
	
    @Override
	protected Boolean doInBackground(Object... params) {
		return shareTrack(params);
	}
    
    @Override
    protected void onPostExecute(Boolean isLoaded) {
    	showShareResult(isLoaded);
    }
}

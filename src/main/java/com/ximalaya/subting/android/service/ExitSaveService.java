/*
 * Saves data cached in memory to storage when the service is started. Each onStart launches a
 * SaveThread given this service. The static trigger methods give other classes access to the
 * private save, registry-clear and trim steps. saveCachedData reads fixed keys from ObjectRegistry
 * and writes each one that is present to its own store, closing every store after use.
 */
package com.ximalaya.subting.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AlbumItemStore;
import unnamed.AlbumTrackDao;
import unnamed.AlbumTracks;
import unnamed.AnchorDatabase;
import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.HomepageCacheStore;
import unnamed.ListResult;
import unnamed.ObjectRegistry;
import unnamed.SaveThread;
import unnamed.SoundInfoDao;
import unnamed.StorageUtils;
import unnamed.UserResponse;

public class ExitSaveService extends Service {
	// 把内存中缓存的数据保存到sd卡
	private static Object lock = new Object();

	private Context context;

	public static Object getLock() {
		return ExitSaveService.lock;
	}

	/**
	 * Static entry points for callers that hold the service but cannot call its private methods
	 * directly.
	 */
	public static void triggerSave(ExitSaveService service) {
		service.saveCachedData();
	}

	private void startSaveThread() {
		new SaveThread(this).start();
	}

	public static void triggerFlush(ExitSaveService service) {
		service.flushStore();
	}

	private void flushStore() {
		ObjectRegistry o=ObjectRegistry.getInstance();
		o.clear();
	}

	public static void triggerIncompleteTrim(ExitSaveService service) {
		service.trimIncompleteIfUnmounted();
	}

	/**
	 * Uses context, which onCreate sets, so it must not run before the service is created.
	 */
	private void saveCachedData() {
	
		ObjectRegistry o=ObjectRegistry.getInstance();
		ListResult anchorList = (ListResult)o.get("anchorList");

		UserResponse homepage=(UserResponse)o.get("homePage");

		AlbumTracks tracks=(AlbumTracks)o.get("albumTracks");
		
		String appid=(String)o.get("appid");

		// Each cached object is written only when its key is present, and all of them are saved
		// under the same appid.
		if((anchorList!=null))
		{
			AnchorDatabase ad=new AnchorDatabase(context);
			ad.saveAnchors(anchorList.list,anchorList.pageId,appid);
			ad.close();
		}
		if((homepage!=null))
		{
			HomepageCacheStore hcs=new HomepageCacheStore(context);
			hcs.saveHomepage(homepage,appid);
			hcs.close();
			
			// The homepage list replaces the stored album items rather than being merged with
			// them.
			AlbumItemStore ais=new AlbumItemStore(context);
			ais.replaceAll(homepage.list,appid);
			ais.close();
		}
		if((tracks!=null))
		{
			AlbumTrackDao trackDao=new AlbumTrackDao(context);
			trackDao.insertTrack(tracks.album, appid);
			trackDao.close();
			
			// The album row is inserted whenever tracks exist, but the sound rows are written only
			// when the track list is not empty.
			if(tracks.tracks.size()>0)
			{
				SoundInfoDao soundDao=new SoundInfoDao(context);
				soundDao.saveAll(tracks.tracks,appid);
				soundDao.close();
			}
		}

	}

	/**
	 * The incomplete directory is trimmed with limit 0, and only when external storage is not
	 * mounted.
	 */
	private void trimIncompleteIfUnmounted() {
		if (!StorageUtils.isExternalStorageMounted())
			AppTools
					.trimDirectory(AppConstants.incompleteDir,
							0);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {


		super.onCreate();
		context = this;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A new save thread is started on every start request, so repeated startService calls run more
	 * than one save.
	 */
	public void onStart(Intent intent, int startId) {
		startSaveThread();
		super.onStart(intent, startId);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}

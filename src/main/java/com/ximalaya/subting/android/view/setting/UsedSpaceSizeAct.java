/*
 * Shows a list screen for clearing used storage and computes the sizes involved. onCreate gets the
 * media service, finds the list view and then attaches the adapter and item click listener,
 * passing both this activity. The size methods scan directories on external storage and return
 * megabytes. The image scan skips the chunk and index files named after the current play URL hash.
 * Pressing back returns downloadsSize plus cacheSize to the caller. Static accessors give code
 * that holds the activity its list view, media service and both size computations.
 */
package com.ximalaya.subting.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.BaseActivity;
import com.ximalaya.subting.android.view.myview.CornerListView;

import java.io.File;

import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.StringUtils;
import unnamed.UsedSpaceClearClickListener;
import unnamed.UsedSpaceAdapter;

/**
 * Screen listing cache categories to clear; downloadsSize and cacheSize hold sizes in megabytes and their sum
 * is returned to the caller on back.
 */
public class UsedSpaceSizeAct extends BaseActivity {
	private CornerListView listView;

	/**
	 * Both start at zero and are only read in onKeyDown, so the returned total reflects whatever
	 * code holding the activity has assigned to them.
	 */
	public float downloadsSize = 0;
	public float cacheSize = 0;
	private LocalMediaService mediaService = null;
	/**
	 * Set on each computeImagesCacheSize call; the two file names stay null when there is no media
	 * service or the hash is empty.
	 */
	public String cacheKey = null;
	public String chunkFileName = null;
	public String indexFileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_list_view_with_title_bar);
		// initListView must run before initViews, because initViews sets the adapter and click
		// listener on listView.
		initMediaService();
		initListView();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends result code 0 with "curSize" as a float. For example, downloadsSize 12.5 and
		// cacheSize 3.0 give 15.5.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("curSize", downloadsSize + cacheSize);
			setResult(0, intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initListView() {
		listView = (CornerListView) findViewById(R.id.listView);
	}

	private void initMediaService() {
		mediaService = LocalMediaService.getInstance();
	}

	private void initViews() {
		UsedSpaceAdapter adapter = new UsedSpaceAdapter(this);
		listView.setAdapter(adapter);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("清理占用空间");
		listView.setOnItemClickListener(new UsedSpaceClearClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Adds up the lengths of the direct children of the images directory and of the
	 * incomplete-download directory, then converts bytes to megabytes. Returns 0 when external
	 * storage is not mounted.
	 */
	private float computeImagesCacheSize() {
		float size = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 用指定图片的目录
			File file = new File(Environment.getExternalStorageDirectory(), "/subting/images");
			if (file != null && file.isDirectory()) {
				File[] records = file.listFiles();
				for (File record : records) {
					size += record.length();
				}
			}
			File incompleteDirectory = new File(AppConstants.incompleteDir);
			if (incompleteDirectory != null && incompleteDirectory.isDirectory()) {
				// Cleared before each scan so a key from an earlier call cannot exclude files when
				// no key is found now.
				chunkFileName = null;
				indexFileName = null;
				if (mediaService != null) {
					cacheKey = AppTools.playUrlHash(mediaService);
					if (StringUtils.isNotEmpty(cacheKey)) {
						chunkFileName = cacheKey + ".chunk"; // 缓存文件名
						indexFileName = cacheKey + ".index";
					}
				}
				File[] records = incompleteDirectory.listFiles();
				// A name match is case-insensitive, and a file that matches either the chunk or
				// the index name is not counted.
				for (File record : records) {
					// the files of the track being played are not counted
					if ((chunkFileName != null && chunkFileName.equalsIgnoreCase(record
							.getName()))
							|| (indexFileName != null && indexFileName
									.equalsIgnoreCase(record.getName())))
						continue;
					else
						size += record.length();
				}
			}
			// Bytes to megabytes, e.g. 5,242,880 bytes becomes 5.0.
			size = size / 1024 / 1024; // mb
		}
		return size;
	}

	/**
	 * Sums the lengths of the direct children of the download directory only. A subdirectory adds
	 * its own entry length, not the sizes of the files inside it.
	 */
	private float computeAudioCacheSize() {
		float size = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(AppConstants.downloadDir);
			if (file != null && file.isDirectory()) {
				File[] records = file.listFiles();
				for (File record : records) {
					size += record.length();
				}
			}
			// The conversion sits inside the mounted branch, so an unmounted card returns 0.
			size = size / 1024 / 1024; // mb
		}
		return size;
	}

	public static LocalMediaService getMediaService(UsedSpaceSizeAct activity) {
		return activity.mediaService;
	}

	public static CornerListView getListView(UsedSpaceSizeAct activity) {
		return activity.listView;
	}

	public static float getAudioCacheSize(UsedSpaceSizeAct activity) {
		return activity.computeAudioCacheSize();
	}

	public static float getImagesCacheSize(UsedSpaceSizeAct activity) {
		return activity.computeImagesCacheSize();
	}
}

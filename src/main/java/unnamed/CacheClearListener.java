/*
 * Positive button handler for the cache-clearing dialog. When external storage is mounted, it
 * deletes every file in the images folder. It also deletes every file in the incomplete folder
 * except the chunk and index pair named after the media service's play URL hash. It then sets the
 * activity's cacheSize to zero and refreshes the list, so the cache row shows 0.0M. When storage
 * is not mounted it only shows a toast asking the user to check the SD card. The dialog is
 * cancelled either way.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;

import java.io.File;

class CacheClearListener implements DialogInterface.OnClickListener {
	final UsedSpaceClearClickListener parent;

	CacheClearListener(UsedSpaceClearClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		// getExternalStorageState returns "mounted" (Environment.MEDIA_MOUNTED) only when external
		// storage can be used.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File imagesDir = new File(Environment.getExternalStorageDirectory(), "/subting/images");
			if (imagesDir != null && imagesDir.isDirectory()) {
				File[] images = imagesDir.listFiles();

				int imageCount = images.length;

				for (int index = 0; index < imageCount; ++index) {
					File image = images[index];
					image.delete();
				}
			}

			File incompleteDir = new File(AppConstants.incompleteDir);
			if (incompleteDir != null && incompleteDir.isDirectory()) {
				// Both names are reset first, so a key from an earlier click cannot protect files
				// when no media service is bound now.
				this.parent.activity.chunkFileName = null;
				this.parent.activity.indexFileName = null;
				// keep the cache files of the sound that is currently loaded
				if (UsedSpaceSizeAct.getMediaService(this.parent.activity) != null) {
					this.parent.activity.cacheKey = null;
					this.parent.activity.cacheKey = AppTools
							.playUrlHash(UsedSpaceSizeAct
									.getMediaService(this.parent.activity));
					// For example, key abc keeps abc.chunk and abc.index. An empty key leaves both
					// names null, so no file is kept.
					if (StringUtils.isNotEmpty(this.parent.activity.cacheKey)) {
						this.parent.activity.chunkFileName = this.parent.activity.cacheKey
								+ ".chunk";
						this.parent.activity.indexFileName = this.parent.activity.cacheKey
								+ ".index";
					}
				}

				File[] files = incompleteDir.listFiles();

				int fileCount = files.length;

				for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
					File file = files[fileIndex];
					// A file is kept only if its name equals one of the kept names, ignoring case.
					// A null name matches nothing.
					if ((this.parent.activity.chunkFileName == null || !this.parent.activity.chunkFileName
							.equalsIgnoreCase(file.getName()))
							&& (this.parent.activity.indexFileName == null || !this.parent.activity.indexFileName
									.equalsIgnoreCase(file.getName())))
						file.delete();
				}
			}

			// Only cacheSize is reset and downloadsSize is left as it was, so the total row drops
			// by the cache amount.
			this.parent.activity.cacheSize = 0.0F;
			((BaseAdapter) UsedSpaceSizeAct.getListView(this.parent.activity)
					.getAdapter()).notifyDataSetChanged();
		} else {
			Toast.makeText(this.parent.activity, "请检查SD卡是否正常", Toast.LENGTH_LONG).show();
		}

		dialog.cancel();
	}
}

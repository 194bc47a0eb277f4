/*
 * Positive button handler for the download-clearing dialog. When external storage is mounted, it
 * first stops playback if the playing URL lies in the download folder, then deletes the folder's
 * files and sets downloadsSize to zero. Next it cancels each download task's future, empties the
 * task list, clears the download table through DownloadDao and refreshes the used-space list. When
 * storage is not mounted it only shows a toast, and the dialog is cancelled in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.Future;

class DownloadClearListener implements DialogInterface.OnClickListener {
	final UsedSpaceClearClickListener parent;

	DownloadClearListener(UsedSpaceClearClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			// stop playback if the current sound is one of the downloaded files
			if (UsedSpaceSizeAct.getMediaService(this.parent.activity) != null
					&& UsedSpaceSizeAct.getMediaService(this.parent.activity)
							.isPlaying()) {
				String playingPath = UsedSpaceSizeAct.getMediaService(
						this.parent.activity).getCurrentUrl();
				if (playingPath != null
						&& playingPath.contains(AppConstants.downloadDir))
					UsedSpaceSizeAct
							.getMediaService(this.parent.activity)
							.stop();
			}

			File downloadDir = new File(AppConstants.downloadDir);
			if (downloadDir != null && downloadDir.isDirectory()) {
				File[] fileArr = downloadDir.listFiles();

				int count = fileArr.length;

				for (int index = 0; index < count; ++index) {
					File file = fileArr[index];
					file.delete();
				}

				this.parent.activity.downloadsSize = 0.0F;
				DownloadTaskManager downloadManager = DownloadTaskManager.getInstance(this.parent
						.activity.getApplicationContext());
				if (downloadManager.tasks != null) {
					Iterator<SoundDownloadTask> iterator = downloadManager.tasks.iterator();

					while (iterator.hasNext()) {
						Future future = ((SoundDownloadTask) iterator.next()).getFuture();
						// cancel(true) also interrupts a download that is already running, not
						// only one still queued.
						if (future != null)
							future.cancel(true);
					}

					// The in-memory task list and the stored download records are cleared
					// together, so neither of them still lists the deleted files.
					downloadManager.tasks.clear();
					DownloadDao dao = new DownloadDao(this.parent.activity.getApplicationContext());
					dao.clearAll();
					dao.close();
				}
			}

			((BaseAdapter) UsedSpaceSizeAct.getListView(this.parent.activity)
					.getAdapter()).notifyDataSetChanged();
		} else {
			Toast.makeText(this.parent.activity, "请检查SD卡是否正常", Toast.LENGTH_LONG).show();
		}

		dialog.cancel();
	}
}

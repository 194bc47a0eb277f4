/*
 * Views of one downloaded_album_item row, looked up once by DownloadAdapter and kept as the row's
 * tag so recycled rows can reuse them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

 class DownloadRowHolder {
        LinearLayout container;
        ProgressBar  progressBar;
        ImageView    cover;
        TextView     titleView;
        TextView     playsView;
        TextView     durationView;
        ImageView    statusIcon;
        TextView     statusText;
        TextView     percentText;
        ImageView    playIcon;
        ImageView    downloadedIcon;
        TextView sizeView;
    }

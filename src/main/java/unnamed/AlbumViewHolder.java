package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached row views for AlbumTrackAdapter, stored in each row's tag.
 */
class AlbumViewHolder {
    ImageView cover;
    TextView title;
    TextView playTimes;
    TextView duration;
    ImageView playingIcon;
    TextView sizeText;
    ImageView sizeIcon;
    LinearLayout container;
}

/*
 * Pager listener that keeps the player's state in step with the page being shown. While the pager
 * moves, it pauses the image loader; once the pager is idle, it limits loading to the current
 * page. When a page is selected, the current index is updated. Unless autoPlay is set, the
 * progress, buffer and time display are reset and the track on that page is started. A track whose
 * ret is "76" is shown as a message and skipped by moving one page further.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlayerActivity activity;

    public PlayerPageChangeListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0, 1 and 2 are ViewPager's idle, dragging and settling states. Loading is held during
        // any motion and resumes for the single current page once the pager is idle.
        switch (state) {
            case 0:
                PlayerActivity.getImageLoader(activity).setVisibleRange(PlayerActivity.getViewPager(activity).getCurrentItem(), PlayerActivity.getViewPager(activity).getCurrentItem());
                break;
            case 1:
                PlayerActivity.getImageLoader(activity).pause();
                break;
            case 2:
                PlayerActivity.getImageLoader(activity).pause();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before the autoPlay check, so it is kept current even when the rest
        // is skipped.
        PlayerActivity.setCurrentIndex(activity, position);
        // With autoPlay true, as set by PlayerCommandReceiver for service-driven page changes, no
        // reset happens and no track is started.
        if (!PlayerActivity.isAutoPlay(activity)) {
            PlayerActivity.setProgressValue(activity, 0.0f);
            PlayerActivity.setBufferPercent(activity, 0);
            // Progress and buffer are zeroed before the delayed progress update is scheduled for
            // the new position.
            PlayerActivity.sendDelayedProgress(activity, position);
            PlayerActivity.getSeekBar(activity).setProgress(0);
            LinearLayout moveLayout = PlayerActivity.getCurrentMoveLayout(activity);
            moveLayout.removeAllViews();
            TextView textView = new TextView(activity);
            textView.setTextColor(activity.getResources().getColor(R.color.color_ccc));
            textView.setBackgroundResource(R.drawable.subting_time_bg);
            textView.setTextSize(10.0f);
            // queryDuration is divided by 1000 before formatting, as PlayerSeekListener also does;
            // for example 185000 becomes 185.
            textView.setText("00:00/" + AppTools.formatDuration((long) (LocalMediaService.queryDuration() / 1000)));
            moveLayout.addView(textView);
            Track track = (Track) PlayerActivity.getPlayList(activity).get(position);
            if (PlayerActivity.getMediaService(activity) != null && !PlayerActivity.isAutoPlay(activity)) {
                // A track with ret "76" is never played. Its msg is shown in a long toast, and the
                // pager is asked to move one page further so the next track is handled instead.
                if ("76".equals(track.getRet())) {
                    Toast.makeText(PlayerActivity.getContext(activity), track.getMsg(), Toast.LENGTH_LONG).show();
                    if (PlayerActivity.getViewPager(activity).getCurrentItem() < PlayerActivity.getPlayList(activity).size()) {
                        PlayerActivity.getViewPager(activity).setCurrentItem(PlayerActivity.getViewPager(activity).getCurrentItem() + 1);
                        return;
                    }
                    return;
                }
                // This is reached only for a track without that ret value, and only when a media
                // service is present.
                PlayerActivity.playTrack(activity, position);
            }
        }
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

/**
 * A tap on a page's play button toggles playback as the main play button does; a drag is not a
 * tap.
 */
public class ItemTouchListener implements View.OnTouchListener {

	final PlayerActivity activity;
	private float downX;
	private float downY;

	public ItemTouchListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
			new PlayPauseClickListener(activity).onClick(v);
		}
		// The event is always consumed, so the view's own click handling never runs.
		return true;
	}
}

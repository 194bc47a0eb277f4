package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the album delete dialog when a touch goes up or is cancelled within 10 px of where it went
 * down.
 */
class SwipeDeleteTouchListener implements View.OnTouchListener {

	final int position;

	final DownloadAlbumAdapter adapter;

	SwipeDeleteTouchListener(DownloadAlbumAdapter downloadalbumadapter, int i)
	{
		this.adapter = downloadalbumadapter;
		this.position = i;
		
	}

	// True when the touch started in the rightmost quarter of the row
	private boolean isOnRightSide(View view)
	{
		// With a row 400 px wide, a touch at x of 300 or more counts: 400 - 300 = 100, which is at
		// most 100.
		return (float)view.getRight() - this.adapter.touchDownX <= 0.25F * (float)view.getRight();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch (motionevent.getAction())
		{
		// Action 0 is ACTION_DOWN; a down in the right quarter returns true so this view keeps the
		// gesture.
		case 0:
			this.adapter.touchDownX = motionevent.getX();
			this.adapter.touchDownY = motionevent.getY();
			if (this.isOnRightSide(view))
			{
				return true;
			}
			break;

		case 1:	
		// Action 1 is UP and action 3 is CANCEL, and both are treated as a tap.
		case 3:
			this.adapter.touchUpX = motionevent.getX();
			this.adapter.touchUpY = motionevent.getY();
			if (Math.abs(this.adapter.touchDownX - this.adapter.touchUpX) <= 10F && Math.abs(this.adapter.touchDownY - this.adapter.touchUpY) <= 10F)
			{
				DownloadAlbumAdapter.showDeleteDialogFor(this.adapter, this.position);
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the album delete dialog when a touch goes up or is cancelled within 10 px of where it went
 * down.
 */
class AlbumDeleteTouchListener implements View.OnTouchListener {

	/**
	 * Fixed when the listener is made, so the dialog is for the row it was bound to.
	 */
	final int position;

	final DownloadAlbumAdapter adapter;

	AlbumDeleteTouchListener(DownloadAlbumAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
		
	}

	// True when the touch started in the rightmost quarter of the row
	private boolean isOnRightSide(View view)
	{
		// With a row 400 px wide, a touch at x of 300 or more counts: 400 - 300 = 100, which is at
		// most 100.
		return (float)view.getRight() - this.adapter.touchDownX <= 0.25F * (float)view.getRight();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		// A down in the right quarter returns true so this view keeps the gesture.
		case MotionEvent.ACTION_DOWN:
			// The coordinates are stored on the shared adapter, so an up event compares against
			// the latest down on any row.
			this.adapter.touchDownX = event.getX();
			this.adapter.touchDownY = event.getY();
			if (this.isOnRightSide(view))
			{
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:	
		// UP and CANCEL are both treated as a tap.
		case MotionEvent.ACTION_CANCEL:
			this.adapter.touchUpX = event.getX();
			this.adapter.touchUpY = event.getY();
			// Within 10 px on both axes: a down at (100, 50) and an up at (108, 55) opens the
			// dialog, an up at (112, 50) does not.
			if (Math.abs(this.adapter.touchDownX - this.adapter.touchUpX) <= 10F && Math.abs(this.adapter.touchDownY - this.adapter.touchUpY) <= 10F)
			{
				DownloadAlbumAdapter.showDeleteDialogFor(this.adapter, this.position);
				return true;
			}
			break;

		default:
			break;
		}
		// Returning false leaves the event to the list.
		return false;
	}

}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a short tap on one download row into removal of that row's item.
 */
class TrackDeleteTouchListener implements View.OnTouchListener
{  

    TrackDeleteTouchListener(DownloadAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    final DownloadAdapter adapter;
    final int position;

    // a short tap in the lower right quarter of the row removes the item
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
        // Consumed only inside the right quarter and below the top quarter, e.g. width 400 needs
        // x >= 300.
        case MotionEvent.ACTION_DOWN:
            // The down point is kept on the adapter, shared by every row's listener, and read
            // again on up.
            adapter.downX = event.getX();
            adapter.downY = event.getY();
            if((float)v.getRight() - adapter.downX <= (float)v.getRight() * 0.25F && adapter.downY / (float)v.getHeight() >= 0.25F)
                return true;
            break;

        // Removal needs at most 10 pixels of movement on both axes.
        case MotionEvent.ACTION_UP:
        // A cancel is handled like an up, so it can remove the item too.
        case MotionEvent.ACTION_CANCEL:
            adapter.upX = event.getX();
            adapter.upY = event.getY();
            if(Math.abs(adapter.downX - adapter.upX) <= 10F && Math.abs(adapter.downY - adapter.upY) <= 10F)
            {
                // position is fixed when the listener is made, so it must be made again when rows
                // shift.
                adapter.removeItem(position);
                return true;
            }
            break;

        default:
            break;
        }
        // Other actions, and a down outside the corner, are not consumed and go on to the view.
        return false;
    }
}

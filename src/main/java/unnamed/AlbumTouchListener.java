/*
 * Handles touches on one track row. The down and up points are kept in fields on the adapter, and
 * the row's track plays when the finger lifts close to where it went down. A touch that starts in
 * the row's right quarter is consumed at once.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class AlbumTouchListener implements View.OnTouchListener {
    final AlbumTrackAdapter adapter;
    final int position;
    AlbumTouchListener(AlbumTrackAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public boolean onTouch(View view, android.view.MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored on the adapter so that the later up event, a separate
                // call, can compare against it.
                adapter.touchDownX = event.getX();
                adapter.touchDownY = event.getY();

                // 按在右侧四分之一区域时直接消费事件
                if (view.getRight() - adapter.touchDownX <= view.getRight() * 0.25f) {
                    // With getRight() 800, a down at x 650 gives 150, which is within 200, so the
                    // event is consumed here.
                    return ret;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                adapter.touchUpX = event.getX();
                adapter.touchUpY = event.getY();

                // A lift or cancel within 10 pixels of the down point on both axes counts as a
                // tap. Down (100,50) and up (106,55) play the item; a 15-pixel drag does not and
                // returns false.
                if (Math.abs(adapter.touchDownX - adapter.touchUpX) <= 10 && Math.abs(adapter.touchDownY - adapter.touchUpY) <= 10) {
                    adapter.playItem(position);
                    return ret;
                }

                break;
            default:
                break;
        }

        return false;
    }
}

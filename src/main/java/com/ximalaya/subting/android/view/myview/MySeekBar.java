/*
 * SeekBar that keeps its parents from intercepting its touches and can be made inert with
 * setTouchable(false).
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {

	private boolean touchable = true;
	
    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 设置是否可以被点击
     * @param touchable
     */
    public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // The request is made on every event, so a scrolling parent cannot take over a drag that
        // starts on the bar.
        parent.requestDisallowInterceptTouchEvent(true);
        if(touchable){
			return super.onTouchEvent(event);
		}else {
			// Consumes the event without passing it to SeekBar, so the thumb and progress stay
			// where they are.
			return true;
		}
    }
    
}

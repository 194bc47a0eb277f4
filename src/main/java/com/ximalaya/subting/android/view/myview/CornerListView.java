/*
 * ListView whose rows look like one rounded group: on each touch down it picks a selector drawable
 * from the touched row's place in the list. A single row gets the one-row shape, the first of
 * several rows gets the head, the last gets the foot and the rest get the body. With three rows,
 * row 0 gets head, row 1 body and row 2 foot.
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ximalaya.subting.android.R;

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(2130837631);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取我们点击的实际位置
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A touch outside any row keeps the current selector.
			if (pos != INVALID_POSITION) {
				if (pos == 0) {
					if(pos==getAdapter().getCount()-1){
						setSelector(R.drawable.bg_listview_one);
					}else {
						setSelector(R.drawable.bg_listview_head);	
					}
				}else {
					if(pos==getAdapter().getCount()-1){
						setSelector(R.drawable.bg_listview_foot);
					}else {
						setSelector(R.drawable.bg_listview_body);	
					}
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}

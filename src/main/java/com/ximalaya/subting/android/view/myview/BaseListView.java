/*
 * ListView that carries an ItemActionListener for other code to set and read; within this class
 * the listener is only stored and never called.
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ItemActionListener;

public class BaseListView extends ListView {

	private ItemActionListener listener;
	
	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemActionListener getListener() {
		return listener;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}
	
}

/*
 * Small working replacement for the com.ant.liao GIF view: it shows the image's still cover, and
 * runs the animation on showAnimation when the platform decoded the image into an animatable
 * drawable. Only the members the app calls.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	public enum GifImageType {
		COVER
	}


	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setGifImageType(GifImageType type) {

	}

	public void showCover() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).stop();
		}
	}

	public void showAnimation() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}
}

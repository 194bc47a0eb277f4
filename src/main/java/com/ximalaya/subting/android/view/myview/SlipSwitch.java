/*
 * A two-position slide switch drawn from three bitmaps: the background or the left bitmap, chosen
 * by which half the last touch x falls in, then a slider on top and two labels over the halves.
 * Touches arrive through the view's own OnTouchListener. ACTION_DOWN inside the background starts
 * a slide, MOVE tracks the finger, and UP or CANCEL settles isChecked by the half where the finger
 * was released, telling the listener only on a change. setBitmaps and setLabels must run before
 * the view is measured or drawn, because onMeasure and onDraw read the bitmaps and the first two
 * labels.
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.subting.android.R;

import unnamed.Logger;
import unnamed.SwitchListener;

/**
 * 自定义控件，设置按钮
 */
public class SlipSwitch extends View implements View.OnClickListener,
		View.OnTouchListener {
	private Bitmap backgroundBitmap;
	private Bitmap leftBitmap;
	private Bitmap slipBitmap;
	private boolean isSlipping = false;
	/**
	 * Starts true. setChecked only stores the value; it does not redraw or call the listener.
	 */
	private boolean isChecked = true;
    private boolean hasListener = false;
	private float downX, currentX;
	/**
	 * Resting slider positions; only their left edges are read. With a 100 px left bitmap and a 40
	 * px slider, the checked state rests at 60 and the unchecked state at 0.
	 */
	private Rect leftRect, rightRect;
    private SwitchListener slipListener;
	String[] labels;

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	/*
	 * 初始化监听器
	 */
	private void initTouchListener() {
		setOnTouchListener(this);
	}



	/*
	 * 改变滑动按钮状态
	 */
	private void updateSwitchState(MotionEvent event) {
        // Ends the slide, so onDraw goes back to a resting position. The release x sets the state:
        // on a 120 px background, x 60 or more checks it and x 59 unchecks it.
        isSlipping = false;
		boolean lastChecked = isChecked;
		currentX = event.getX();
		if (event.getX() >= (backgroundBitmap.getWidth() / 2)) {
			isChecked = true;
		} else {
			isChecked = false;
		}
        if (hasListener) {

            // The listener hears only real changes, not a release on the side the switch was
            // already on.
            if(lastChecked != isChecked)
                slipListener.onStateChanged(isChecked);
        }
	}

	/*
	 * 绑定位图
	 */
	public void setBitmaps(int backgroundRes, int leftRes, int slipRes) {
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundRes);// 背景
		leftBitmap = BitmapFactory.decodeResource(getResources(), leftRes);// 功能
		slipBitmap = BitmapFactory.decodeResource(getResources(), slipRes);// 滑块
		// leftRect's left edge puts the slider flush with the right end of the left bitmap;
		// rightRect puts it at 0.
		leftRect = new Rect(leftBitmap.getWidth() - slipBitmap.getWidth(), 0,
				leftBitmap.getWidth(), slipBitmap.getHeight());
		rightRect = new Rect(
		0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
	}

	public void setSlipListener(SwitchListener slipListener) {
		this.slipListener = slipListener;
		hasListener = true;
	}

	/*
	 * 设置初始状态
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	@Override
	public void onClick(View v) {
	}

	/*
	 * 绘制组件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// 判断当前的位图是绘制在左侧还是右侧
		if (currentX < (backgroundBitmap.getWidth() / 2)) {
			canvas.drawBitmap(leftBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(backgroundBitmap, matrix, paint);
		}

        float slipLeft;//滑块
		// While sliding, the slider is centred on the finger, and past the right edge it is pinned
		// to the end.
		if (isSlipping) {
            Logger.debugIf("SlipSwitch==onDraw", "onDraw-----slipLeft===============================here:isSlipping==true", true);
            if (currentX > backgroundBitmap.getWidth()) {
                slipLeft = backgroundBitmap.getWidth() - slipBitmap.getWidth();
            } else {
                slipLeft = currentX - slipBitmap.getWidth() / 2;
            }
		} else {
            Logger.debugIf("SlipSwitch==onDraw", "onDraw-----slipLeft===============================here:isSlipping==false", true);
			if (isChecked)
                slipLeft = leftRect.left;
            else
            slipLeft = rightRect.left;
		}
        // Keeps the slider inside the background. With a 120 px background and a 40 px slider, x
        // 10 gives -10, clamped to 0; x 110 gives 90, clamped to 80.
        if (slipLeft < 0) {
            slipLeft = 0.0f;
        } else if (slipLeft > backgroundBitmap.getWidth() - slipBitmap.getWidth()) {
            slipLeft = backgroundBitmap.getWidth() - slipBitmap.getWidth();
        }

        canvas.drawBitmap(slipBitmap, slipLeft, 0, paint);
        Logger.debugIf("SlipSwitch==onDraw", "onDraw-----slipLeft===============================:"+slipLeft, true);

        int bgW = backgroundBitmap.getWidth();
        int bgH = backgroundBitmap.getHeight();

        Paint p = new Paint();
        p.setTextSize(22);
        p.setColor(this.getResources().getColor(R.color.white_default));
        p.setTextAlign(Paint.Align.CENTER);
        // Labels are centred at one quarter and three quarters of the width, two thirds of the way
        // down; labels needs at least two entries.
        canvas.drawText(labels[0], bgW/4, bgH*2/3,p);
        canvas.drawText(labels[1], bgW*3/4, bgH*2/3,p);
	}

	/*
	 * 设置组件大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always the background bitmap's, whatever the parent's measure specs allow.
		setMeasuredDimension(backgroundBitmap.getWidth(),
				backgroundBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 判断当前用户是否按在控件范围内
			if (event.getX() > backgroundBitmap.getWidth()
					|| event.getY() > backgroundBitmap.getHeight()) {
				// A press beyond the right or bottom edge of the background returns false, which
				// leaves the event to the view's own onTouchEvent.
				return false;
			}
			isSlipping = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			updateSwitchState(event);
			break;
		}
		// Every handled event redraws the switch, and returning true consumes it.
		invalidate();
		return true;
	}
}

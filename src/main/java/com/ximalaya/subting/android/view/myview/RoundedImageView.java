/*
 * An ImageView that wraps its image, and its background when round_background is set, in a
 * RoundedDrawable built from the view's border width, corner radius, border color and scale type;
 * it can also show a pressed shade while touched. The constructor reads the styled attributes
 * first. It then passes the current background and image back through the overridden setters so
 * they are wrapped with those values. The field scaleType is the type the wrapped drawables
 * follow, while the platform ImageView is given FIT_XY for every type except MATRIX. imageDrawable
 * and backgroundDrawable keep the wrappers that later touch events and scale changes update.
 */
package com.ximalaya.subting.android.view.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ximalaya.subting.android.R;

import unnamed.RoundedDrawable;

public class RoundedImageView extends ImageView {
	
	/**
	 * Indexed by the integer value of android:scaleType, so the order must match that attribute's
	 * enum values: index 6 picks CENTER_CROP.
	 */
	private static final ScaleType[] scaleTypes = {
         ScaleType.MATRIX,
         ScaleType.FIT_XY,
         ScaleType.FIT_START,
         ScaleType.FIT_CENTER,
         ScaleType.FIT_END,
         ScaleType.CENTER,
         ScaleType.CENTER_CROP,
         ScaleType.CENTER_INSIDE
     };
     
 
	/**
	 * In pixels and never negative once the constructor has run, because a missing attribute is
	 * clamped to 0.
	 */
	private int  borderWidth;
    private int  cornerRadius;
	private int  borderColor;
	//flag to judge  whether set pressed effect
    private boolean touchEffect = false;
    /**
     * When false, backgrounds reach the platform unwrapped, and touch and scale changes skip them.
     */
    private boolean roundBackground;
   
    
    /**
     * The drawable last passed to super.setImageDrawable: a RoundedDrawable, or null when the
     * image was cleared.
     */
    private Drawable imageDrawable;
    private Drawable backgroundDrawable;
    
    /**
     * Stays null only until the constructor's setScaleType call; getScaleType returns this field,
     * not the platform's type.
     */
    private  ScaleType scaleType;

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		// Must be read before the setter calls at the end of the constructor, which wrap with
		// these values; recycle comes last because the TypedArray can't be used after it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView,
				defStyle, 0);
        // A value of -1 means the attribute is absent: android:scaleType, or else the platform's
        // default, stays in effect.
        int index  = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        } else if (scaleType == null) {
            setScaleType(super.getScaleType());
        }
           
        
        touchEffect = a.getBoolean(R.styleable.RoundedImageView_pressdown_shade, false);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);
		
		// A missing dimension comes back as -1. Clamping it to 0 means the drawables get no border
		// or rounding rather than a negative size.
		if (borderWidth < 0){
			borderWidth = 0;
		}
		
		if (cornerRadius < 0){
			cornerRadius = 0;
		}
		
		// Black when no border color is given.
		borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		
	    //init drawable
        setBackgroundDrawable(getBackground());
        setImageDrawable(getDrawable());

		
		a.recycle();
	}


    /**
     * May differ from the platform's type, which setScaleType forces to FIT_XY for every type
     * except MATRIX.
     */
    public ScaleType getScaleType() {
        return scaleType;
    }


    /**
     * The shade goes on the image wrapper, and on the background only when the image is not a
     * RoundedDrawable. Returning true for every event keeps the rest of the gesture coming after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
        
            case MotionEvent.ACTION_DOWN :
            
                if (touchEffect) {
                    
                    if (imageDrawable != null 
                            && imageDrawable instanceof RoundedDrawable) {
                        ((RoundedDrawable) imageDrawable).setPressedState(true);
                    } else if (backgroundDrawable != null 
                            && backgroundDrawable instanceof RoundedDrawable) {
                        ((RoundedDrawable) backgroundDrawable).setPressedState(true);
                    }
                }
                break;
                
            // Falls through to ACTION_UP, so an interrupted press also clears the shade.
            case MotionEvent.ACTION_CANCEL :
                  
            case MotionEvent.ACTION_UP :
                if (touchEffect) {
                    
                    if (imageDrawable != null && imageDrawable instanceof RoundedDrawable) {
                        ((RoundedDrawable) imageDrawable).setPressedState(false);
                    } else if (backgroundDrawable != null 
                            && backgroundDrawable instanceof RoundedDrawable) {
                        ((RoundedDrawable) backgroundDrawable).setPressedState(false);
                    }
                }
                break;
        }
        
        super.onTouchEvent(event);
        return true;
    }

    
    /**
     * Routes the newer API through the deprecated one, so both calls get the same wrapping.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setBackground(Drawable bg) {
        setBackgroundDrawable(bg);
    }


    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable bg) {
         
        // Wraps only when rounding of backgrounds is on and there is a drawable to wrap. Otherwise
        // the drawable, null included, is stored and shown as given.
        if (roundBackground && bg != null) {
            Log.e("setBackgroundDrawable","roundBackground && background != null");
            backgroundDrawable = RoundedDrawable.createRounded(bg, borderWidth, cornerRadius, borderColor);
            ((RoundedDrawable) backgroundDrawable).setScaleType(scaleType);
            ((RoundedDrawable) backgroundDrawable).setBorderWidth((float)borderWidth);
            ((RoundedDrawable) backgroundDrawable).setCornerRadius(cornerRadius);
            ((RoundedDrawable) backgroundDrawable).setBorderColor(borderColor);
        } else {
            Log.e("setBackgroundDrawable","roundBackground && background ======= null");
            backgroundDrawable  = bg;
        }
        
        super.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A bitmap is wrapped directly by the RoundedDrawable constructor; null clears the image.
        if (bm != null) {
            imageDrawable = new RoundedDrawable(bm, borderWidth, cornerRadius, borderColor);
            ((RoundedDrawable) imageDrawable).setScaleType(scaleType);
            ((RoundedDrawable) imageDrawable).setBorderWidth((float)borderWidth);
            ((RoundedDrawable) imageDrawable).setCornerRadius(cornerRadius);
            ((RoundedDrawable) imageDrawable).setBorderColor(borderColor);
        } else {
            imageDrawable = null;
        }
        
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any non-null drawable goes through createRounded with the current border, radius, color
        // and scale type.
        if (drawable != null) {
        
            imageDrawable = RoundedDrawable.createRounded(drawable, borderWidth, cornerRadius, borderColor);
            ((RoundedDrawable) imageDrawable).setScaleType(scaleType);
            ((RoundedDrawable) imageDrawable).setBorderWidth((float)borderWidth);
            ((RoundedDrawable) imageDrawable).setCornerRadius(cornerRadius);
            ((RoundedDrawable) imageDrawable).setBorderColor(borderColor);
        } else {
            imageDrawable = null;
        }
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
          // Rejects null before any state changes. Passing the current type again returns early
          // with no relayout or redraw.
          if (scaleType == null) {
              throw new NullPointerException();
          }
          
         if (this.scaleType != scaleType) {
             this.scaleType = scaleType;
             // Every type except MATRIX sets the platform to FIT_XY, while the wrappers get the
             // real type below. MATRIX passes through to the platform unchanged.
             switch (scaleType) {
             
                 case CENTER          :
                 case CENTER_CROP     :
                 case CENTER_INSIDE   :
                 case FIT_CENTER      :
                 case FIT_START       :
                 case FIT_END         :
                 case FIT_XY          : {
                     super.setScaleType(ScaleType.FIT_XY);
                     break;
                 }
                 
                 default : {
                     super.setScaleType(scaleType);
                     break;
                 }     
             }
             
             
             // Only RoundedDrawable wrappers take the new type; an unwrapped background keeps its
             // own drawing.
             if (imageDrawable != null) {
                  
                  if (imageDrawable instanceof RoundedDrawable) {     
                      if (((RoundedDrawable)imageDrawable).getScaleType() != scaleType) {
                          ((RoundedDrawable)imageDrawable).setScaleType(scaleType);
                      }
                      
                  } 
             }
             
             if (backgroundDrawable != null) {
                 
                 if (backgroundDrawable instanceof RoundedDrawable) {     
                     if (((RoundedDrawable)backgroundDrawable).getScaleType() != scaleType) {
                         ((RoundedDrawable)backgroundDrawable).setScaleType(scaleType);
                     }
                 } 
             }
             // Requests layout and a redraw because the drawables' scale type has changed.
             setWillNotCacheDrawing(true);
             requestLayout();
             invalidate();
         }
    }
	
}

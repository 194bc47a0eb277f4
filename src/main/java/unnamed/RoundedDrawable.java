/*
 * A clamped BitmapShader on the image paint fills whatever rounded rectangle is drawn with it with
 * the bitmap, and draw recomputes that shader's matrix from the scale type on every call. Setters
 * clamp negatives to zero and invalidate, so the host redraws. The border is stroked inside the
 * image's rectangle, and the pressed shade is painted last over both.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A bitmap drawn inside a rounded rectangle, fitted by the image view's scale type, with an
 * optional border and a dark shade while pressed.
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final BitmapShader shader;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();
	private final RectF drawRect = new RectF();
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private float borderWidth;
	private float cornerRadius;
	private boolean pressed = false;

	public RoundedDrawable(Bitmap bm, int borderWidth, int cornerRadius, int borderColor) {
		this.bitmap = bm;
		this.shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Alpha 0x60 is 96 of 255, about a 38% dark overlay.
		shadePaint.setColor(Color.argb(0x60, 0, 0, 0));
		setBorderWidth(borderWidth);
		setCornerRadius(cornerRadius);
		setBorderColor(borderColor);
	}

	/**
	 * Always a RoundedDrawable: a drawable that is not a bitmap is first drawn into one.
	 */
	public static RoundedDrawable createRounded(Drawable d, int borderWidth, int cornerRadius, int borderColor) {
		if (d instanceof RoundedDrawable) {
			return (RoundedDrawable) d;
		}
		// A RoundedDrawable passes through unchanged, so the border, radius and color arguments
		// are ignored for it.
		return new RoundedDrawable(BitmapUtils.toBitmap(d), borderWidth, cornerRadius, borderColor);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		// Null falls back to FIT_XY, the default.
		this.scaleType = scaleType == null ? ImageView.ScaleType.FIT_XY : scaleType;
		invalidateSelf();
	}

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public void setBorderWidth(float width) {
		// A width of 0 or less turns the border off in draw.
		borderWidth = Math.max(0, width);
		borderPaint.setStrokeWidth(borderWidth);
		invalidateSelf();
	}

	public void setCornerRadius(float radius) {
		cornerRadius = Math.max(0, radius);
		invalidateSelf();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidateSelf();
	}

	public void setPressedState(boolean pressed) {
		this.pressed = pressed;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		RectF bounds = new RectF(getBounds());
		RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.reset();
		drawRect.set(bounds);
		if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			// The larger ratio makes the image cover the bounds: a 100x50 bitmap in 200x200 bounds
			// gives max(2, 4) = 4, so 400x200, shifted left by 100 so that 100 px hang off each
			// side.
			float scale = Math.max(bounds.width() / source.width(), bounds.height() / source.height());
			matrix.setScale(scale, scale);
			matrix.postTranslate(bounds.centerX() - source.width() * scale / 2, bounds.centerY() - source.height() * scale / 2);
		} else if (scaleType == ImageView.ScaleType.FIT_XY || scaleType == ImageView.ScaleType.MATRIX) {
			// MATRIX is handled like FIT_XY: the image is stretched to the bounds without keeping
			// its aspect ratio.
			matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.FILL);
		} else {
			// The fitting types keep the aspect ratio and show the whole image.
			matrix.setRectToRect(source, bounds, scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
					: scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER);
			// CENTER and CENTER_INSIDE also fit centered here; the drawn rectangle shrinks to
			// where the fitted image lands, so the margins stay empty and the corners round the
			// image, not the bounds.
			matrix.mapRect(drawRect, source);
		}
		shader.setLocalMatrix(matrix);
		canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
		if (borderWidth > 0) {
			RectF border = new RectF(drawRect);
			// A stroke is centered on its path, so insetting by half its width keeps the whole
			// border inside drawRect.
			border.inset(borderWidth / 2, borderWidth / 2);
			canvas.drawRoundRect(border, cornerRadius, cornerRadius, borderPaint);
		}
		if (pressed) {
			canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, shadePaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is the bitmap's pixel size, whatever the scale type.
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and the color filter reach the image paint only; the border and shade keep theirs.
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Rounded corners leave transparent pixels, so the drawable is always reported
		// translucent.
		return PixelFormat.TRANSLUCENT;
	}
}

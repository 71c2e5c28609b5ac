/*
 * Replaces ImageView drawing entirely, since onDraw never calls super. Each frame turns the
 * drawable into a bitmap with toBitmap, scales it to cover the view, paints it through a circular
 * BitmapShader, then strokes the border ring around it.
 */
package com.brisavik.carpool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brisavik.carpool.R;

/**
 * ImageView that shows its image cropped to a centred circle, with a ring of border_width in
 * border_color (attributes of R.styleable.CircleImageView; no ring by default).
 */
public class CircleImageView extends ImageView {
	/**
	 * Border thickness in pixels; 0 skips the ring, and the image circle shrinks by this much.
	 */
	private final int mBorderWidth;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		// A stroke is centred on its circle, so onDraw strokes at radius minus half the width.
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Largest circle that fits: a 200x100 view gives centre (100, 50) and radius 50.
		float radius = Math.min(cx, cy);
		// centre-crop the bitmap onto the view, then paint it through a circle
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(),
				getHeight() / (float) bitmap.getHeight());
		Matrix matrix = new Matrix();
		// For example, a 100x100 bitmap in that view scales by max(2, 1) = 2 to 200x200 and shifts
		// by (0, -50), cropping top and bottom equally.
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mBitmapPaint.setShader(shader);
		// With border 4 and radius 50, the image fills out to 46 and the ring, centred at 48,
		// spans 46 to 50 without overlap.
		canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1 and are rendered at the view's size
		// instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The bounds are saved and restored, so rendering at w x h leaves the drawable's view
		// layout untouched.
		Rect bounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}
}

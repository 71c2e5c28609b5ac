/*
 * ImageView subclass that draws its content clipped to a rounded rectangle the size of the view.
 * The three constructors only forward to ImageView, so the view can be built in code or inflated
 * from XML.
 */
package com.brisavik.carpool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView{
	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// clip the drawing area to a rounded rectangle
		Path path = new Path();
		int width = this.getWidth();
		int height = this.getHeight();
		RectF rect = new RectF(0, 0, width, height);
		// Both corner radii are a fixed 20 pixels, whatever the size of the view.
		float x = 20;
		float y = 20;
		
		path.addRoundRect(rect, x, y, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image that ImageView draws inside the rounded
		// path.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}

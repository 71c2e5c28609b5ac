/*
 * ImageView whose drawing is clipped to a rounded rectangle. draw renders the normal view into an
 * offscreen bitmap and paints a black rounded-rect mask into a second bitmap. It then draws the
 * first bitmap onto the mask with SRC_IN, so only pixels inside the mask remain, and draws the
 * result to the real canvas. The corner radius is stored in pixels but set and read in dp, with 10
 * dp by default.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角的imageview
 */
public class RoundImageView extends ImageView{
	private float roundness;
	/**
	 * Field initializers run after the super constructor and before the constructor body, so
	 * density is ready when init calls setRoundness.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density ;
	
	public RoundImageView(Context context){
		super(context);
		init();
	}
	
	public RoundImageView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init();
	}
	
	public RoundImageView(Context context,AttributeSet attrs){
		super(context,attrs);
		init();
	}
	
	private void init(){
		setRoundness(10);
	}
	
	@Override
	public void draw(Canvas canvas){
		int width = getWidth();
		int height = getHeight();
		// Two full-size bitmaps are allocated on every draw; Bitmap.createBitmap throws when the
		// width or height is 0.
		Bitmap bmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Bitmap image = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(bmap);
		Canvas c1 = new Canvas(image);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		super.draw(c1);
		
		//create mask
		c.drawARGB(0,0,0,0);
		c.drawRoundRect(new RectF(0,0,width,height), roundness,roundness, paint);
		
		// SRC_IN keeps source pixels only where the mask already drawn on the destination is
		// opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(image, 0, 0, paint);
		canvas.drawBitmap(bmap,0,0,new Paint());
	}
	
	public float getRoundness(){
		return roundness / density;
	}
	
	public void setRoundness(float roundness){
		// Stored in pixels; for example, 10 dp at density 3 gives a radius of 30 px.
		this.roundness = roundness * density;
	}

}

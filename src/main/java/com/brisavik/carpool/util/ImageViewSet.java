/*
 * Builds a new bitmap of the given size in which the source bitmap is stretched to fill the whole
 * area and clipped to a rounded rectangle.
 */
package com.brisavik.carpool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageViewSet {
	/**
	 * 实现圆角
	 * */
	 public static Bitmap createFramedPhoto(int width, int height,
	         Bitmap bitmapOrg, float roundPx) {
	         
	         Drawable bitDraw = new BitmapDrawable(bitmapOrg);
	         
	         Bitmap photo = Bitmap.createBitmap(width, height,
	            Bitmap.Config.ARGB_8888);
	         Canvas canvas = new Canvas(photo);
	         
	         RectF outerRect = new RectF(0, 0, width, height);
	         
	         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	         paint.setColor(Color.RED);
	         // The rounded rectangle is drawn first as the mask. Its red colour never shows,
	         // because SRC_IN keeps source pixels only where this shape has alpha.
	         canvas.drawRoundRect(outerRect, roundPx, roundPx, paint);
	         
	         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	         bitDraw.setBounds(0, 0, width, height);
	         // Whatever is drawn into this layer is composited onto the mask with the SRC_IN paint
	         // when restore runs, so the drawable must be drawn between saveLayer and restore.
	         canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG |
	               Canvas.CLIP_SAVE_FLAG |
	               Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
	               Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
	               Canvas.CLIP_TO_LAYER_SAVE_FLAG
	         );
	         
	         bitDraw.draw(canvas);
	         canvas.restore();
	       
	         return photo;
	 }
}

/*
 * Global-layout callback for ImageShowActivity that measures the status bar and passes the usable
 * screen size to the drag image view.
 */
package com.brisavik.carpool;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.brisavik.carpool.view.DragImageView;

/**
 * 全部控件可见区域发生变化时，获取控件可见的大小，用于图像的动画及显示。
 * */
class ScreenSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener  {

	final ImageShowActivity activity;
	private final  DragImageView public_image;
	private final int width;
	private final int height;
	
	/**
	 * The arguments arrive as height then width, the reverse of the field order.
	 */
	ScreenSizeLayoutListener(ImageShowActivity activity,DragImageView image,int height,int width){
		this.activity=activity;
		this.public_image=image;
		this.width=width;
		this.height=height;
	}
	
	@Override
	public void onGlobalLayout() {

		// A state_height of 0 means not yet measured, so the work runs on the first layout pass
		// and later passes skip it; if frame.top comes back 0 it runs again on each layout.
		if(activity.state_height==0){  

			Rect frame = new Rect();  
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  

			//top:可见区域顶部，即状态栏高度

			activity.state_height=frame.top;

			// The usable height is the given height minus the status bar: 1920 with a 72 px bar
			// gives 1848.
			public_image.setScreen_H(height-activity.state_height);  
			public_image.setScreen_W(width);  

		}
	}
}

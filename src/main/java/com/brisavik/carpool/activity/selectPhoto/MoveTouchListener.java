/*
 * Consumes move gestures on the attached view so the photo grid does not scroll; action 2 is
 * MotionEvent.ACTION_MOVE. Every other action returns false and keeps its normal handling, so taps
 * still select cells.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener
{

    final UploadPhotoActivity activity;

    MoveTouchListener(UploadPhotoActivity uploadinforactivity)
    {
        super();
        this.activity = uploadinforactivity;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
    	// 拦截滑动事件
    	if (2 == paramMotionEvent.getAction()) 
    	{
   		 return true;
		} 
    	return false;
    }
}

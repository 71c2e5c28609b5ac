/*
 * Gesture callbacks for LoginActivity that only print the name of each callback. Every boolean
 * callback returns false, so none of them reports the event as consumed to the GestureDetector.
 */
package com.brisavik.carpool.activity.user;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * @Title: LoggingGestureListener.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 自定义手势
 */
class LoggingGestureListener implements GestureDetector.OnGestureListener{

	final LoginActivity activity;

	LoggingGestureListener(LoginActivity activity){
		this.activity = activity;
	}

	/**
	 * Output goes through System.out, which Android sends to logcat.
	 */
	public boolean onDown(MotionEvent e) {

		System.out.println("onDown（）");
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		System.out.println("onFling（）");
		return false;
	}

	public void onLongPress(MotionEvent e) {

		System.out.println("onLongPress（）");
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		System.out.println("onScroll（）");
		return false;
	}

	public void onShowPress(MotionEvent e) {

		System.out.println("onShowPress（）");
	}

	public boolean onSingleTapUp(MotionEvent e) {

		System.out.println("onSingleTapUp（）");
		return false;
	}
	
}

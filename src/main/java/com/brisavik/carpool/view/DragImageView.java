package com.brisavik.carpool.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Full-screen ImageView: two fingers zoom it (1x to 4x), one finger drags it while it is larger
 * than the screen area given by setScreen_W/setScreen_H, and a tap closes mActivity.
 */
public class DragImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private int screen_W;
	private int screen_H;
	private Activity mActivity;
	private float mLastX;
	private float mLastY;
	private float mLastDistance;
	private boolean mMoved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			mLastDistance = -1;
			mMoved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastDistance = distance(event);
			mMoved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				if (mLastDistance > 0) {
					float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * d / mLastDistance));
					setScaleX(scale);
					setScaleY(scale);
					moveBy(0, 0);
				}
				mLastDistance = d;
			} else if (mLastDistance == 0) {
				mLastX = event.getRawX();
				mLastY = event.getRawY();
				mLastDistance = -1;
			} else {
				float dx = event.getRawX() - mLastX;
				float dy = event.getRawY() - mLastY;
				if (Math.abs(dx) + Math.abs(dy) > 10) {
					mMoved = true;
				}
				if (mMoved) {
					moveBy(dx, dy);
					mLastX = event.getRawX();
					mLastY = event.getRawY();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen drags on from where it is at the next move
			mLastDistance = 0;
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved && mActivity != null) {
				mActivity.finish();
			}
			break;
		}
		return true;
	}

	/** Moves the image, keeping its enlarged edges outside the screen area. */
	private void moveBy(float dx, float dy) {
		float maxX = Math.max(0, (getWidth() * getScaleX() - screen_W) / 2f);
		float maxY = Math.max(0, (getHeight() * getScaleY() - screen_H) / 2f);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y) * getScaleX();
	}
}

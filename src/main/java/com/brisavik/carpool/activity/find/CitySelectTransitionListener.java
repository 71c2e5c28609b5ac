/*
 * Keeps CitySelectActivity.animIsStart in step with its layout transition, true from a
 * transition's start until its end, so the activity can tell whether an animation is running.
 */
package com.brisavik.carpool.activity.find;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

class CitySelectTransitionListener implements LayoutTransition.TransitionListener {
	final CitySelectActivity activity;

	CitySelectTransitionListener(CitySelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void endTransition(LayoutTransition transition,
			ViewGroup container, View view, int transitionType) {
		// 动画结束
		activity.animIsStart = false;
	}

	@Override
	public void startTransition(LayoutTransition transition,
			ViewGroup container, View view, int transitionType) {
		// 动画开始
		activity.animIsStart = true;
	}

}

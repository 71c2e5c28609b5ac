/*
 * Forwards a finished voice recording's result string to FindFriendActivity.sendEvaluation,
 * together with the activity's current sendType.
 */
package com.brisavik.carpool.activity.find;

import com.brisavik.carpool.util.RecordUtil;

class VoiceStopListener implements RecordUtil.OnVoiceListener {
	final FindFriendActivity activity;

	VoiceStopListener(FindFriendActivity findfriendactivity) {
		activity = findfriendactivity;
	}

	@Override
	public void onStopVoiceComplete(String s) {
		activity.sendEvaluation(activity.sendType, s);
	}
}

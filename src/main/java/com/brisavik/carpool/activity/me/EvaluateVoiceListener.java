/*
 * Sends a voice comment as soon as RecordUtil reports a finished recording, using the activity's
 * sendType at that moment and the recorded file's path.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.util.RecordUtil;

class EvaluateVoiceListener implements RecordUtil.OnVoiceListener {

    final EvaluateActivity activity;

    EvaluateVoiceListener(EvaluateActivity evaluateActivity) {
        activity = evaluateActivity;
    }

    @Override
    public void onStopVoiceComplete(String audioPath) {
        activity.sendComment(activity.sendType, audioPath);
    }
}

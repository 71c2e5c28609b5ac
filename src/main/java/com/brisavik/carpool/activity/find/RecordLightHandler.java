/*
 * Drives the three recording indicator lights of FindfirendActivity01 from messages posted to this
 * Handler. Messages 0, 1 and 2 each show and animate one light with R.anim.voice_anim, but only
 * while activity.mRecord_State is 1. Message 3 stops and hides each light whose animation has been
 * created, and any other code is ignored. The animations are stored on the activity so that
 * message 3 can cancel them later.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.brisavik.carpool.R;

class RecordLightHandler extends Handler {
    final FindfirendActivity01 activity;

    RecordLightHandler(FindfirendActivity01 findfirendactivity01) {
        activity = findfirendactivity01;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // A message that arrives while mRecord_State is not 1 changes nothing.
                if (activity.mRecord_State == 1) {
                    activity.mRecordLight_1.setVisibility(View.VISIBLE);
                    // A fresh Animation is loaded each time and replaces the field, so message 3
                    // cancels only the most recent one for each light.
                    activity.mRecordLight_1_Animation = AnimationUtils.loadAnimation(activity, R.anim.voice_anim);
                    activity.mRecordLight_1.setAnimation(activity.mRecordLight_1_Animation);
                    activity.mRecordLight_1_Animation.startNow();
                }
                break;
            case 1:
                if (activity.mRecord_State == 1) {
                    activity.mRecordLight_2.setVisibility(View.VISIBLE);
                    activity.mRecordLight_2_Animation = AnimationUtils.loadAnimation(activity, R.anim.voice_anim);
                    activity.mRecordLight_2.setAnimation(activity.mRecordLight_2_Animation);
                    activity.mRecordLight_2_Animation.startNow();
                }
                break;
            case 2:
                if (activity.mRecord_State == 1) {
                    activity.mRecordLight_3.setVisibility(View.VISIBLE);
                    activity.mRecordLight_3_Animation = AnimationUtils.loadAnimation(activity, R.anim.voice_anim);
                    activity.mRecordLight_3.setAnimation(activity.mRecordLight_3_Animation);
                    activity.mRecordLight_3_Animation.startNow();
                }
                break;
            case 3:
                // stop and hide all recording lights
                if (activity.mRecordLight_1_Animation != null)
                {
                    activity.mRecordLight_1.clearAnimation();
                    activity.mRecordLight_1_Animation.cancel();
                    activity.mRecordLight_1.setVisibility(View.GONE);
                }
                if (activity.mRecordLight_2_Animation != null)
                {
                    activity.mRecordLight_2.clearAnimation();
                    activity.mRecordLight_2_Animation.cancel();
                    activity.mRecordLight_2.setVisibility(View.GONE);
                }
                if (activity.mRecordLight_3_Animation != null)
                {
                    activity.mRecordLight_3.clearAnimation();
                    activity.mRecordLight_3_Animation.cancel();
                    activity.mRecordLight_3.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Drives three recording indicator lights on EvaluateActivity01 from messages handled on this
 * handler's thread. Messages 0, 1 and 2 each show one light and start a freshly loaded voice_anim
 * on it, but only while mRecord_State is 1. Message 3 stops and hides every light whose animation
 * has been loaded. Other what values have no effect.
 */
package com.brisavik.carpool.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.brisavik.carpool.R;

class RecordLightHandler extends Handler {
    RecordLightHandler(final EvaluateActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The state check makes a start message that is handled after recording has left
                // state 1 do nothing.
                if (this.activity.mRecord_State == 1) {
                    this.activity.mRecordLight_1.setVisibility(View.VISIBLE);
                    // A new Animation is loaded for each start and stored on the activity; message
                    // 3 checks and cancels that stored one.
                    this.activity.mRecordLight_1_Animation = AnimationUtils.loadAnimation(this.activity, R.anim.voice_anim);
                    this.activity.mRecordLight_1.setAnimation(this.activity.mRecordLight_1_Animation);
                    this.activity.mRecordLight_1_Animation.startNow();
                }
                break;
            case 1:
                if (this.activity.mRecord_State == 1) {
                    this.activity.mRecordLight_2.setVisibility(View.VISIBLE);
                    this.activity.mRecordLight_2_Animation = AnimationUtils.loadAnimation(this.activity, R.anim.voice_anim);
                    this.activity.mRecordLight_2.setAnimation(this.activity.mRecordLight_2_Animation);
                    this.activity.mRecordLight_2_Animation.startNow();
                }
                break;
            case 2:
                if (this.activity.mRecord_State == 1) {
                    this.activity.mRecordLight_3.setVisibility(View.VISIBLE);
                    this.activity.mRecordLight_3_Animation = AnimationUtils.loadAnimation(this.activity, R.anim.voice_anim);
                    this.activity.mRecordLight_3.setAnimation(this.activity.mRecordLight_3_Animation);
                    this.activity.mRecordLight_3_Animation.startNow();
                }
                break;
            case 3:
                // The null checks skip lights whose animation was never loaded. Once loaded, the
                // field stays non-null here, so every later message 3 clears and hides that light
                // again.
                if (this.activity.mRecordLight_1_Animation != null) {
                    this.activity.mRecordLight_1.clearAnimation();
                    this.activity.mRecordLight_1_Animation.cancel();
                    this.activity.mRecordLight_1.setVisibility(View.GONE);
                }
                if (this.activity.mRecordLight_2_Animation != null) {
                    this.activity.mRecordLight_2.clearAnimation();
                    this.activity.mRecordLight_2_Animation.cancel();
                    this.activity.mRecordLight_2.setVisibility(View.GONE);
                }
                if (this.activity.mRecordLight_3_Animation != null) {
                    this.activity.mRecordLight_3.clearAnimation();
                    this.activity.mRecordLight_3_Animation.cancel();
                    this.activity.mRecordLight_3.setVisibility(View.GONE);
                }
                break;
        }
    }

    final EvaluateActivity01 activity;
}

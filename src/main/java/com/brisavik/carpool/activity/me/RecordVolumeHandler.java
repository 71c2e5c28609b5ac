/*
 * Applies recording progress to EvaluateActivity01's UI on this handler's thread. Message 0 ends a
 * recording that is still in state 1: it stops the lights, sets state 2, stops the recorder and
 * hides the record layout and button. Message 1 writes the elapsed whole seconds to the progress
 * bar and the time label and sizes the volume bar from mRecord_Volume.
 */
package com.brisavik.carpool.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

class RecordVolumeHandler extends Handler {
    RecordVolumeHandler(final EvaluateActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (this.activity.mRecord_State == 1) {
                    this.activity.stopRecordLights();
                    // State 2 is set before the recorder stops, which ends the timer loop that
                    // polls the state and turns later 0 messages into no-ops.
                    this.activity.mRecord_State = 2;
                    try {
                        this.activity.mRecordUtil.stop();
                        this.activity.mRecord_Volume = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.activity.mRecordLayout.setVisibility(View.GONE);
                    this.activity.mRecord.setVisibility(View.GONE);
                }
                break;
            case 1: {
                // The float time is truncated, e.g. 7.8 s sets progress 7 and shows "7".
                this.activity.mRecordProgressBar.setProgress((int) this.activity.mRecord_Time);
                this.activity.mRecordTime.setText(new StringBuilder(String.valueOf((int) this.activity.mRecord_Time)).append("").toString());

                ViewGroup.LayoutParams layoutParams = this.activity.mRecordVolume.getLayoutParams();
                // Height steps in multiples of mMINVolume: below 200 gives 1x, ranges that roughly
                // double up to 28000 give 2x to 13x, and above 28000 gives mMAXVolume. For
                // example, a volume of 3000 falls between 1600 and 3200, so the height is 5 times
                // mMINVolume.
                if (this.activity.mRecord_Volume < 200.0) {
                    layoutParams.height = this.activity.mMINVolume;
                } else if (this.activity.mRecord_Volume > 200.0 && this.activity.mRecord_Volume < 400) {
                    layoutParams.height = this.activity.mMINVolume * 2;
                } else if (this.activity.mRecord_Volume > 400.0 && this.activity.mRecord_Volume < 800) {
                    layoutParams.height = this.activity.mMINVolume * 3;
                } else if (this.activity.mRecord_Volume > 800.0 && this.activity.mRecord_Volume < 1600) {
                    layoutParams.height = this.activity.mMINVolume * 4;
                } else if (this.activity.mRecord_Volume > 1600.0 && this.activity.mRecord_Volume < 3200) {
                    layoutParams.height = this.activity.mMINVolume * 5;
                } else if (this.activity.mRecord_Volume > 3200.0 && this.activity.mRecord_Volume < 5000) {
                    layoutParams.height = this.activity.mMINVolume * 6;
                } else if (this.activity.mRecord_Volume > 5000.0 && this.activity.mRecord_Volume < 7000) {
                    layoutParams.height = this.activity.mMINVolume * 7;
                } else if (this.activity.mRecord_Volume > 7000.0 && this.activity.mRecord_Volume < 10000) {
                    layoutParams.height = this.activity.mMINVolume * 8;
                } else if (this.activity.mRecord_Volume > 10000.0 && this.activity.mRecord_Volume < 14000) {
                    layoutParams.height = this.activity.mMINVolume * 9;
                } else if (this.activity.mRecord_Volume > 14000.0 && this.activity.mRecord_Volume < 17000) {
                    layoutParams.height = this.activity.mMINVolume * 10;
                } else if (this.activity.mRecord_Volume > 17000.0 && this.activity.mRecord_Volume < 20000) {
                    layoutParams.height = this.activity.mMINVolume * 11;
                } else if (this.activity.mRecord_Volume > 20000.0 && this.activity.mRecord_Volume < 24000) {
                    layoutParams.height = this.activity.mMINVolume * 12;
                } else if (this.activity.mRecord_Volume > 24000.0 && this.activity.mRecord_Volume < 28000) {
                    layoutParams.height = this.activity.mMINVolume * 13;
                } else if (this.activity.mRecord_Volume > 28000.0) {
                    layoutParams.height = this.activity.mMAXVolume;
                }
                // Setting the params again is what makes the view apply the new height.
                this.activity.mRecordVolume.setLayoutParams(layoutParams);
            }
            break;
        }
    }

    final EvaluateActivity01 activity;
}

/*
 * Main-thread side of voice recording: it receives the timer thread's messages and applies them to
 * the activity's shared recording state and views. Message 0 stops a recording that is still
 * running, the same way lifting the finger does, and hides the recording views. Message 1 redraws
 * the progress bar, the seconds label and the volume bar.
 */
package com.brisavik.carpool.activity.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * 录音进度与停止录音
 */

class RecordHandler extends Handler {

    final FindfirendActivity01 activity;

    /**
     * Built with no Looper argument, so messages are handled on the thread that constructs it. The
     * view changes in handleMessage require that thread to be the UI thread.
     */
    RecordHandler(FindfirendActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Checking for state 1 first skips the stop when the finger was already lifted and
                // the recorder already stopped, so the recorder is not stopped twice.
                if (activity.mRecord_State == 1) {
                    activity.stopRecordLight();
                    activity.mRecord_State = 2;
                    try {
                        activity.mRecordUtil.stop();
                        // Volume is reset only after stop succeeds. If stop throws, the error is
                        // printed and the state is still 2.
                        activity.mRecord_Volume = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    activity.mRecordLayout.setVisibility(View.GONE);
                    activity.mRecord.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Time is truncated to whole seconds for both views, so 3.8 s shows 3.
                activity.mRecordProgressBar.setProgress((int) activity.mRecord_Time);
                int time = (int) activity.mRecord_Time;
                activity.mRecordTime.setText(time + "");
                ViewGroup.LayoutParams mLayoutParams = activity.mRecordVolume.getLayoutParams();
                // Maps amplitude to a bar height in steps of mMINVolume. Under 200 gives 1 step,
                // 450 falls between 400 and 800 and gives 3 steps, 15000 gives 10 steps, and above
                // 28000 uses mMAXVolume. A value exactly on a boundary, such as 400, matches no
                // branch and leaves the height unchanged.
                if (activity.mRecord_Volume < 200.0) {
                    mLayoutParams.height = activity.mMINVolume;
                } else if (activity.mRecord_Volume > 200.0
                        && activity.mRecord_Volume < 400) {
                    mLayoutParams.height = activity.mMINVolume * 2;
                } else if (activity.mRecord_Volume > 400.0
                        && activity.mRecord_Volume < 800) {
                    mLayoutParams.height = activity.mMINVolume * 3;
                } else if (activity.mRecord_Volume > 800.0
                        && activity.mRecord_Volume < 1600) {
                    mLayoutParams.height = activity.mMINVolume * 4;
                } else if (activity.mRecord_Volume > 1600.0
                        && activity.mRecord_Volume < 3200) {
                    mLayoutParams.height = activity.mMINVolume * 5;
                } else if (activity.mRecord_Volume > 3200.0
                        && activity.mRecord_Volume < 5000) {
                    mLayoutParams.height = activity.mMINVolume * 6;
                } else if (activity.mRecord_Volume > 5000.0
                        && activity.mRecord_Volume < 7000) {
                    mLayoutParams.height = activity.mMINVolume * 7;
                } else if (activity.mRecord_Volume > 7000.0
                        && activity.mRecord_Volume < 10000.0) {
                    mLayoutParams.height = activity.mMINVolume * 8;
                } else if (activity.mRecord_Volume > 10000.0
                        && activity.mRecord_Volume < 14000.0) {
                    mLayoutParams.height = activity.mMINVolume * 9;
                } else if (activity.mRecord_Volume > 14000.0
                        && activity.mRecord_Volume < 17000.0) {
                    mLayoutParams.height = activity.mMINVolume * 10;
                } else if (activity.mRecord_Volume > 17000.0
                        && activity.mRecord_Volume < 20000.0) {
                    mLayoutParams.height = activity.mMINVolume * 11;
                } else if (activity.mRecord_Volume > 20000.0
                        && activity.mRecord_Volume < 24000) {
                    mLayoutParams.height = activity.mMINVolume * 12;
                } else if (activity.mRecord_Volume > 24000
                        && activity.mRecord_Volume < 28000.0) {
                    mLayoutParams.height = activity.mMINVolume * 13;
                } else if (activity.mRecord_Volume > 28000.0) {
                    mLayoutParams.height = activity.mMAXVolume;
                }
                // Setting the params again makes the view lay out with the new height.
                activity.mRecordVolume.setLayoutParams(mLayoutParams);
                break;
        }
    }
}

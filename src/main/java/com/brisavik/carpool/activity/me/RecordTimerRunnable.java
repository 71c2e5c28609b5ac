/*
 * Runs on a background thread for one recording. It resets mRecord_Time, then loops while
 * mRecord_State stays 1: it sleeps 200 ms, adds 0.2 s, samples the recorder's amplitude into
 * mRecord_Volume and posts message 1 to mRecordHandler. Once 30 s is reached, it posts message 0
 * instead.
 */
package com.brisavik.carpool.activity.me;

class RecordTimerRunnable implements Runnable {
    RecordTimerRunnable(final VoiceTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        this.touchListener.activity.mRecord_Time = 0;
        while (this.touchListener.activity.mRecord_State == 1) {
            if (this.touchListener.activity.mRecord_Time >= 30) {
                // There is no sleep on this path, so message 0 is posted repeatedly until the
                // handler moves the state away from 1.
                this.touchListener.activity.mRecordHandler.sendEmptyMessage(0);
            } else {
                try {
                    Thread.sleep(200);
                    this.touchListener.activity.mRecord_Time = (float) (this.touchListener.activity.mRecord_Time + 0.2);
                    if (this.touchListener.activity.mRecord_State == 1) {
                        this.touchListener.activity.mRecord_Volume = this.touchListener.activity.mRecordUtil.getAmplitude();//获取声音的振幅大小

                        this.touchListener.activity.mRecordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    final VoiceTouchListener touchListener;
}

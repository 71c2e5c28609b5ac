/*
 * Background loop for one recording. Every 200 ms it adds 0.2 s to mRecord_Time, samples the
 * amplitude and asks RecordHandler to redraw. Once the time reaches 30 s it sends the stop message
 * instead. It keeps running while mRecord_State stays 1.
 */
package com.brisavik.carpool.activity.find;

class RecordTimerTask implements Runnable {

    final VoiceRecordTouchListener listener;

    RecordTimerTask(VoiceRecordTouchListener voiceRecordTouchListener) {
        this.listener = voiceRecordTouchListener;
    }

    @Override
    public void run() {
        this.listener.activity.mRecord_Time = 0.0f;
        while (this.listener.activity.mRecord_State == 1) {
            if (this.listener.activity.mRecord_Time >= 30.0f) {
                this.listener.activity.mRecordHandler.sendEmptyMessage(0);
            } else {
                try {
                    Thread.sleep(200);
                    this.listener.activity.mRecord_Time = (float) (this.listener.activity.mRecord_Time + 0.2);
                    // State is checked again after the sleep because the finger may have been
                    // lifted meanwhile; in that case no amplitude is read from the stopped
                    // recorder.
                    if (this.listener.activity.mRecord_State == 1) {
                        this.listener.activity.mRecord_Volume = this.listener.activity.mRecordUtil.getAmplitude();
                        this.listener.activity.mRecordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

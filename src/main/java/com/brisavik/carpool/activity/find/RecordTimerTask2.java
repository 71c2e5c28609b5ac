/*
 * Polls recording progress for PhotoDetails while its record state is 1. Every 200 ms it adds 0.2
 * to mRecord_Time, stores the recorder amplitude in mRecord_Volume and sends message 2 to
 * mRecordHandler. At 30 or more it sends message 1 instead, and only a change of state ends the
 * loop.
 */
package com.brisavik.carpool.activity.find;

	class RecordTimerTask2 implements Runnable {
		final RecordTouchListener listener;

		RecordTimerTask2(RecordTouchListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.photoDetails.mRecord_Time = 0;
			while (listener.photoDetails.mRecord_State == 1) {
				// 录制超过30秒则自动停止
				if (listener.photoDetails.mRecord_Time >= 30.0) {
					listener.photoDetails.mRecordHandler.sendEmptyMessage(1);
				} else {
					try {
						Thread.sleep(200);
						listener.photoDetails.mRecord_Time += 0.2;
						if (listener.photoDetails.mRecord_State == 1) {
							listener.photoDetails.mRecord_Volume = listener.photoDetails.mRecordUtil
									.getAmplitude();
							listener.photoDetails.mRecordHandler.sendEmptyMessage(2);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

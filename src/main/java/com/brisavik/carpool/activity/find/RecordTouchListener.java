/*
 * Drives hold-to-talk voice comments on PhotoDetails through touch events, keeping all state in
 * that activity's fields. A press picks a fresh file path and starts a VoiceUtil1 recorder and a
 * RecordTimerTask2 thread. A release stops the recorder, then discards a short recording, leaves a
 * cancelled one unsent, or sends it as a comment. mRecord_State is 1 while recording, 2 after
 * release and 0 after a reset, so a second press cannot start another recorder.
 */
package com.brisavik.carpool.activity.find;

import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brisavik.carpool.util.VoiceUtil1;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

class RecordTouchListener implements View.OnTouchListener {
    final PhotoDetails photoDetails;

    RecordTouchListener(PhotoDetails details) {
        photoDetails = details;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (photoDetails.mRecord_State != 1) {
                    photoDetails.startRecordLightAnimation();
                    photoDetails.mRecord_State = 1;
                    String uuid = UUID.randomUUID().toString();
                    // Each recording gets a random UUID file name under PhotoDetails.PATH; absPath
                    // is the same name under the app's internal files directory, used as the
                    // fallback.
                    photoDetails.mRecordPath = PhotoDetails.PATH + uuid + "";
                    String absPath = photoDetails.mContext.getFilesDir().getAbsolutePath()
                            + "/carapp/Record" + File.separator + uuid + "";
                    // fall back to internal storage when external storage is not mounted
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        photoDetails.mRecordPath = absPath;
                    }
                    File file = new File(photoDetails.mRecordPath).getParentFile();
                    if (!file.exists()) {
                        // If the chosen directory cannot be created, the recording moves to the
                        // internal path instead.
                        if (!file.mkdirs()) {
                            photoDetails.mRecordPath = absPath;
                            file = new File(photoDetails.mRecordPath).getParentFile();
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                        }
                    }
                    photoDetails.mRecordUtil = new VoiceUtil1(photoDetails.mRecordPath);
                    try {
                        photoDetails.mRecordUtil.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a start failure the state returns to idle and the break skips the
                        // timer thread, so nothing times a recorder that never ran.
                        photoDetails.mRecord_State = 0;
                        Toast.makeText(photoDetails, "请检查录音权限是否开启！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    new Thread(new RecordTimerTask2(this)).start();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (photoDetails.mRecord_State == 1) {
                    photoDetails.stopRecordLightAnimation();
                    photoDetails.mRecord_State = 2;
                    try {
                        photoDetails.mRecordUtil.stop();
                        photoDetails.mRecord_Volume = 0.0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A recording time of at most 1.0 is dropped, and exactly 1.0 still fails this
                    // <= test. The state, time label, progress bar and volume bar height are all
                    // reset to zero.
                    if (photoDetails.mRecord_Time <= 1.0F) {
                        Toast.makeText(photoDetails, "录音时间过短", Toast.LENGTH_SHORT)
                                .show();
                        photoDetails.mRecord_State = 0;
                        photoDetails.mRecord_Time = 0.0F;
                        photoDetails.mRecordTime.setText("");
                        photoDetails.mRecordProgressBar.setProgress(0);
                        ViewGroup.LayoutParams layoutParams = photoDetails.mRecordVolume
                                .getLayoutParams();
                        layoutParams.height = 0;
                        photoDetails.mRecordVolume.setLayoutParams(layoutParams);
                    } else if (event.getY() < 0) {
                        Toast.makeText(photoDetails, "", Toast.LENGTH_SHORT).show();
                    } else {
                        photoDetails.mRecordLayout.setVisibility(View.GONE);
                        photoDetails.mRecord.setVisibility(View.GONE);
                        // Otherwise the recorded file is sent as a comment of type "02" for the
                        // current album at sendPosition.
                        photoDetails.sendComment("02", photoDetails.mRecordPath, photoDetails.user_album_id, photoDetails.sendPosition);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger is dragged, the hint text shows whether releasing now would
                // cancel (above the top edge) or send.
                if (event.getY() < 0) {
                    photoDetails.voice_record_txt.setText("松开手指取消发送");
                } else {
                    photoDetails.voice_record_txt.setText("手指上滑取消发送");
                    photoDetails.voice_record_txt.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

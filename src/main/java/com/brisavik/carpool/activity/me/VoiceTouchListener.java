/*
 * Implements press-and-hold voice recording for EvaluateActivity01. A press starts recording to a
 * new UUID-named file and starts a RecordTimerRunnable thread. A move switches the hint by whether
 * the finger is above the view. A release stops the recorder, discards takes of 2 s or less,
 * cancels when released above the view, and otherwise hides the recorder UI and sends the file as
 * an evaluation of type "02". mRecord_State is shared with the timer and handlers: 1 while
 * recording, 2 after stopping, 0 after a reset or failed start. onTouch returns false for every
 * event, so the view's own touch handling still runs.
 */
package com.brisavik.carpool.activity.me;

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

class VoiceTouchListener implements View.OnTouchListener {
    VoiceTouchListener(final EvaluateActivity01 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A second press while already recording is ignored.
                if (this.activity.mRecord_State != 1) {
                    this.activity.startRecordLights();
                    this.activity.mRecord_State = 1;
                    String str = UUID.randomUUID().toString();
                    // The path under EvaluateActivity01.PATH is preferred. The internal files
                    // directory is used when external storage is not mounted or the preferred
                    // folder cannot be created.
                    this.activity.mRecordPath = EvaluateActivity01.PATH + str + "";

                    String absoluteFilesPath = new StringBuilder(String.valueOf(this.activity.mContext.getFilesDir().getAbsolutePath())).append("/carapp/Record").append(File.separator).append(str).append("").toString();
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        this.activity.mRecordPath = absoluteFilesPath;
                    }

                    File targetFile = new File(this.activity.mRecordPath).getParentFile();
                    // If the preferred folder is missing and mkdirs fails, the code switches to
                    // the internal path and creates its folder; the result of that second mkdirs
                    // is not checked.
                    if (!targetFile.exists() && !targetFile.mkdirs()) {
                        this.activity.mRecordPath = absoluteFilesPath;
                        File parentFile = new File(this.activity.mRecordPath).getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                    }
                    // A new recorder is created for each take and stored on the activity, so the
                    // timer thread and handlers can read its amplitude and stop it.
                    this.activity.mRecordUtil = new VoiceUtil1(this.activity.mRecordPath);
                    try {
                        this.activity.mRecordUtil.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a start failure the state goes back to 0 and no timer thread starts,
                        // so a later press can try again.
                        this.activity.mRecord_State = 0;
                        Toast.makeText(this.activity, "请检查录音权限是否开启！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    new Thread(new RecordTimerRunnable(this)).start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the view, so a negative value means the finger has slid above
                // its top edge; the hint then tells the user to release to cancel, and otherwise
                // to slide up to cancel.
                if (event.getY() < 0.0) {
                    this.activity.voice_record_txt.setText("松开手指取消发送");
                } else {
                    this.activity.voice_record_txt.setText("手指上滑取消发送");
                    this.activity.voice_record_txt.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release during an active recording acts; ACTION_CANCEL and other actions
                // fall through unhandled.
                if (this.activity.mRecord_State == 1) {
                    this.activity.stopRecordLights();
                    // Setting state 2 ends the timer loop, which polls the state.
                    this.activity.mRecord_State = 2;
                    try {
                        this.activity.mRecordUtil.stop();
                        this.activity.mRecord_Volume = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Takes of 2.0 s or less are discarded: the state returns to 0 and the time
                    // label, progress bar and volume bar are reset. For example, a release at 1.8
                    // s is dropped and one at 2.2 s is kept. The recorded file is not deleted
                    // here.
                    if (this.activity.mRecord_Time <= 2.0f) {
                        Toast.makeText(this.activity, "录音时间过短", Toast.LENGTH_SHORT).show();
                        this.activity.mRecord_State = 0;
                        this.activity.mRecord_Time = 0;
                        this.activity.mRecordTime.setText("");
                        this.activity.mRecordProgressBar.setProgress(0);
                        ViewGroup.LayoutParams layoutParams = this.activity.mRecordVolume.getLayoutParams();
                        layoutParams.height = 0;
                        this.activity.mRecordVolume.setLayoutParams(layoutParams);
                    } else {
                        // A release above the view cancels the take: nothing is sent, the recorder
                        // UI stays visible, and the state stays 2.
                        if (event.getY() < 0.0) {
                            Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
                        } else {
                            this.activity.mRecordLayout.setVisibility(View.GONE);
                            this.activity.mRecord.setVisibility(View.GONE);
                            // The send uses mRecordPath, so it must still name the file that was
                            // just recorded.
                            this.activity.sendEvaluation("02", this.activity.mRecordPath);
                        }
                    }
                }
                break;
        }
        return false;
    }

    final EvaluateActivity01 activity;
}

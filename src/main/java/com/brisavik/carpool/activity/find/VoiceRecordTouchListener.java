/*
 * Touch handler for the hold-to-talk button. Pressing starts a recorder on a fresh UUID file and
 * starts a RecordTimerTask thread. Lifting stops the recorder and then does one of three things:
 * it discards a recording of 1 s or less, keeps it unsent when the finger ends above the button,
 * or hides the recorder and sends the file as a "02" comment. Moving only changes the hint text.
 * The state, path, time and recorder live on the activity and are shared with RecordTimerTask and
 * RecordHandler.
 */
package com.brisavik.carpool.activity.find;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brisavik.carpool.util.VoiceUtil1;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 语音监听
 */
class VoiceRecordTouchListener implements View.OnTouchListener {


    final FindfirendActivity01 activity;

    VoiceRecordTouchListener(FindfirendActivity01 findfirendActivity01) {
        this.activity = findfirendActivity01;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press while the state is already 1 is ignored, so only one recorder and
                // one timer thread run at a time.
                if (activity.mRecord_State != 1) {
                    activity.startRecordLight();
                    activity.mRecord_State = 1;
                    UUID mUUID = UUID.randomUUID();
                    // The default path is under PATH. The app's internal files directory is the
                    // fallback when external storage is not mounted or the folder cannot be
                    // created.
                    activity.mRecordPath = FindfirendActivity01.PATH + mUUID.toString() + "";
                    String FileName1 = activity.mContext.getFilesDir().getAbsolutePath()
                            + "/carapp/Record" + File.separator
                            + mUUID.toString() + "";
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        activity.mRecordPath = FileName1;
                    }
                    File mFile = new File(activity.mRecordPath).getParentFile();
                    if (!mFile.exists()) {
                        // If creating the default folder fails, the internal fallback path is used
                        // instead and its folder is created.
                        if (!mFile.mkdirs()) {
                            activity.mRecordPath = FileName1;
                            mFile = new File(activity.mRecordPath).getParentFile();
                            if (!mFile.exists()) {
                                mFile.mkdirs();
                            }
                        }
                    }
                    activity.mRecordUtil = new VoiceUtil1(activity.mRecordPath);
                    try {
                        activity.mRecordUtil.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a start failure the state goes back to 0, and break skips the timer
                        // thread, so no progress messages are sent.
                        activity.mRecord_State = 0;
                        Toast.makeText(activity, "请检查录音权限是否开启！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    new Thread(new RecordTimerTask(this)).start();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activity.mRecord_State == 1) {
                    activity.stopRecordLight();
                    activity.mRecord_State = 2;
                    try {
                        activity.mRecordUtil.stop();
                        activity.mRecord_Volume = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A recording of 1.0 s or less resets the state, time, label, progress bar and
                    // volume bar to zero without sending anything.
                    if (activity.mRecord_Time <= 1.0f) {

                        //录音时间过短
                        Toast.makeText(activity, "录音时间过短",
                                Toast.LENGTH_SHORT).show();
                        activity.mRecord_State = 0;
                        activity.mRecord_Time = 0;
                        activity.mRecordTime.setText("");
                        activity.mRecordProgressBar.setProgress(0);
                        ViewGroup.LayoutParams mLayoutParams = activity.mRecordVolume.getLayoutParams();
                        mLayoutParams.height = 0;
                        activity.mRecordVolume.setLayoutParams(mLayoutParams);

                    } else if (event.getY() < 0) {
                        // A negative y means the finger was lifted above the button's top edge.
                        // The recording is then not sent, and the state stays 2.
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.mRecordLayout.setVisibility(View.GONE);
                        activity.mRecord.setVisibility(View.GONE);

                        // set is cleared just before addEvaluation sends the file path with type
                        // "02", the chosen album id and sendPosition.
                        activity.set.clear();
                        activity.addEvaluation("02", activity.mRecordPath, activity.user_album_id, activity.sendPosition);//发送语音评论
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger moves, the hint depends on whether it is above the button's top
                // edge.
                if (event.getY() < 0.0f) {
                    activity.voice_record_txt.setText("松开手指取消发送");
                } else {
                    activity.voice_record_txt.setText("手指上滑取消发送");
                    activity.voice_record_txt.setBackgroundColor(0x00000000);
                }
                break;
        }
        // Returning false leaves every event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

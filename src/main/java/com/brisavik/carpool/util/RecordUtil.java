/*
 * Records microphone audio into a new randomly named .amr file while a given view is held down,
 * and plays audio files back. The constructor puts a touch listener on the view: pressing calls
 * startVoice and releasing calls stopVoice. When stopVoice succeeds it passes the recorded file
 * path to the OnVoiceListener. The MediaRecorder and MediaPlayer are created on first use and then
 * reused for later calls. mFilePath carries the path from startVoice to stopVoice.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音控制类
 */
public class RecordUtil {
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Directory for recordings; each file is named PATH + random UUID + ".amr".
     */
    private static final String PATH = "/sdcard/Carpool/Record/";

    private Context mContext;
    /**
     * Reassigned at the very start of every startVoice call, even when the storage check then
     * returns early without recording.
     */
    private String mFilePath = null;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;

    private OnVoiceListener mOnVoiceListener;

    //录音监听器
    public interface OnVoiceListener {
        void onStopVoiceComplete(String filePath);
    }

    public RecordUtil(Context context, View btnRecord, OnVoiceListener onVoiceListener) {
        this.mContext = context;
        this.mOnVoiceListener = onVoiceListener;

        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopVoice();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });
    }

    private void initData() {
        mPlayer = new MediaPlayer();
    }

    /**
     * Plays the file at path, creating the player on first use; any exception while loading or
     * starting is printed and ignored.
     */
    public void playVoice(String path) {
        if (mPlayer == null) {
            initData();
        }
        try {
            // reset puts the player back in its idle state, which setDataSource needs when the
            // player was used before.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录音
     */
    public void startVoice() {
        mFilePath = PATH + UUID.randomUUID().toString() + ".amr";
        // When external storage is not mounted, a toast is shown and the recorder is not touched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD Card 不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(mFilePath);
        File parentFile = file.getParentFile();
        // A failure to create the directory is only logged; recording setup still continues.
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                Log.i(LOG_TAG, "Path to file could not be created");
            }
        }

        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }

        // MediaRecorder needs the source, then the output format, then the output file, then the
        // encoder, all before prepare; reordering these calls breaks its state machine.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.OutputFormat.DEFAULT);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed");
            // Resetting returns the recorder to its initial state so the next startVoice can
            // configure it again.
            mRecorder.reset();
            return;
        }
        mRecorder.start();
    }

    /**
     * 停止录音，并回调filePath
     */
    public void stopVoice() {
        // A release before any recorder exists does nothing and the listener is not called.
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example on a very quick tap; in that case the recorder is reset and the listener is
            // not called.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "stop() failed");
            mRecorder.reset();
            return;
        }
        // After a successful stop the recorder is back in its initial state, so the next
        // startVoice can reuse it.
        mOnVoiceListener.onStopVoiceComplete(mFilePath);
    }
}

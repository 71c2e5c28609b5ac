package com.brisavik.carpool.util;

import android.media.MediaRecorder;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Records the microphone into an AMR file at the given path.
 */
public class VoiceUtil1 {

    private final String path;
    private MediaRecorder recorder;

    public VoiceUtil1(String path) {
        this.path = path;
    }

    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
    }

    public void stop() throws IOException {
        stopRecord();
    }

    /** Stops and releases the recorder; a second call does nothing. */
    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /** The largest amplitude (0-32767) since the last call; 0 when not recording. */
    public double getAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    /** The file's bytes as Base64 (for upload), or null when it can't be read. */
    public static String encodeFile(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

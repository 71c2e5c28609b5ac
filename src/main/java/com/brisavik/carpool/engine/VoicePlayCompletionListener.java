/*
 * When playback ends, releases the owner's MediaPlayer and sets it to null before calling
 * stopPlaying. As a result, stopPlaying skips its own stop and release, and only resets the icon,
 * the shared flags and the list.
 */
package com.brisavik.carpool.engine;

import android.media.MediaPlayer;
import android.util.Log;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener3 owner;

    VoicePlayCompletionListener(VoicePlayClickListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.mediaPlayer.release();
        owner.mediaPlayer = null;
        owner.stopPlaying();
        Log.i("voidPlay","播放完毕");
    }
}

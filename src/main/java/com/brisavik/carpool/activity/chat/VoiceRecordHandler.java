/*
 * Receives a finished voice recording, closes the recorder, uploads the file with its code and
 * length, then resets the sound icon and sets voiceFlag to true.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Handler;
import android.os.Message;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.RecordVoiceTool;

class VoiceRecordHandler extends Handler {
    final ChatActivity activity;

    VoiceRecordHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        activity.voiceTool.closeTool();
        // Every message is treated as a recording regardless of what, so obj must be a
        // RecordVoiceTool.Voice or the cast throws ClassCastException.
        RecordVoiceTool.Voice v = (RecordVoiceTool.Voice) msg.obj;
        activity.uploadVoice(v.filePath, v.voiceCode, v.voiceLength);
        activity.iv_sound.setImageResource(R.drawable.ic_sound);
        activity.voiceFlag = true;
    }
}

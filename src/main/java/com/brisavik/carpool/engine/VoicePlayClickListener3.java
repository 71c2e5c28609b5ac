/*
 * Plays a chat voice message when its bubble is tapped, allowing one playback at a time through
 * the static isPlaying and currentPlayer. A tap stops whatever is playing, and a tap on the
 * message that is already playing (matched by ChatActivity.playMsgId) only stops it. playVoice
 * starts a MediaPlayer, runs the icon animation and marks received messages listened. stopPlaying,
 * also reached through VoicePlayCompletionListener, releases the player, restores the icon, clears
 * the shared state and refreshes the adapter. The activity is cast to ChatActivity wherever
 * playMsgId is used.
 */
package com.brisavik.carpool.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.domain.MessageItem;

import java.io.File;

public class VoicePlayClickListener3 implements View.OnClickListener {

    MessageItem message;
    ImageView voiceIcon;
    BaseAdapter adapter;
    Activity activity;
    /**
     * These statics are shared by every instance, which is how a tap on one bubble can stop
     * another bubble's playback.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener3 currentPlayer = null;
    /**
     * This is set only in startAnimation, and stopPlaying calls stop on it, so stopPlaying assumes
     * playback got as far as startAnimation.
     */
    private AnimationDrawable frameAnimation = null;
    MediaPlayer mediaPlayer = null;
    ImageView statusIcon;
    private MessageItem.ChatType chatType;

    public VoicePlayClickListener3(MessageItem message, ImageView v,
                                   ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
        this.message = message;
        this.statusIcon = iv_read_status;
        this.adapter = adapter;
        voiceIcon = v;
        this.activity = activity;
        chatType  = message.getChat_type();
    }

    /**
     * Received and sent messages use different animation resources. The drawable is cast to
     * AnimationDrawable, so each resource must be an animation-list.
     */
    private void startAnimation() {
        if (message.direct == MessageItem.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        frameAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        frameAnimation.start();
    }


    /**
     * Restores the static icon for the message's direction, stops and releases a player still
     * held, and clears the shared flags. The completion listener nulls the player first, so that
     * path does not release it twice. notifyDataSetChanged redraws the rows.
     */
    public void stopPlaying() {
        frameAnimation.stop();
        if (message.direct == MessageItem.Direct.RECEIVE){
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        }else{
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatActivity)activity).playMsgId = null;
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        // A missing file only logs and returns, leaving isPlaying false and playMsgId unchanged.
        if (!(new File(filePath).exists())) {
            Log.i("voidPlay","文件不存在");
            return;
        }
        Log.i("voidPlay","文件存在");
        ((ChatActivity)activity).playMsgId = message.getChats_id();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Playback goes to the speakerphone in normal mode on the ring stream.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new VoicePlayCompletionListener(this));
            // isPlaying and currentPlayer are set only after prepare succeeds, so a failed prepare
            // leaves no current player.
            isPlaying = true;
            currentPlayer = this;
            mediaPlayer.start();
            startAnimation();
            // 如果是接收的消息
            if (message.direct == MessageItem.Direct.RECEIVE) {
                // A received message is marked listened only the first time, while its unread icon
                // is visible. The adapter is then cast to ChatMessageAdapter, so received messages
                // require that adapter type.
                if (!message.isListened() && statusIcon != null
                        && statusIcon.getVisibility() == View.VISIBLE) {
                    // 隐藏自己未播放这条语音消息的标志
                    statusIcon.setVisibility(View.INVISIBLE);
                    message.setListened(true);
                    ChatMessageAdapter chatAdapter = (ChatMessageAdapter) adapter;
                    chatAdapter.markAsListened(message);

                }
            }
        } catch (Exception e) {
            // Any failure in setting the source, preparing or starting releases the player and
            // resets the flags, so the next tap starts fresh.
            Log.e("voidPlay", "voice playback failed", e);
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            ((ChatActivity)activity).playMsgId = null;
        }
    }

    @Override
    public void onClick(View v) {
        String st = activity.getResources().getString(
                R.string.Is_download_voice_click_later);
        // While something plays, a tap on the same message stops it and returns as a toggle. A tap
        // on another message stops the current one, then falls through to play this one.
        if (isPlaying) {
            if (((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getChats_id())) {
                currentPlayer.stopPlaying();
                return;
            }
            currentPlayer.stopPlaying();
        }
        // Sent messages play their local file directly. Received ones play only with SUCCESS
        // status and an existing regular file. INPROGRESS and FAIL show the "download, tap later"
        // toast, and FAIL also refreshes the list through NotifyRefreshTask.
        if (message.direct == MessageItem.Direct.SEND) {
            // 播放本地语音文件
            playVoice(message.getVoice_path());
        } else {
            if (message.status == MessageItem.Status.SUCCESS) {
                File file = new File(message.getVoice_path());
                if (file.exists() && file.isFile())
                    playVoice(message.getVoice_path());

            } else if (message.status == MessageItem.Status.INPROGRESS) {
                String s1 = new String();
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            } else if (message.status == MessageItem.Status.FAIL) {

                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                new NotifyRefreshTask(this).execute();
            }

        }
    }

}

/*
 * Plays one voice clip from a URL and switches the given ImageView between a frame animation while
 * it plays and a static icon afterwards. play and replay go through playNet, which resets the
 * player, prepares it asynchronously and registers a listener that starts playback at a given
 * position. onCompletion and stop put the icon back. callIsComing and callIsDown share
 * playPosition so they can stop playback and later resume it from the same point.
 */
package com.brisavik.carpool.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.brisavik.carpool.R;

public class MediaPlayUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {  
	    private String videoUrl;
	    public MediaPlayer mediaPlayer; 
	    private int playPosition;  
	    private boolean pause;  
	    private ImageView imageView;
	    private AnimationDrawable anim = null;
	  
	    public MediaPlayUtil(String videoUrl,final ImageView iv) {  
		      this.imageView = iv;
		      this.videoUrl = videoUrl;
		      try {  
				      mediaPlayer = new MediaPlayer();  
				      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
				      mediaPlayer.setOnCompletionListener(this);  
				      mediaPlayer.setOnPreparedListener(this);  
		      } catch (Exception e) {  
		    	  	Log.e("mediaPlayer", "error", e);  
		      }  
	    }  
	  
    private void playNet(int position) {  
		    try {  
		    	mediaPlayer.reset(); 
			    	mediaPlayer.setDataSource(videoUrl);  
			    	mediaPlayer.prepareAsync();  
			    	// Replaces the constructor's prepared listener, so from the first playNet on,
			    	// playback starts through MyPreparedListener rather than through onPrepared
			    	// below.
			    	mediaPlayer.setOnPreparedListener(new MyPreparedListener(position)); 
			    	startRecordAnimation();
		    } catch (Exception e) {  
		    	e.printStackTrace();  
		    }
	}
  
    public void callIsComing() {  
		    if (mediaPlayer.isPlaying()) {  
		        // The position is saved in milliseconds. For example, a call at 4200 ms stores
		        // 4200, and callIsDown later restarts from that point.
		        playPosition = mediaPlayer.getCurrentPosition();  
		        mediaPlayer.stop();  
		    }  
    }  
  
    public void callIsDown() {  
		    // Zero means there is nothing to resume. The value is cleared after use, so a second
		    // callIsDown does nothing.
		    if (playPosition > 0) {  
		        playNet(playPosition);  
		        playPosition = 0;
		    }  
    }  
  
    private void startRecordAnimation() {
    	   imageView.setImageResource(R.anim.anim_chat_voice_left);
		   // This cast holds only while the resource set on the line before inflates to an
		   // AnimationDrawable.
		   anim = (AnimationDrawable) imageView.getDrawable(); 
		   anim.start();
	}
    
    private void stopRecordAnimation(){
    	imageView.setImageResource(R.drawable.icon_playvoice);
		if (anim != null) {
			anim.stop();
		}
    }
    
    public void replay() {  
		    if (mediaPlayer.isPlaying()) {  
		        mediaPlayer.seekTo(0);  
		    } else {  
		        playNet(0);  
		    }  
    }  
  
    public void play() {  
    	playNet(0);
    }
  
    public boolean pause() {  
		    if (mediaPlayer.isPlaying()) {  
		        mediaPlayer.pause();  
		        pause = true;  
		    } else if (pause) {  
		        mediaPlayer.start();  
		        pause = false;  
		    }  
		    return pause;  
    }  
  
    /**
     * The player is stopped while it is playing, then released and nulled. The icon is reset in every case.
     */
    public void stop() {  
		    if(mediaPlayer != null){
		    	if(mediaPlayer.isPlaying()){
		    			mediaPlayer.stop();
		    	}
		    	mediaPlayer.release();
		    	// Once the field is null, this object cannot be used for playback again.
		    	mediaPlayer = null;
		    }
		    stopRecordAnimation();
    }  
  
    public void onCompletion(MediaPlayer mediaPlayer) {  
    	Log.e("mediaPlayer>>>>>>>>>>>>>>>>>>", "onCompletion");
    	stopRecordAnimation();
    }  
  
    public void onPrepared(MediaPlayer mediaPlayer) {  
		    mediaPlayer.start();
		    Log.e("mediaPlayer>>>>>>>>>>>>>>>>>>>>", "onPrepared");
		    
    }  
    
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener {  
        private int playPosition;  
        public MyPreparedListener(int playPosition) {  
            this.playPosition = playPosition;  
        }  
        public void onPrepared(MediaPlayer mp) {  
        	mediaPlayer.start();  
	        // Seeking after start resumes from the saved point, while position 0 plays from the
	        // beginning with no seek.
	        if (playPosition > 0) {  
	        	mediaPlayer.seekTo(playPosition);  
	        }  
        }  
    }
}

/*
 * Plays one voice clip from a URL and animates the given ImageView while it plays, choosing
 * left-facing or right-facing resources from the type string. playNet resets the player, prepares
 * it asynchronously, starts the animation and registers a listener that starts playback at a given
 * position. onCompletion and stop put back the matching static icon. callIsComing saves the
 * current position and stops, and callIsDown resumes once from that position.
 */
package com.brisavik.carpool.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.brisavik.carpool.R;

public class MediaPlayUtil1 implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {  
	    /**
	     * Compared with equals against exactly "left" and "right". Any other value leaves the
	     * image unchanged in both animation methods.
	     */
	    private String type;
	    private String videoUrl;
	    public MediaPlayer mediaPlayer; 
	    private int playPosition;  
	    private boolean pause;  
	    private ImageView imageView;
	    private AnimationDrawable anim = null;
	  
	    public MediaPlayUtil1(String videoUrl,final ImageView iv,String type) {  
		      this.imageView  = iv;
		      this.videoUrl   = videoUrl;
		      this.type       = type;
		      try {
		    	  mediaPlayer = new MediaPlayer();  
			      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
			      mediaPlayer.setOnCompletionListener(this);  
			      mediaPlayer.setOnPreparedListener(this);  
		      } catch (Exception e) {  
		    	  	Log.e("mediaPlayer", "error", e);  
		      }  
	    }  
    
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener {  
        private int playPosition;  
        public MyPreparedListener(int playPosition) {  
            this.playPosition = playPosition;  
        }  
        public void onPrepared(MediaPlayer mp) {  
        	mediaPlayer.start();  
	        // The saved position is applied after start. A call resumed at 4200 ms starts playback
	        // and then seeks to 4200, and position 0 skips the seek.
	        if (playPosition > 0) {  
	        	mediaPlayer.seekTo(playPosition);  
	        }  
        }  
    }
  
    public void callIsComing() {  
		    if (mediaPlayer.isPlaying()) {  
		        playPosition = mediaPlayer.getCurrentPosition();  
		        mediaPlayer.stop();  
		    }  
    }  
  
    public void callIsDown() {  
		    // Only a positive saved position resumes playback. It is reset to 0, so a repeated
		    // callIsDown has no effect.
		    if (playPosition > 0) {  
		        playNet(playPosition);  
		        playPosition = 0;
		    }  
    }  
  
    private void startRecordAnimation() {
		    if(type.equals("left")){
		    	imageView.setImageResource(R.anim.chat_voice_left);
		    }else if(type.equals("right")){
		    	imageView.setImageResource(R.anim.chat_voice_right);
		    }
		    anim = (AnimationDrawable) imageView.getDrawable(); 
		    anim.start();
	}
    
    private void stopRecordAnimation(){
		if(type.equals("left")){
	    	imageView.setImageResource(R.drawable.ic_voice_left);
	    }else if(type.equals("right")){
	    	imageView.setImageResource(R.drawable.ic_voice_right);
	    }
    	if (anim != null) {
			anim.stop();
		}
    }
    
    private void playNet(int position) {  
	    try {  
	    	mediaPlayer.reset(); 
	    	mediaPlayer.setDataSource(videoUrl);  
	    	mediaPlayer.prepareAsync();  
	    	startRecordAnimation();
	    	// This listener replaces the one set in the constructor, so onPrepared below stops
	    	// being used after the first playNet.
	    	mediaPlayer.setOnPreparedListener(new MyPreparedListener(position)); 
	    } catch (Exception e) {  
	    	e.printStackTrace();  
	    }
    }
    
    public void replay() {  
		    // While the clip is playing, this only rewinds it. Otherwise it rebuilds playback from
		    // the URL at position 0.
		    if (mediaPlayer.isPlaying()) {  
		        mediaPlayer.seekTo(0);  
		    } else {  
		        playNet(0);  
		    }  
    }  
  
    public void play() {  
    	playNet(0);
    }
  
    /**
     * Returns the new paused state. Resuming happens only if this object paused the player; in any
     * other idle state nothing changes and false is returned.
     */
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
  
    public void stop() {  
		    if(mediaPlayer != null){
		    	if(mediaPlayer.isPlaying()){
		    			mediaPlayer.stop();
		    			mediaPlayer.release();
		    			mediaPlayer = null;
		    	}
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
}

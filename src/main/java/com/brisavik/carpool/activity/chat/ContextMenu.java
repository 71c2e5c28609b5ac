/*
 * Shows a menu for a long-pressed chat message and reports the chosen action back to the caller.
 * The caller passes the message type as a MessageItem.Type ordinal, plus the message position; the
 * type picks the layout. Each action sets its own result code (1 copy, 2 delete, 3 forward, 4
 * open, 5 download, 6 cloud) with the position in the returned Intent, then finishes.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.util.BaseActivity;

/**
 * 长按消息时的功能菜单demo
 * 
 */
public class ContextMenu extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageItem.Type.TXT.ordinal();
		// A missing type gives -1, which matches no ordinal, so the generic message layout is
		// used.
		int myType=this.getIntent().getIntExtra("type", -1);
		if(myType==MessageItem.Type.TXT.ordinal()){
        	setContentView(R.layout.context_menu_for_text);
        }else if(myType==MessageItem.Type.LOCATION.ordinal()){
        	setContentView(R.layout.context_menu_for_location);
        }else if(myType==MessageItem.Type.IMAGE.ordinal()){
        	setContentView(R.layout.context_menu_for_image);
        }else if(myType==MessageItem.Type.VOICE.ordinal()){
        	setContentView(R.layout.context_menu_for_voice);
        }else if(myType==MessageItem.Type.VIDEO.ordinal()){
        	setContentView(R.layout.context_menu_for_video);
        }else{
        	setContentView(R.layout.context_menu_for_msg);
        }
		// The position defaults to -1 when absent and is returned unchanged with every result.
		position = getIntent().getIntExtra("position", -1);
	}

	private int position;

    /** 复制消息 */
    public void copy(View view) {
        setResult(1, new Intent().putExtra("position", position));
        finish();
    }

    /** 删除消息 */
    public void delete(View view) {
        setResult(2, new Intent().putExtra("position", position));
        finish();
    }
    
    /** 转发消息 */
    public void forward(View view){
    	setResult(3, new Intent().putExtra("position", position));
        finish();
    }

    /** 打开文件 */
    public void open(View view) {
        setResult(4, new Intent().putExtra("position", position));
        finish();
    }

    /** 下载语音等文件 */
    public void download(View view) {
        setResult(5, new Intent().putExtra("position", position));
        finish();
    }
    
    /** 保存到云盘 */
    public void toCloud(View view){
    	setResult(6, new Intent().putExtra("position", position));
        finish();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes it without setting a result, so the caller
        // receives a cancel.
        finish();
        return true;
    }

}

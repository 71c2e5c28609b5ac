/*
 * Shows the LeiFeng activity layout. In onCreate it finds the title back button with findViewById
 * and gives it a BackClickListener built with this activity.
 */
package com.brisavik.carpool.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.brisavik.carpool.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @类描述：雷锋活动
 *
 */
public class LeiFengActivity extends Activity {
	@ViewInject(id = R.id.title_back,click="onClick")
	private ImageView titleBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_leifeng);
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleBack.setOnClickListener(new BackClickListener(this));
	}

}

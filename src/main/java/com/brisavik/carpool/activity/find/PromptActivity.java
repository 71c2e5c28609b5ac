/*
 * Shows the acitvity_prompt layout and hands title_back clicks to PromptBackClickListener, which
 * onCreate attaches after looking up the view with findViewById.
 */
package com.brisavik.carpool.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.brisavik.carpool.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class PromptActivity extends Activity{
	
	@ViewInject(click="onClick",id=R.id.title_back)
	private ImageView titleBack;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_prompt);
		titleBack=(ImageView) findViewById(R.id.title_back);
		titleBack.setOnClickListener(new PromptBackClickListener(this));
	}

}

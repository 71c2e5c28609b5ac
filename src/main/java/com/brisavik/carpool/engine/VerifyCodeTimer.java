/*
 * Runs a countdown on a button. On each tick the button is unclickable, grey and shows the
 * remaining whole seconds. On finish it becomes clickable and blue again with the retry text.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.brisavik.carpool.R;

public class VerifyCodeTimer extends CountDownTimer {

	private Button button;
	
	private Context context;

	public VerifyCodeTimer(long millisInFuture, long countDownInterval,Context context, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.context = context;
	}

	@Override
	public void onFinish() {
		button.setText(R.string.get_again_str);
		button.setClickable(true);
		button.setBackgroundResource(R.drawable.bt_blue_shape);
	}

	@Override
	public void onTick(long arg0) {
		button.setClickable(false);
		// Integer division truncates, so 59,400 ms remaining shows "59S".
		button.setText(new StringBuilder().append(arg0 / 1000).append("S").toString());
		button.setBackgroundResource(R.drawable.bt_grey_shape);
	}

}

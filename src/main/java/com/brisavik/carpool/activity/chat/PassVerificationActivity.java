/*
 * Sets no layout of its own; onCreate only defers to BaseActivity.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;

import com.brisavik.carpool.util.BaseActivity;

public class PassVerificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

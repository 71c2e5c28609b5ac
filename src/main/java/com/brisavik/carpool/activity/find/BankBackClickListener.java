/*
 * Closes BankActivity when the title bar's back view is clicked; clicks on any other view id are
 * ignored.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;

	class BankBackClickListener implements View.OnClickListener {
		final BankActivity activity;

		BankBackClickListener(BankActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back:
				// 返回
				activity.finish();
				break;
			}
		}
	}

/*
 * Finishes PromptActivity when the title bar's back view is clicked; every other view id falls to
 * the empty default branch.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;

	class PromptBackClickListener implements View.OnClickListener {
		final PromptActivity activity;

		PromptBackClickListener(PromptActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back:
				// 返回
				activity.finish();
				break;

			default:
				break;
			}
		}

	}

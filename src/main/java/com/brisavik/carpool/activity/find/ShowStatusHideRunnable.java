/*
 * Sets the given text view to GONE when run; PraiseResponseHandler3 posts it one second after
 * showing the dislike view.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;
import android.widget.TextView;

	class ShowStatusHideRunnable implements Runnable {
		ShowStatusHideRunnable(PraiseResponseHandler3 praiseResponseHandler3, TextView view) {
			host = praiseResponseHandler3;
			this.view = view;
		}
		
		@Override
		public void run() {
			view.setVisibility(View.GONE);
		}
		
		final PraiseResponseHandler3 host;
		private final TextView view;
	}

/*
 * Closes the LeiFengActivity it was built with when the clicked view is the title bar's back
 * button; clicks from any other view are ignored.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

import com.brisavik.carpool.R;

class BackClickListener  implements View.OnClickListener{
	
	final LeiFengActivity activity;
	
    BackClickListener(LeiFengActivity leifengactivity) {
        this.activity = leifengactivity;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			activity.finish();
			break;
		default:
			break;
		}
	}

}

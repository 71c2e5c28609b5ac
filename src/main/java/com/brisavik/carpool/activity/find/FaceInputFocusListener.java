/*
 * Hides the emoji grid gv_chat_face whenever the watched input gains focus; losing focus leaves
 * the grid as it is.
 */
package com.brisavik.carpool.activity.find;

import android.view.View;

class FaceInputFocusListener implements View.OnFocusChangeListener {
	
	final FindfirendActivity01 activity;
	
    FaceInputFocusListener(FindfirendActivity01 findfirendactivity01) {
        this.activity = findfirendactivity01;
    }
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.gv_chat_face.setVisibility(View.GONE);
		}
		
	}

}

/*
 * Commits the viewer's edits: the activity's bitmap list, path list and count replace the shared
 * PhotoSelection state, then the file for each deleted name plus .JPEG is removed before closing.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

/** 确定按钮监听 */
class PhotoConfirmListener implements View.OnClickListener {
	PhotoConfirmListener(PhotoActivity act) {
		activity = act;
	}

	final PhotoActivity activity;

	@Override
	public void onClick(View v) {
		PhotoSelection.selectedBitmaps=activity.bitmaps;
		PhotoSelection.selectedPaths=activity.paths;
		PhotoSelection.selectedCount=activity.count;
		
		for(int i=0;i<activity.deletedNames.size();i++)
		{
			PhotoFileManager.deleteFile((String) activity.deletedNames.get(i)+".JPEG");
		}
		activity.finish();
	}
};

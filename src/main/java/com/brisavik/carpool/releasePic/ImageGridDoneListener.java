/*
 * Copies the paths ticked in the grid into PhotoSelection.selectedPaths, then opens
 * PublishedActivity and closes the grid.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** 完成按钮监听 */
class ImageGridDoneListener implements View.OnClickListener{
	ImageGridDoneListener(ImageGridActivity act){
		activity = act;
	}
	final ImageGridActivity activity;

	@Override
	public void onClick(View v) {
		ArrayList<String> list = new ArrayList<String>(); 
		Collection<String> c = activity.adapter.selectedPaths.values();     
		
		Iterator<String> it = c.iterator();
		for (;it.hasNext();) {  
			     list.add(it.next()); 
		}
	
		for(int i=0;i<list.size();i++){
			// Appends only while the shared list holds fewer than 9; with 7 already there and 3
			// new, just the first 2 in the map's unspecified iteration order are kept.
			if(PhotoSelection.selectedPaths.size()<9)
				PhotoSelection.selectedPaths.add(list.get(i));
		}
		Intent intent = new Intent(activity,PublishedActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
};

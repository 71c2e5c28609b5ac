/*
 * Returns a label for a tapped POI in ChoosePOIActivity as the "name" extra with result code 1,
 * then closes the screen.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePOIActivity activity;

	PoiItemClickListener(ChoosePOIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		PoiInfo pi = activity.searchList.get(pos);
		// Entry 0 is treated as the region; other rows are prefixed with it, e.g. region "X" and
		// POI "Y" give "X · Y", while row 0 gives just "X".
		PoiInfo regionPi = activity.searchList.get(0);
		String name = "";
		if (pos == 0) {
			name = name + pi.name;
		} else {
			name = name + regionPi.name + " · " + pi.name;
		}
		System.out.println(name);
		Intent intent = new Intent();
		intent.putExtra("name", name);
		activity.setResult(1, intent);
		activity.finish();
	}
}

/*
 * Opens a detail screen for the tapped search line of CityWayFragment and passes the
 * SearchLineItem as the "item" extra; line_type "00" opens PassSearchDetailActivity and "01" opens
 * CarSearchDetailActivity.
 */
package com.brisavik.carpool.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.activity.carpool.CarSearchDetailActivity;
import com.brisavik.carpool.activity.carpool.PassSearchDetailActivity;
import com.brisavik.carpool.domain.SearchLineItem;

class CityWayItemClickListener implements AdapterView.OnItemClickListener {
	final CityWayFragment fragment;

	CityWayItemClickListener(CityWayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The list position runs one ahead of lines, so position 1 reads lines[0].
		SearchLineItem item = fragment.lines.get(position-1);
		String line_type = item.line_type;
		if (line_type.equals("00")) {
			intent.setClass(fragment.context,  PassSearchDetailActivity.class);
		} else if(line_type.equals("01")){
			intent.setClass(fragment.context, CarSearchDetailActivity.class);
		}
		intent.putExtra("item", item);
		fragment.startActivity(intent);
	}
}

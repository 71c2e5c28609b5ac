/*
 * Loads the map-location layout and binds its list and location text; onClick switches on the view
 * id but has only a default branch, so a tap on the text returns at once.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class MapLocationActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_location)
	private ListView lv_location;
	@ViewInject(id = R.id.tv_location, click = "onClick")
	private TextView tv_location;
	
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);
	}
}

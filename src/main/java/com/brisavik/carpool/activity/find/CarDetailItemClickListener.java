/*
 * Opens CarContentActivity when any row of the detail list is tapped, passing the single
 * ShowCarDetailItem given at construction under the "detail" extra. The tapped position and id are
 * ignored, so every row opens the same item.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.ShowCarDetailItem;

class CarDetailItemClickListener implements AdapterView.OnItemClickListener {

	final ShowDetailActivity activity;

	private final ShowCarDetailItem item;

	CarDetailItemClickListener(ShowDetailActivity theActivity,
			ShowCarDetailItem theItem) {

		this.activity = theActivity;

		this.item = theItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(activity, CarContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("detail", item);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}

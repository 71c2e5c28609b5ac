/*
 * Answers every item click in FindLimitedModelsFragment's list with the same short toast;
 * position, view and id are ignored, so no item opens anything.
 */
package com.brisavik.carpool.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.util.BaseHelper;

class FindLimitedModelsItemClickListener implements AdapterView.OnItemClickListener {
	final FindLimitedModelsFragment fragment;

	FindLimitedModelsItemClickListener(FindLimitedModelsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaseHelper.shortToast(fragment.context, "此功能待开发！");
	}
}

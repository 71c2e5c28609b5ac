/*
 * Applies a choice from the visible-scope option dialog: it sets the item's look_range, shows the
 * chosen entry's text in the scope label, and closes the option dialog.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.fragment.OptionDialogFragment;

/**
 * @category 修改可视范围的点击监听器。
*/
class VisibleScopeItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 外部类的引用。
	 */
	final UploadInforActivity activity;
	
	private final OptionDialogFragment optionDialog;
	
	/**
	 * 创建点击修改可视范围监听器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	VisibleScopeItemClickListener(UploadInforActivity activity, OptionDialogFragment optionDialog) {
		this.activity = activity;
		this.optionDialog = optionDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only position 0 maps to "02"; every other position maps to "01".
		if(position == 0)
			activity.myPhotoChildItem.look_range = "02";
		else
			activity.myPhotoChildItem.look_range = "01";
		activity.tv_visible_scope_option.setText(parent.getItemAtPosition(position).toString());
		optionDialog.dismiss();
	}
	
}

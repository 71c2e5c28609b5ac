/*
 * Long-press handler for the insured list that asks, by name, whether to delete the pressed
 * person. The row's position, safe_id and default status are captured at the moment of the press.
 * They are handed to the confirm listener, which acts on them only if the user confirms. The
 * dialog is shown through the activity's fragment manager.
 */
package com.brisavik.carpool.activity.me;

import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.InsureJsonItem;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

/*
 * 长按弹出删除被保人确认框
 */
class InsuredItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final InsuredListActivity activity;
	
	InsuredItemLongClickListener(InsuredListActivity insuredListActivity) {
		this.activity = insuredListActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		InsureJsonItem.InsureItem item = (InsureJsonItem.InsureItem) parent.getItemAtPosition(position);
		final String safe_id = item.safe_id;
		final String default_status = item.default_status;
		CommonAlertDialogFragment alertDialog = CommonAlertDialogFragment.newInstance("删除", "确定要删除被保人\"" + item.user_name + "\"?",
				new InsuredDeleteConfirmListener(this, position, safe_id, default_status), null);
		alertDialog.show(activity.getFragmentManager(), "0");
		// The long press is consumed, so lifting the finger does not also fire the item click.
		return true;
	}
}

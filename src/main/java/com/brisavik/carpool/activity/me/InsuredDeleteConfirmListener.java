/*
 * Confirm callback for the insured-person delete dialog. It carries the pressed row's position,
 * safe_id and default status. On confirm it stores the position in the activity's deletePosistion
 * before calling deleteInsured.
 */
package com.brisavik.carpool.activity.me;

import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

class InsuredDeleteConfirmListener implements CommonAlertDialogFragment.OkListener {
	private final int position;
	private final String safeId;
	private final String defaultStatus;
	final InsuredItemLongClickListener owner;

	InsuredDeleteConfirmListener(InsuredItemLongClickListener insuredItemLongClickListener, int position,
			String safe_id, String default_status) {
		super();
		this.owner = insuredItemLongClickListener;
		this.position = position;
		this.safeId = safe_id;
		this.defaultStatus = default_status;
	}

	@Override
	public void onConfirm() {
		// This must be set before the request, because the delete reply handler removes the row at
		// deletePosistion.
		owner.activity.deletePosistion = position;
		owner.activity.deleteInsured(safeId, defaultStatus);
	}
}

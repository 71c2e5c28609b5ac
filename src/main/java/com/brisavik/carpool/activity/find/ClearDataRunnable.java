/*
 * Empties the news activity's list, hands the now-empty list to its adapter, then closes the
 * loading dialog that ClearConfirmListener opened.
 */
package com.brisavik.carpool.activity.find;

class ClearDataRunnable implements Runnable {
	
	final ClearConfirmListener parent;
	
	ClearDataRunnable(ClearConfirmListener clearConfirmListener) {
		this.parent = clearConfirmListener;
	}
	
	@Override
	public void run() {
		parent.parent.activity.list.clear();
		parent.parent.activity.adapter
		        .setEvaluations(parent.parent.activity.list);
		parent.parent.activity.dialog.dismiss();
	}

}

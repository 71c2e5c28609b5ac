/*
 * Sizes the car photo grid once it has room: it fits as many columns as thumbnail plus spacing
 * allows, then sets the column width, spacing and the adapter's thumb size, and stops listening.
 */
package com.brisavik.carpool.activity.me;

import android.view.ViewTreeObserver;

/**
 * @category 照片布局改变的监听器。
*/
class UploadCarProviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * 外部类的引用。
	*/
	final UploadCarInforActivity activity;
	
	/**
	 * 创建照片布局改变监听器的实例。
	 * 
	 * @param activity - 目前的应用程序上下文。
	*/
	UploadCarProviewLayoutListener(UploadCarInforActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// Integer division runs before floor; width 700 with thumb 200 and spacing 10 gives
		// 700/210 = 3 columns, then a column width of 700/3 - 10 = 223.
		final double numColumns = Math.floor(activity.m_gv_proview.getWidth() / (activity.mImageThumbSize + activity.mImageThumbSpacing));
		// While not even one column fits, the listener stays registered and tries again on the
		// next layout.
		if (numColumns > 0) {
			int columnWidth = (activity.m_gv_proview.getWidth() / (int)numColumns) - activity.mImageThumbSpacing;
			activity.mProviewAdapter.setThumbSize(columnWidth);
			activity.m_gv_proview.setNumColumns((int)numColumns);
			activity.m_gv_proview.setColumnWidth(columnWidth);
			activity.m_gv_proview.setVerticalSpacing(activity.mImageThumbSpacing);
			activity.m_gv_proview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
	
}

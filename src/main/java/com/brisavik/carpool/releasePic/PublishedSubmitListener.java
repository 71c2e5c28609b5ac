/*
 * Validates the publish form and, when it passes, calls publish with the activity's
 * myPhotoChildItem; a failed check shows a short toast instead.
 */
package com.brisavik.carpool.releasePic;

import android.view.View;

import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;
import java.util.List;

/** 发布按钮监听 */
class PublishedSubmitListener implements View.OnClickListener {
	PublishedSubmitListener(PublishedActivity act) {
		activity = act;
	}

	final PublishedActivity activity;

	@Override
	public void onClick(View v) {
		List<String> mNameList = new ArrayList<String>();
		for (int i = 0; i < PhotoSelection.selectedPaths.size(); i++) {

			// Maps each selected path to savePath plus its base name plus .JPEG, e.g. /a/IMG_1.jpg
			// gives savePath + IMG_1.JPEG; each path needs a / before its last dot.
			int k = PhotoSelection.selectedPaths.get(i).lastIndexOf("/");
			String name = PhotoSelection.selectedPaths.get(i).substring(k + 1,
					PhotoSelection.selectedPaths.get(i).lastIndexOf("."));
			mNameList.add(PhotoFileManager.savePath + name + ".JPEG");

		}

		// Mode 2 checks the title, at least 3 bitmaps and the brand field in that order, stopping
		// at the first failure; other modes only require et_idea.
		if (PhotoSelection.mode == 2) {

			if (activity.et_title.getText().toString().equals("")) {
				BaseHelper.shortToast(activity.mContext, "秀车标题不能为空");
			} else if (PhotoSelection.selectedBitmaps.size() < 3) {
				BaseHelper.shortToast(activity.mContext, "秀图不能少于3三张");
			} else if (activity.tv_poition2.getText().toString().equals("")) {
				BaseHelper.shortToast(activity.mContext, "车品牌不能为空");
			} else {

				activity.publish(activity.myPhotoChildItem);
			}

		} else {

			if (activity.et_idea.getText().toString().equals("")) {
				BaseHelper.shortToast(activity.mContext, "标题不能为空");
			} else {

				activity.publish(activity.myPhotoChildItem);
			}
		}

	}
};

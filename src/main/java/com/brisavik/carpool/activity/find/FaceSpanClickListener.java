/*
 * Inserts an emoticon into the PhotoDetails comment box. The face entry at this listener's fixed
 * adapter position supplies a drawable resource id and a text code, and the code is appended as
 * text overlaid with that drawable.
 */
package com.brisavik.carpool.activity.find;

import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

	class FaceSpanClickListener implements View.OnClickListener {
		final PhotoDetails.FaceAdapter adapter;
		private final PhotoDetails photoDetails;
		private final int position;

		FaceSpanClickListener(PhotoDetails.FaceAdapter adapter, PhotoDetails photoDetails, int position) {
			this.adapter = adapter;
			this.photoDetails = photoDetails;
			this.position = position;
		}

		public void onClick(View v) {
			// 把表情图片插入输入框
			ImageSpan imageSpan = new ImageSpan(photoDetails.mContext,
					BitmapFactory.decodeResource(photoDetails.getResources(),
							(Integer) adapter.faceList.get(position).get("drawable")));
			// The span covers the whole code string, so the box shows the picture while its
			// underlying text still holds the code.
			SpannableString spanStr = new SpannableString((String) adapter.faceList.get(position).get("face_url"));
			spanStr.setSpan(imageSpan, 0, spanStr.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			photoDetails.et_content_text.append(spanStr);
		}
	}

/*
 * Inserts the emoji at the given position of FindfirendActivity01's face grid into the comment
 * text box. Each faceList entry is a map holding a "drawable" resource id and a "face_url" string.
 * The string is appended with the drawable laid over it, so the box shows the picture while the
 * underlying text stays the face string.
 */
package com.brisavik.carpool.activity.find;

import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.Map;

class FaceClickListener implements View.OnClickListener {
    final FindfirendActivity01.FaceAdapter adapter;
    private final int position;
    FaceClickListener(FindfirendActivity01.FaceAdapter faceadapter, int i) {
        this.adapter = faceadapter;
        this.position = i;
    }


    @Override
    public void onClick(View view) {
        ImageSpan span = new ImageSpan(
                adapter.activity.mContext,
                BitmapFactory.decodeResource(
                        adapter.activity.getResources(),
                        ((Integer) ((Map<String, Object>) adapter.faceList
                                .get(position)).get("drawable"))
                                .intValue()));
        String face = (String) ((Map<String, Object>) adapter.faceList
                .get(position)).get("face_url");

        // 创建一个 SpannableString对象
        SpannableString ss = new SpannableString(face);
        // 用ImageSpan对象替换face
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adapter.activity.et_content_text.append(ss);
    }
}

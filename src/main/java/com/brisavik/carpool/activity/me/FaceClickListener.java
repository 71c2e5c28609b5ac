/*
 * Inserts a chosen emoticon into the evaluation input. Each listener is bound to one position in
 * the face adapter's list, whose map entry supplies a drawable id under "drawable" and a text code
 * under "face_url". On click, the code text is covered by an ImageSpan of the decoded bitmap and
 * appended to et_content_text, and the activity's type is set to "00".
 */
package com.brisavik.carpool.activity.me;

import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.Map;

class FaceClickListener implements View.OnClickListener {
    FaceClickListener(final EvaluateActivity01.FaceAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImageSpan imageSpan = new ImageSpan(((EvaluateActivity01) this.adapter.activity).mContext, BitmapFactory.decodeResource(this.adapter.activity.getResources(), ((Integer) ((Map) this.adapter.faceList.get(this.position)).get("drawable")).intValue()));
        SpannableString spannableString = new SpannableString((String) ((Map) this.adapter.faceList.get(this.position)).get("face_url"));
        // The span covers the whole code string, so the image replaces exactly that text on
        // screen.
        spannableString.setSpan(imageSpan, 0, spannableString.length(), 17);
        this.adapter.activity.et_content_text.append(spannableString);
        this.adapter.activity.type = "00";
    }

    final EvaluateActivity01.FaceAdapter adapter;
    private final int position;
}

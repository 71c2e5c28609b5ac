/*
 * Handles a tap on one cell of the chat screen's emoji grid. An ordinary cell inserts that face's
 * code text into the message box at the cursor, drawn as its picture. The "[face_del]" cell acts
 * as a backspace that removes a whole face code at once, or otherwise a single character. All data
 * comes from the adapter's faceData maps (keys "drawable" and "face_url") and faceUrls collection,
 * and from the activity's et_message field.
 */
package com.brisavik.carpool.activity.chat;

import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.Map;

class ExpressionClickListener implements View.OnClickListener {
    final ChatActivity.FaceAdapter expressionAdapter;

    /**
     * Index of the tapped cell; getItem and faceData are both read at this same index, so the two
     * must stay aligned.
     */
    private final int position;

    ExpressionClickListener(ChatActivity.FaceAdapter expressionAdapter, int position) {
        this.expressionAdapter = expressionAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 如果不是最后一个表情图标
        if (!((String) expressionAdapter.getItem(position)).equals("[face_del]")) {
            // The picture is decoded from the resource id stored under "drawable" in this cell's
            // faceData map.
            ImageSpan imageSpan = new ImageSpan(expressionAdapter.activity.mContext, BitmapFactory
                    .decodeResource(expressionAdapter.activity.getResources(),
                            ((Integer) ((Map) expressionAdapter.faceData.get(position)).get("drawable")).intValue()));
            SpannableString spannableString = new SpannableString((String) ((Map) expressionAdapter.faceData.get(position)).get("face_url"));
            // The span covers the whole code text, so the picture shows in its place while the
            // editable text still holds the code, which the backspace branch matches against.
            spannableString.setSpan(imageSpan, 0,
                    spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 编辑框设置数据
            int selectionStart = expressionAdapter.activity.et_message.getSelectionStart();
            // 在最后光标处添加表情
            expressionAdapter.activity.et_message.getEditableText().insert(selectionStart, spannableString);

        } else { // 否则为删除键
            // 如果不为空，删除
            if (!TextUtils.isEmpty(expressionAdapter.activity.et_message.getText())) {
                int selectionStart = expressionAdapter.activity.et_message.getSelectionStart();
                // With the cursor at 0 there is nothing to the left to delete.
                if (selectionStart > 0) {
                    String body = expressionAdapter.activity.et_message.getText()
                            .toString().substring(0, selectionStart);
                    // Only the text left of the cursor is searched, e.g. "hi[smile]" with the
                    // cursor at 9 gives lastIndexOf 2 and the candidate "[smile]".
                    int lastIndexOf = body.lastIndexOf("[");
                    if (lastIndexOf != -1) {
                        CharSequence substring = body.substring(lastIndexOf,
                                selectionStart);
                        // 如果是表情图片
                        if (expressionAdapter.faceUrls.contains(substring.toString())) {
                            // A known face code is removed in one step, from its "[" up to the
                            // cursor.
                            expressionAdapter.activity.et_message.getEditableText()
                                    .delete(lastIndexOf, selectionStart);
                        } else {
                            // 删除一个字符
                            expressionAdapter.activity.et_message.getEditableText().delete(
                                    selectionStart - 1, selectionStart);
                        }
                    } else {
                        // 删除一个字符
                        expressionAdapter.activity.et_message.getEditableText().delete(
                                selectionStart - 1, selectionStart);
                    }
                }
            }
        }
    }
}

/*
 * Keeps an EditText's amount well formed while the user types, rewriting the field inside
 * onTextChanged and moving the cursor to the end of what was kept; a lone point becomes "0.".
 */
package com.brisavik.carpool.activity.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 过滤数字输入为小数点后两位，并且第一个字符不为小数点
 */
class DecimalTextWatcher implements TextWatcher {
	private final EditText editText;

	DecimalTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().contains(".")) {
			// This counts the digits after the point. For "3.14159" the point is at 1, and 7 - 1 -
			// 1 = 5 > 2, so the text is cut to "3.14".
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		// A leading zero followed by anything but a point collapses the field to "0", so "05"
		// becomes "0". "0." passes because character 1 is the point.
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1
				&& !s.toString().substring(1, 2).equals(".")) {
			editText.setText(s.subSequence(0, 1));
			editText.setSelection(1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

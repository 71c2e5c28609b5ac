/*
 * Keeps an EditText holding a plain decimal with at most two fraction digits; onTextChanged
 * rewrites the field in place, and the other two callbacks do nothing.
 */
package com.brisavik.carpool.activity.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DecimalTextWatcher2 implements TextWatcher {
		
		private final EditText editText;
		
		DecimalTextWatcher2(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 删除“.”后面超过2位后的数据
			if (s.toString().contains(".")) {
				// The fraction length is length - 1 - dot index; for "12.345" that is 6 - 1 - 2 =
				// 3, so the text is cut at index + 3 to "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					editText.setText(s);
					editText.setSelection(s.length());
				}
			}
			// 如果只输入了点，前面补0
			if (s.toString().trim().substring(0).equals(".")) {
				// A lone "." becomes "0.", and the cursor moves after the dot.
				s = "0" + s;
				editText.setText(s);
				editText.setSelection(2);
			}

			// 如果第一个数字为0，第二个不为点，就不允许输入
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				// After a leading 0 the second character must be a dot, so "05" is cut back to
				// "0".
				if (!s.toString().substring(1, 2).equals(".")) {
					editText.setText(s.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable editable) {
			
		}
		
}

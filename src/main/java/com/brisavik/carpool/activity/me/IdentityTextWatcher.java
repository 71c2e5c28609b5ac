/*
 * Enables AddInsuredActivity's finish button only while the typed ID number passes
 * CheckUtil.checkIdentity, switching the button's background to match.
 */
package com.brisavik.carpool.activity.me;

import android.text.Editable;
import android.text.TextWatcher;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.CheckUtil;

class IdentityTextWatcher implements TextWatcher {

    final AddInsuredActivity activity;

    IdentityTextWatcher(AddInsuredActivity addInsuredActivity) {
        activity = addInsuredActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String tempNum = s.toString();
        // The check is re-run after every edit, so the button follows the current text rather than
        // the last valid one.
        if (CheckUtil.checkIdentity(tempNum)) {
            activity.bt_finish.setBackgroundResource(R.drawable.bt_shape);
            activity.bt_finish.setEnabled(true);
        } else {
            activity.bt_finish.setBackgroundResource(R.drawable.bt_grey_shape);
            activity.bt_finish.setEnabled(false);
        }
    }
}

/*
 * Handles the add button on a contact row: for the add_to id it builds an AlertDialog on the
 * adapter's context with a verification title and a notice that friends will see each other's
 * phone numbers and real names. The confirm button passes this listener, the row's model and its
 * bound position to ConfirmVerifyClickListener. The cancel button has no listener and only closes
 * the dialog.
 */
package com.brisavik.carpool.engine;

import android.app.AlertDialog;
import android.view.View;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SortModel;

class VerifyRequestClickListener implements View.OnClickListener {
    final SortContactAdapter adapter;
    private final SortModel model;
    private final int position;

    VerifyRequestClickListener(SortContactAdapter adapter, SortModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_to:
                AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
                dialog.setTitle("验证申请");
                dialog.setMessage("友情提示：\n成功添加对方为好友后，将显示彼此的手机号码和真实姓名（默认公开）\n" + "若不愿公开，可以在‘设置’--‘隐私’--‘向好友开放手机号码’中修改");
                dialog.setPositiveButton("确认", new ConfirmVerifyClickListener(this, model, position));
                dialog.setNeutralButton("取消", null);
                dialog.show();
                break;
        }
    }
}

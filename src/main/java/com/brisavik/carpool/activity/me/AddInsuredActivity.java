/*
 * Collects an insured person's name and ID number and posts them for the current user. The number
 * must first pass IdcardUtils validation and must not already appear in the "ids" string supplied
 * by the launching screen. A ParseException from validation is reported as an input error, in the
 * same way as a failed check.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.IdcardUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddInsuredActivity extends BaseActivity {

  @ViewInject(id = R.id.tv_title)
  private TextView tv_title;
  @ViewInject(id = R.id.ed_add_insure_name)
  private EditText ed_add_insure_name;
  @ViewInject(id = R.id.ed_add_id_card)
  private EditText ed_add_id_card;

  @ViewInject(click = "onClick", id = R.id.title_back)
  private ImageView title_back;
  @ViewInject(click = "onClick", id = R.id.bt_finish)
  Button bt_finish;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_insured);
    tv_title.setText("添加被保险人");
    // List of existing ID numbers from the caller, used only for the duplicate check in onClick.
    ids = this.getIntent().getStringExtra("ids");
    // Attaches an IdentityTextWatcher that is given this activity, so it watches the ID field as
    // it is typed.
    ed_add_id_card.addTextChangedListener(new IdentityTextWatcher(this));
  }

  private String ids;

  /**
   * Shows the loading dialog before posting. Sex and phone are sent empty and type is fixed at
   * "01"; the result goes to AddInsuredResponseHandler, which is given this activity.
   */
  private void submitInsured() {
    dialog.showLoading();
    RequestParams params = new RequestParams();
    params.put("user_id", mApplication.getUserId_2());
    params.put("name", ed_add_insure_name.getText().toString());
    params.put("idcard", ed_add_id_card.getText().toString());
    params.put("sex", "");
    params.put("phone", "");
    params.put("type", "01");
    new AsyncHttpClient().post("https://api.rideshare.example/Carpool/appCarpool/addInsuInfo.do", params,
        new AddInsuredResponseHandler(this));
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_finish:// 完成
        IdcardUtils iu = new IdcardUtils();
        try {
          // A ParseException from IDCardValidate is caught below and shown as an input error.
          if (!iu.IDCardValidate(ed_add_id_card.getText().toString())) {
            BaseHelper.shortToast(mContext,  "身份证件输入有误(身份证后一位字母为大写)");
          } else {// 验证身份证
            // contains is a substring test on the whole ids string, so the number counts as a
            // duplicate if it appears anywhere in it.
            if (ids.contains(ed_add_id_card.getText().toString())) {
              BaseHelper.shortToast(mContext, "身份证号已经存在!");
            } else {
              submitInsured();
            }
          }
        } catch (ParseException e) {
          e.printStackTrace();
          BaseHelper.shortToast(mContext,  "身份证件输入有误(身份证后一位字母为大写)");
        }
        break;
      case R.id.title_back:// 回退
        finish();
        break;
      default:
        break;
    }
  }
}

/*
 * Settings screen: each injected view sends its clicks to onClick, which by view id opens the
 * account security, message reminder, privacy or about screen. The clear-cache and logout entries
 * first ask for confirmation in a dialog. The contact extra read in onCreate is passed on to
 * AccountSecurityActivity. uploadPushParams separately sends push registration data to the server.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.AboutAppActivity;
import com.brisavik.carpool.AccountPrivacyActivity;
import com.brisavik.carpool.AccountSecurityActivity;
import com.brisavik.carpool.MsgRemindSettingsActivity;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends BaseActivity {
  /**
   * Contact read from the intent in onCreate and forwarded when account security is opened.
   */
  String contact;
  @ViewInject(click = "onClick", id = R.id.title_back)
  private ImageView bt_back;
  @ViewInject(click = "onClick", id = R.id.btn_exit)
  private Button btn_exit;
  @ViewInject(click = "onClick", id = R.id.tv_about_app)
  private TextView tv_about_app;
  @ViewInject(click = "onClick", id = R.id.tv_clear_cache)
  private TextView tv_clear_cache;
  @ViewInject(click = "onClick", id = R.id.tv_new_msg_remind)
  private TextView tv_new_msg_remind;
  @ViewInject(click = "onClick", id = R.id.tv_setting_Account_security)
  private TextView tv_setting_Account_security;
  @ViewInject(click = "onClick", id = R.id.tv_setting_privacy)
  private TextView tv_setting_privacy;
  @ViewInject(id = R.id.tv_title)
  private TextView tv_title;

  private void initData() {
  }

  /**
   * Posts the push id and channel together with the logged-in user's id and device_type 3;
   * PushParamsResponseHandler handles the reply. The user id comes from
   * CarApplication.getInstance(), not from this activity.
   */
  final void uploadPushParams(String pushId, String pushChannel)
  {
    CarApplication localCarApplication = CarApplication.getInstance();
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("user_id", localCarApplication.getUserId_2());
    localRequestParams.put("push_id", pushId);
    localRequestParams.put("push_channel", pushChannel);
    localRequestParams.put("device_type", 3);

    AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
    localAsyncHttpClient.post("http://api.backend.example/Carpool/appUtil/updatePushParams.do", localRequestParams, new PushParamsResponseHandler(this));
  }

  /**
   * Each case is a view injected with click = "onClick". The clear-cache and logout cases only
   * show a confirmation dialog and leave the work to ClearCacheClickListener or
   * LogoutClickListener.
   */
  public void onClick(View paramView)
  {
    Intent localIntent;
    switch (paramView.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.tv_setting_Account_security:
        localIntent = new Intent(this, AccountSecurityActivity.class);
        localIntent.putExtra("contact", this.contact);
        startActivity(localIntent);
        break;
      case R.id.tv_new_msg_remind:
        startActivity(new Intent(this, MsgRemindSettingsActivity.class));
        break;
      case R.id.tv_setting_privacy:
        startActivity(new Intent(this, AccountPrivacyActivity.class));
        break;
      case R.id.tv_clear_cache:
        BaseHelper.createDialog(
                this.mContext,
                "提示",
                getString(R.string.confirm_clear_cache_str),
                17301543,
                new ClearCacheClickListener(this)
        ).show();
        break;
      case R.id.tv_about_app:
        startActivity(new Intent(this, AboutAppActivity.class));
        break;
      case R.id.btn_exit:
        BaseHelper.createDialog(
                this.mContext,
                "提示",
                "确定要注销吗？",
                17301543,
                new LogoutClickListener(this)
        ).show();
    }
  }

  /**
   * contact is read here in onCreate, before any click can forward it to account security.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_setting);
    tv_title.setText(R.string.setting_str);

    initData();
    this.contact = getIntent().getStringExtra("contact");
  }
}

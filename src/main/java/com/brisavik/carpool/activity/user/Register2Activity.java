/*
 * Second registration step. The phone number arrives as the "username" extra. The user enters a
 * nickname, the password twice, an optional referral code and a sex choice, and checkAndRegister
 * validates these before posting them with the stored location. RegisterResponseHandler takes the
 * reply. showRegisterSuccessDialog, login, startIMService and loadFriendList are package-level so
 * that the listeners and response handlers created here can call them. Each network request except
 * the friend list first shows the loading dialog.
 */
package com.brisavik.carpool.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @Title: Register2Activity.java
 * @Package com.brisavik.carpool.activity.user
 * @Description: 注册页面(第二页)
 */
public class Register2Activity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	
	@ViewInject(id = R.id.et_nickname)
	private EditText et_nickname;
	@ViewInject(id = R.id.et_passwd_register)
	private EditText et_passwd;
	@ViewInject(id = R.id.et_passwd_register_again)
	private EditText et_passwd_again;
	@ViewInject(id = R.id.et_refer_code)
	private EditText et_refer_code;
	
	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_register_finish;
	
	@ViewInject(click = "onClick", id = R.id.rb_man)
	private TextView rb_man;
	
	@ViewInject(click = "onClick", id = R.id.rb_woman)
	private TextView rb_woman;
	
	/**
	 * The phone number from the first step; it is sent as username both to register and to log in.
	 */
	private String username;
	
	private String nickname;
	private String password;
	private String password_again;
	private String codeStr;
	private String sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_register2);
		
		tv_title.setText(R.string.register_str);
		
		username = getIntent().getStringExtra("username");
		
		// sex starts as "00", the same value the man option sets; the woman option sets "01".
		sex = "00";
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.bt_finish:
			checkAndRegister();
			break;
		case R.id.rb_man:
			// ic_read_01 marks the chosen option and ic_read_02 marks the other one.
			rb_man.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_01, 0, 0, 0);
			rb_woman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_02, 0, 0, 0);
			sex = "00";
			break;
		case R.id.rb_woman:
			rb_woman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_01, 0, 0, 0);
			rb_man.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_02, 0, 0, 0);
			sex = "01";
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 *@Description: 校验注册相关的信息
	 */
	private void checkAndRegister() {
		nickname = et_nickname.getText().toString().trim();
		password = et_passwd.getText().toString();
		password_again = et_passwd_again.getText().toString();
		// The referral code is not validated and is sent as come_no even when empty.
		codeStr = et_refer_code.getText().toString();
		
		// The && chain short-circuits, so only the first failing check runs. For example, if the
		// nickname passes and the first password fails, the second password and the match check
		// never run.
		if(CheckUtil.nicknameCheck(mContext, nickname) && CheckUtil.passwordCheck(mContext, password)
				&& CheckUtil.passwordCheck(mContext, password_again) && checkPasswordsMatch(password, password_again)){
			if(sex == null)
				BaseHelper.shortToast(mContext, "请选择性别");
			else
				register(username, nickname, password, codeStr, sex);
		}
	}
	
	/**
	 * 
	 *@Description: 注册一条用户信息
	 */
	private void register(String username, String nickname, String password, String code, String sex) {
		dialog.showLoading();
		String url = "http://api.host.example/Carpool/appLogin/register.do";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("come_no", code);
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("latitude", mApplication.getLatitude());
		params.put("longitude", mApplication.getLongitude());
		client.post(url, params, new RegisterResponseHandler(this, username, password));
	}

	/**
	 * Compares the two passwords exactly, with no trimming, unlike the nickname. A mismatch shows
	 * a toast and returns false.
	 */
	private boolean checkPasswordsMatch(String newPsw, String reNewPsw) {
		if(newPsw.equals(reNewPsw))
			return true;
		else
			BaseHelper.shortToast(this, "两次输入密码不一致！");
		return false;
	}
	
	/**
	 * 
	 *@Description: 注册成功后提示框
	 */
	final void showRegisterSuccessDialog() {
		
		// The positive button goes to GoToIdentityListener and the neutral button to
		// GoToMainListener; both listeners get this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("恭喜您注册完成！");
		builder.setPositiveButton("立即认证", new GoToIdentityListener(this));
		builder.setNeutralButton("随便看看", new GoToMainListener(this));
		builder.show();
	}

	final void login(String username, String password) {
		dialog.showLoading();
		String url = "https://api.host.example/Carpool/appLogin/login.do";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// android_ID() is called once for each key, and its map is read under "android_ID" and
		// "UA"; device_type is sent as the integer 3.
		params.put("device_id", (String) mApplication.android_ID().get("android_ID"));
		params.put("device_ua", (String) mApplication.android_ID().get("UA"));
		params.put("device_type", 3);
		// LoginResponseHandler2 gets the username and password so it can use them once the reply
		// arrives.
		client.post(url, params, new LoginResponseHandler2(this, username, password));
		
	}

	/**
	 * 
	 *@Description: 启动IMService服务 登录即时通信平台
	 */
	final void startIMService() {
		Intent intent = new Intent(mContext,IMService.class);
		// The service is started with the action "login" set on the intent it receives.
		intent.setAction("login");
		startService(intent);
	}

	/**
	 * @param resultInfo
	 * 
	 *@Description: 加载好友信息
	 */
	final void loadFriendList(UserInfo resultInfo) {
		String url = "http://api.host.example/Carpool/appFriend/listFriends.do";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", resultInfo.user_id);
		// The request sends the user's id with type "00" and an empty search;
		// ContactListResponseHandler2 handles the reply.
		params.put("type", "00");
		params.put("search", "");
		client.post(url, params, new ContactListResponseHandler2(this));
	}
}

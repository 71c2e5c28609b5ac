/*
 * Entry and login screen. On the first launch it goes to the welcome screen. On later launches it
 * records the screen size and starts location, then either logs in at once with the stored
 * account, over a cushion layout, or shows the login form. Login posts the account, password,
 * device ID, UA and device type, and LoginResponseHandler handles the reply. A second path reads
 * the phone book into tphone, matches it against locally stored contacts, builds a comma-joined
 * list of unmatched mobile numbers in phones and signals mHandler. fetchContactStatus later posts
 * that list. goToMain can be reached from more than one callback but opens the main screen only
 * once.
 */
package com.brisavik.carpool.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.activity.main.WelcomeActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SavePhone;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.location.BaiduLocationHelper;
import com.brisavik.carpool.smack.BaseBindIMServiceActivity;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 登录界面
 */
public class LoginActivity extends BaseBindIMServiceActivity {
	@ViewInject(id = R.id.login_name)
	EditText et_username;// 用户名
	@ViewInject(id = R.id.login_passwd)
	EditText et_password;// 密码
	@ViewInject(click = "onClick", id = R.id.bt_login_ok)
	private Button bt_login;// 登录按钮
	@ViewInject(click = "onClick", id = R.id.bt_register)
	private TextView bt_register;// 注册传回来的界面按钮
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_forget)
	private TextView iv_forget;
	private BaiduLocationHelper location;
	/**
	 * Receives message 1 from matchContacts once phones is built.
	 */
	public Handler mHandler = new LoginHandler(this);
	
	private BDLocation bdLocation;

	/**
	 * Phone-book numbers with no equal local contact; being a set, a repeated number is kept once
	 * before phones is built.
	 */
	private HashSet<String> phoname = new HashSet<String>();
	/**
	 * Phone-book entries collected by readPhoneContacts, one per distinct number.
	 */
	ArrayList<SavePhone> tphone = new ArrayList<SavePhone>();
       private ArrayList<SavePhone> tphones= new ArrayList<SavePhone>();
	private HashSet<String> name = new HashSet<String>();
	ContactDao dao;
	private List<ContactItem> contactList;

	/**
	 * Only appended to in this class and not cleared, so each run of matchContacts adds to the
	 * text already there.
	 */
	private String phones = ""; // 查询是否是本地用户的字段
	WebView webview;

	private SharedPreferences mPreferences;

	/**
	 * Set to the latest created activity in onCreate; nothing in this class resets it.
	 */
	public static LoginActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before routing, so it points at this activity even when routing goes straight to the
		// welcome screen.
		instance = this;
		routeOnStart();
	}

   void loadFriends(UserInfo user){
		RequestParams params = new RequestParams();
		params.put("user_id",user.user_id);
		params.put("type", "00");
		params.put("search", "");
		AsyncHttpClient client = new AsyncHttpClient();
		// Friend-list request with type "00" and an empty search; the handler also receives the
		// client.
		client.post("http://api.rideshare.example/Carpool/appFriend/listFriends.do", params,
				new ContactListResponseHandler(this,client));
	};
	
	/**
	 * 加载联系人列表
	 * 
	 * @param search
	 *            搜索关键字
	 */
	private void loadContactList(String search) {
		// Loads every stored contact and matches them against the phone-book entries in tphone.
		dao = new ContactDao(mApplication);
		contactList = dao.getAllContactList();
		matchContacts(contactList);
	}

	/**
	 * 登录
	 * 
	 * @param accountNum
	 * @param pwd
	 */
	private void login(String accountNum, String pwd) {
		RequestParams params = new RequestParams();
		params.put("username", accountNum);
		params.put("password", pwd);
		
		// Device ID and UA come from the map returned by android_ID(), under the keys "android_ID"
		// and "UA"; device_type is always 3.
		params.put("device_id",(String)mApplication.android_ID().get("android_ID"));
		System.out.println("设备ID为>>>"+(String)mApplication.android_ID().get("android_ID"));
		params.put("device_ua",(String)mApplication.android_ID().get("UA"));
		System.out.println("终端UA>>>"+(String)mApplication.android_ID().get("UA"));
		params.put("device_type", 3);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The account and password are also handed to the response handler.
		client.post("https://api.rideshare.example/Carpool/appLogin/login.do", params,
				new LoginResponseHandler(this, accountNum, pwd));
	}



	private void matchContacts(List<ContactItem> list) {
		// For each phone-book number, scans local contacts for an equal phone; a match of type
		// "msr" or "02" becomes "05" and is saved, and a match of any other type is left as is.
		// Example: tphone holds "111" and "222" and the list holds only "111", so "222" goes into
		// phoname.
		for (int i = 0; i < tphone.size(); i++) {
			String str = tphone.get(i).getPhone();
			int index = 0;
			for (; index < list.size(); index++) {
				if (list.get(index).phone.equals(str)) {
					if (list.get(index).type.equals("msr")||list.get(index).type.equals("02")) {
						list.get(index).setType("05");
						dao.updateContact(list.get(index));
					}
					break;
				}
			}
			// 全部比对完仍未找到（本地没有联系人时也是）
			if (index == list.size()) {
				phoname.add(str);
			}
		}
		Iterator<String> it = phoname.iterator();
		while (it.hasNext()) {
			String content = it.next();
			// Only 11-character numbers that also fit the mobile prefix pattern are added; numbers
			// stored with spaces, dashes or a leading + fail one of the two checks.
			if (content.length() == 11) {
				if(content.matches("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6-8])|(18[0-9]))\\d{8}$")){
					
					phones += content + ",";
				}
			}

		}
		if(phones.length() != 0){
		// For example, "a,b," becomes "a,b"; the length check stops an empty string from being cut
		// at index -1.
		phones = phones.substring(0, phones.length() - 1);	// 去除最后一个逗号				
		}	
		// Sent after phones is final, even when it is empty.
		mHandler.sendEmptyMessage(1);
		System.out.println(phones);
	}

	private void routeOnStart() {
		if (!hasLaunchedBefore()) {
			goToWelcome();
		} else {
			initLoginScreen();
		}
	}

	/**
	 * 是否已经启动过本程序（决定是否先跳转到欢迎界面）
	 */
	private boolean hasLaunchedBefore() {
		mPreferences = getSharedPreferences("config", MODE_PRIVATE);
		boolean isFirstRun = mPreferences.getBoolean("first", false);
		boolean b = false;
		SharedPreferences.Editor mEditor = mPreferences.edit();
		// "first" is false only until this branch stores true, so the first call returns false
		// (welcome screen) and every later call returns true.
		if (!isFirstRun) {
			b = false;
			mEditor.putBoolean("first", true);
			mEditor.commit();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 跳转到欢迎界面
	 */
	private void goToWelcome() {
		Intent intent = new Intent(mContext, WelcomeActivity.class);
		startActivity(intent);
		// Finished so that back from the welcome screen does not return here.
		finish();

	}

	/**
	 * 初始化登录界面
	 */
	void initLoginScreen() {
		initScreenSize();
		mApplication.startBaiduLocation();
		// With a saved login state the form is skipped: a cushion layout is shown and the stored
		// credentials are used, so the form views, watcher and gesture detector are not set up in
		// this branch.
		if (mApplication.getLoginState()) {
			setContentView(R.layout.layout_cushion);
			login(mApplication.getUserName(),
					mApplication.getUserPassword());
		} else {
			setContentView(R.layout.activity_user_login);
			iv_back.setImageDrawable(null);
			tv_title.setText(R.string.login_str);
			et_username.setText(mApplication.getUserName());
			et_password.setText(mApplication.getUserPassword());
			// 为手机号输入框添加限制监听事件
			et_username.addTextChangedListener(watcher);
			// 按时控制类，当按下一段时间内没有抬起触发onLongPress
			mDetector = new GestureDetector(mContext,
					mGestureListener);
		}
	}

	/**
	 * 初始化屏幕尺寸
	 */
	private void initScreenSize() {
		 DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			mApplication.setShare("width", metric.widthPixels + ""); // 屏幕宽度（像素）
			mApplication.setShare("height", metric.heightPixels + ""); // 屏幕高度（像素）
			// Computed from CarApplication.widthPixels rather than from the metrics just read; the
			// height is half that width.
			CarApplication.heightViewPager = CarApplication.widthPixels / 2;// 图片轮播控件高度
	}

	/**
	 * 验证输入并登录。
	 */
	private void validateAndLogin() {
		// Both values are trimmed, so spaces around them neither fail the checks nor reach the
		// server.
		String accountNum = et_username.getText().toString().trim();
		String pwd = et_password.getText().toString().trim();
		if (CheckUtil.userCheck(mContext, accountNum)
				&& CheckUtil.passwordCheck(mContext, pwd)) {
			login(accountNum, pwd);
		}
	}

	/**
	 * 开启IM通信服务。
	 */
	final void startIMService() {
		Intent intent = new Intent(mContext, IMService.class);
		intent.setAction("login");
		startService(intent);
	}

	/**
	 * 跳转到主页
	 */
	final void goToMain() {
		// isFinishing becomes true after the first finish(), so a second caller returns here.
		if (isFinishing()) {// 好友列表和IM登录结果都会调用，只进入一次
			return;
		}
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 比对手机通讯录
	 */
	final void fetchContactStatus() {
		AjaxParams params = new AjaxParams();
		// Sends the phones list built by matchContacts; it is empty until matching has run.
		params.put("user_id", mApplication.getUserId_2());
		
		params.put("phones", phones);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://api.rideshare.example/Carpool/appFriend/getContactStatus.do", params,
				new ContactMatchCallback(this));
	}

	/**
	 * 获取手机通讯录
	 */
	public void readPhoneContacts() {
		// 读取联系人的姓名和号码
		List<String> temp = new ArrayList<String>();
		ContentResolver resolver = getContentResolver();
		Cursor rawContactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		// Walks every contact and queries its phone rows by contact id; each number is stored
		// once, under the first contact name seen, e.g. a number shared by two contacts keeps the
		// first name.
		while (rawContactsCursor.moveToNext()) {
			
			String id = rawContactsCursor.getString(rawContactsCursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String rawContactid = rawContactsCursor.getString(rawContactsCursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ rawContactid, null, null);
			while (phoneCursor.moveToNext()) {
				String col = phoneCursor.getString(phoneCursor
						.getColumnIndex(ContactsContract.Data.DATA1));
				System.out.println(col+"<<<<"+"手机号"+"联系人"+id);
				if (!temp.contains(col)) {
					temp.add(col);
					SavePhone p = new SavePhone();
					p.setName(id);
					p.setPhone(col);
					tphone.add(p);
				}

			}
			phoneCursor.close();
		}

		rawContactsCursor.close();

		// Matching starts only after both cursors are closed and tphone is complete.
		loadContactList("");
	}

	@Override
	public void connectionStatusChanged(int connectedState, String reason) {
		// Both branches go to the main screen, so a failed IM connection does not keep the user on
		// the login screen.
		if (connectedState == 0) {// smack启动成功
			goToMain();
		} else {
			goToMain();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register:// 注册按钮点击事件
			Intent intent0 = new Intent(mContext, RegisterActivity.class);
			startActivity(intent0);
			break;
		case R.id.bt_login_ok:// 登录按钮点击事件
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			int state = NetUtil.getNetworkState(LoginActivity.this);
			// A state of 0 means no network; any other value allows validation and login.
			if (state != 0) {
				validateAndLogin();
			} else {
				BaseHelper.shortToast(LoginActivity.this, "无网络连接");
			}
			break;
		case R.id.iv_forget:
			Intent intentFind = new Intent(mContext,
					FindPasswdActivity.class);
			startActivity(intentFind);
			break;
		default:
			break;
		}
	}

    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on this screen clears the app's tracked activities and ends the whole process
		// instead of just closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mApplication.activityManager.clearAllActivity();
		    android.os.Process.killProcess(android.os.Process.myPid());
		    System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	GestureDetector mDetector;
	/**
	 * Field initializers run when the activity is constructed, so this listener and the watcher
	 * below exist before initLoginScreen uses them, even though they are declared last.
	 */
	GestureDetector.OnGestureListener mGestureListener = new LoggingGestureListener(this);
	TextWatcher watcher = new LoginPhoneWatcher(this);
}

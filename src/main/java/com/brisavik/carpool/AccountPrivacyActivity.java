/*
 * Privacy settings for the current user. onCreate loads that user's UserInfo through UserInfoDao
 * and shows the off icon for each of five flags stored as "00". Each tap on a switch flips one
 * flag in that same object and posts all five flags to the server. The shared resultInfo field
 * links these steps, so onCreate must load it before any click. Two text rows open the blacklist
 * screen or a clear-chat confirmation dialog.
 */
package com.brisavik.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.activity.me.BlackListActivity;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * account privacy
 * 
 */

public class AccountPrivacyActivity extends BaseActivity {
	@ViewInject(id = R.id.iv_push_option, click = "onClick")
	private ImageView iv_push_option;
	@ViewInject(id = R.id.iv_friend_check_option, click = "onClick")
	private ImageView iv_friend_check_option;
	@ViewInject(id = R.id.iv_app_no_find_check_option, click = "onClick")
	private ImageView iv_app_no_find_check_option;
	@ViewInject(id = R.id.iv_open_option, click = "onClick")
	private ImageView iv_open_option;
	@ViewInject(id = R.id.iv_search_by_phone_option, click = "onClick")
	private ImageView iv_search_by_phone_option;
	@ViewInject(id = R.id.tv_black_list_str, click = "onClick")
	private TextView tv_black_list_str;
	@ViewInject(id = R.id.tv_clear_str, click = "onClick")
	private TextView tv_clear_str;
	/* title */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/* back */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;

	 /**
	  * Created in onCreate and used once to read the stored settings of the current user.
	  */
	 UserInfoDao dao=null;
	 /**
	  * Holds the five settings as "00" for off or another code for on; toggleOption edits it in
	  * place and updateSettings sends its current values.
	  */
	 UserInfo resultInfo=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_privacy);
		tv_title.setText(getString(R.string.privacy_setting_str));
		//get default data
		dao=new UserInfoDao(mContext);
		resultInfo=dao.getUserInfo(mApplication.getUserId_2());
		
		// Only "00" switches an icon off; any other value, including null, keeps the layout's
		// default image.
		if ("00".equals(resultInfo.msgset))
		{
			iv_push_option.setImageResource(R.drawable.icon_off);
		}
		
		if ("00".equals(resultInfo.verifyfriend))
		{
			iv_friend_check_option.setImageResource(R.drawable.icon_off);
		}
		
		if ("00".equals(resultInfo.findbycome))
		{
			iv_app_no_find_check_option.setImageResource(R.drawable.icon_off);
		}
		
		// findbyphone drives iv_search_by_phone_option and publicphone drives iv_open_option.
		// onClick keeps the same pairing through codes 4 and 5.
		if ("00".equals(resultInfo.findbyphone))
		{
			iv_search_by_phone_option.setImageResource(R.drawable.icon_off);
		}
		
		if ("00".equals(resultInfo.publicphone))
		{
			iv_open_option.setImageResource(R.drawable.icon_off);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_push_option:
			// The second argument picks the flag toggleOption flips: 1 msgset, 2 verifyfriend, 3
			// findbycome, 4 findbyphone, 5 publicphone.
			toggleOption(iv_push_option,1);
			break;
		case R.id.iv_friend_check_option:
			toggleOption(iv_friend_check_option,2);
			break;
		case R.id.iv_open_option:
			toggleOption(iv_open_option,5);
			break;
		case R.id.iv_app_no_find_check_option:
			toggleOption(iv_app_no_find_check_option,3);
			break;
		case R.id.iv_search_by_phone_option:
			toggleOption(iv_search_by_phone_option,4);
			break;
		case R.id.tv_black_list_str:// black list
			startActivity(new Intent(mContext, BlackListActivity.class));
			break;
		case R.id.tv_clear_str:// clear
			// Deletion happens only through DeleteMessagesClickListener, which is attached to the
			// dialog's confirm action.
			BaseHelper.createDialog(mContext, "提示",
					getString(R.string.confirm_clear_chat_str),
					android.R.drawable.ic_dialog_alert,
					new DeleteMessagesClickListener(this)).show();
		}
	}
	
	
	/**
	 * 这边手动更新UI
	 */
	private void toggleOption(ImageView imageview,int status)
	{
		// Each case flips one flag: "00" becomes "01" with the on icon, and any other value,
		// including null, becomes "00" with the off icon. For example, msgset "00" tapped once
		// becomes "01" and tapped again becomes "00".
		switch (status) {
		case 1:
			if ("00".equals(resultInfo.msgset))
			{
				imageview.setImageResource(R.drawable.icon_on);
				resultInfo.setMsgset("01");
			}else
			{
				imageview.setImageResource(R.drawable.icon_off);
				resultInfo.setMsgset("00");
			}
			break;
		case 2:
			if ("00".equals(resultInfo.verifyfriend))
			{
				imageview.setImageResource(R.drawable.icon_on);
				resultInfo.setVerifyfriend("01");
			}else
			{
				imageview.setImageResource(R.drawable.icon_off);
				resultInfo.setVerifyfriend("00");
			}
			break;
		case 3:
			if ("00".equals(resultInfo.findbycome))
			{
				imageview.setImageResource(R.drawable.icon_on);
				resultInfo.setFindbycome("01");
			}else
			{
				imageview.setImageResource(R.drawable.icon_off);
				resultInfo.setFindbycome("00");
			}
			break;
		case 4:
			if ("00".equals(resultInfo.findbyphone))
			{
				imageview.setImageResource(R.drawable.icon_on);
				resultInfo.setFindbyphone("01");
			}else
			{
				imageview.setImageResource(R.drawable.icon_off);
				resultInfo.setFindbyphone("00");
			}
			break;
		case 5:
			if ("00".equals(resultInfo.publicphone))
			{
				imageview.setImageResource(R.drawable.icon_on);
				resultInfo.setPublicphone("01");
			}else
			{
				imageview.setImageResource(R.drawable.icon_off);
				resultInfo.setPublicphone("00");
			}
			break;
		}
		
		// Icon and field change before the request is even sent. Every toggle sends the whole set
		// of flags, not only the one that changed.
		updateSettings();
	}

	
	
	/**
	 * 更新设置
	 */
	private void updateSettings()
	{
		// The loading indicator is shown before the post and is not hidden anywhere in this
		// method.
		dialog.showLoading();	
		RequestParams params = new RequestParams();
		// All five flags go out together with the user id, each as its current string code in
		// resultInfo.
		params.put("user_id", mApplication.getUserId_2());
		params.put("msgset", resultInfo.msgset);
		params.put("verifyfriend", resultInfo.verifyfriend);
		params.put("findbycome", resultInfo.findbycome);//是否能通过本应用找到我
		params.put("findbyphone", resultInfo.findbyphone);//是否能通过手机号找到我
		params.put("publicphone", resultInfo.publicphone);//是否公开手机号
		AsyncHttpClient client = new AsyncHttpClient();
		// The post is asynchronous; PrivacyResponseHandler gets the result along with a reference
		// to this activity.
		client.post("http://api.carpool-app.example/Carpool/appMe/updateSet.do", params, new PrivacyResponseHandler(this));
	}
}

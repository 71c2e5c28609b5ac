/*
 * Shows a carpool partner's detail screen from values carried by the launching Intent: onCreate
 * copies the extras and the serialized contact into fields, then showContactInfo writes them into
 * the injected views. onClick sends each tap to ChatActivity, AddVerifyActivity, the profile
 * detail, closing the screen, or addFriend. addFriend posts a friend request whose reply goes to
 * AddFriendResponseHandler2. updateContactType marks the held contact as type "01" and saves it
 * through contactDB.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class NearDetailActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_title) private TextView tv_title ;
	@ViewInject(id = R.id.iv_more) private ImageView iv_more;
	@ViewInject(id = R.id.title_back,click="onClick") private ImageView title_back ;
	@ViewInject(id = R.id.bt_register,click="onClick") private Button bt_register ;
	@ViewInject(id = R.id.bt_finish,click="onClick") private Button bt_finish ;
	@ViewInject(id = R.id.bt_car_add_friend,click="onClick")private Button bt_car_add_friend ;
	@ViewInject(id = R.id.rl_cap) private RelativeLayout rl_cap ;
	@ViewInject(id = R.id.tv_lay_but) private LinearLayout tv_lay_but ;
	/**
	 * Target user id from the "id" extra; addFriend sends it as association_id, and the register
	 * and add-friend buttons pass it on.
	 */
	String friend_id ;

	private ContactDao contactDB ;
	@ViewInject(id = R.id.iv_user_image,click="onClick")private ImageView iv_user_image ;
	@ViewInject(id = R.id.iv_me_images) private ImageView iv_me_images ;
	@ViewInject(id = R.id.tv_user_name) private TextView tv_user_name ;
	@ViewInject(id = R.id.tv_pool_num) private TextView tv_pool_num ;
	@ViewInject(id = R.id.tv_my_photo2) private TextView tv_my_photo2 ;
	@ViewInject(id = R.id.tv_my_account2) private TextView tv_my_account2 ;
	
	/**
	 * Taken from the "isVerification" extra; onClick compares it with "01" and "00" to choose how
	 * a friend request is made.
	 */
	private String isVerify ;
	
	@ViewInject(id = R.id.tv_my_car_photo2) private TextView tv_my_car_photo2 ;
	
	@ViewInject(id = R.id.tv_apply2) private TextView tv_apply2 ;
	
	@ViewInject(id = R.id.tv_Review_recommended_number2) private TextView tv_Review_recommended_number2 ;
	
	//成功拼车次数
	@ViewInject(id = R.id.tv_setting2) private TextView tv_setting2 ;
	
	//人数
	@ViewInject(id = R.id.people) private TextView people ;
	
	//评星
	@ViewInject(id = R.id.line_star1) private ImageView line_star1 ;
	@ViewInject(id = R.id.line_star2) private ImageView line_star2 ;
	@ViewInject(id = R.id.line_star3) private ImageView line_star3 ;
	@ViewInject(id = R.id.line_star4) private ImageView line_star4 ;
	@ViewInject(id = R.id.line_star5) private ImageView line_star5 ;
	 
	//车
	@ViewInject(id = R.id.tv_my_car_photo) private RelativeLayout tv_my_car_photo ;
	@ViewInject(id = R.id.line_03) private View line_03 ;
	
	/**
	 * Display strings copied as they are from Intent extras in onCreate; showContactInfo formats
	 * them and needs every one it reads to be non-null.
	 */
	private String car_number ; 
	private String car_type ; 
	private String car_color ; 
	private String success_count ; 
	private String dline_count ; 
	private String pline_count ; 
	private String reg_date ; 
	private String star_count ; 
	private String star_num ; 
	private String number ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearl_contact);
		tv_title.setText("拼友详情");
		rl_cap.setVisibility(View.GONE);
		iv_more.setVisibility(View.GONE);
		
		// Alpha runs from 0 to 255, so 100 draws this background at about 39% opacity.
		findViewById(R.id.line_000).getBackground().setAlpha(100);
		Intent intent = getIntent();
		friend_id = intent.getStringExtra("id");
		number = intent.getStringExtra("number");
		// The number extra must be present: "01" hides the whole button row, "02" hides only the
		// chat button bt_finish, and any other value leaves both visible.
		if(number.equals("01")){
			tv_lay_but.setVisibility(View.GONE);
		}else if(number.equals("02")){
			bt_finish.setVisibility(View.GONE);
		}
		isVerify = intent.getStringExtra("isVerification");
		reg_date=intent.getStringExtra("reg_date");
		car_color=intent.getStringExtra("car_color");
		car_number=intent.getStringExtra("car_number");
		dline_count=intent.getStringExtra("dline_count");
		pline_count=intent.getStringExtra("pline_count");
		star_count=intent.getStringExtra("star_count");
		success_count=intent.getStringExtra("success_count");
		star_num=intent.getStringExtra("star_num");
		car_type=intent.getStringExtra("car_type");

		// Replaces the default ContactItem from the field initializer below, because field
		// initializers run at construction, before onCreate.
		contact = (ContactItem) intent.getSerializableExtra("item");
		contactDB = new ContactDao(this);
		System.out.println(contact);
		// Must come after the extras and the contact assignment above, since it reads all of them.
		showContactInfo();
		
	}
	
	ContactItem contact = new ContactItem();
	private void showContactInfo() {
		iv_me_images.setImageResource(R.drawable.user_me);
		PhotoLoader.displayImage(contact.path, iv_user_image, R.drawable.ic_chat_head);
		
		tv_user_name.setText(contact.nickname);
		tv_pool_num.setText("快来号："+contact.come_no);
		tv_my_photo2.setText(contact.idiograph);
		// Keeps only the first ten characters of reg_date, so reg_date must be at least ten
		// characters long.
		tv_my_account2.setText(reg_date.substring(0, 10));
		// A car_type of two or more characters shows "type/color/number"; an empty or
		// one-character value hides the car row and its divider line_03.
		if(car_type.length()>1){
			tv_my_car_photo2.setText(car_type+"/"+car_color+"/"+car_number);
		}else{
			tv_my_car_photo.setVisibility(View.GONE);
			line_03.setVisibility(View.GONE);
		}
		// The counts arrive as text and get a "次" suffix, e.g. a dline_count of "3" is shown as
		// "3次".
		tv_apply2.setText(dline_count+"次");
		tv_Review_recommended_number2.setText(pline_count+"次");
		tv_setting2.setText(success_count+"次");
		System.out.println(star_count+"<<<<<");
		people.setText("("+star_num+")人");
		// "0" keeps the layout's default star images. "1" to "5" fill that many stars from the
		// left, and any other value fills all five, so "7" shows five. star_count must not be
		// null.
		if(!star_count.equals("0")){
			if(star_count.equals("1")){
				line_star1.setImageResource(R.drawable.ic_car_star);
			}else if(star_count.equals("2")){
				line_star1.setImageResource(R.drawable.ic_car_star);
				line_star2.setImageResource(R.drawable.ic_car_star);
			}else if(star_count.equals("3")){
				line_star1.setImageResource(R.drawable.ic_car_star);
				line_star2.setImageResource(R.drawable.ic_car_star);
				line_star3.setImageResource(R.drawable.ic_car_star);
			}else if(star_count.equals("4")){
				line_star1.setImageResource(R.drawable.ic_car_star);
				line_star2.setImageResource(R.drawable.ic_car_star);
				line_star3.setImageResource(R.drawable.ic_car_star);
				line_star4.setImageResource(R.drawable.ic_car_star);
			}else if(star_count.equals("5")){
				line_star1.setImageResource(R.drawable.ic_car_star);
				line_star2.setImageResource(R.drawable.ic_car_star);
				line_star3.setImageResource(R.drawable.ic_car_star);
				line_star4.setImageResource(R.drawable.ic_car_star);
				line_star5.setImageResource(R.drawable.ic_car_star);
			}else{
				line_star1.setImageResource(R.drawable.ic_car_star);
				line_star2.setImageResource(R.drawable.ic_car_star);
				line_star3.setImageResource(R.drawable.ic_car_star);
				line_star4.setImageResource(R.drawable.ic_car_star);
				line_star5.setImageResource(R.drawable.ic_car_star);
			}
		}
	}
	
	/**
	 * Shows the loading dialog, then posts the current user, type "01" and friend_id. Closing the
	 * dialog and handling the reply are left to AddFriendResponseHandler2, which receives this
	 * activity.
	 */
	private void addFriend() {
		dialog.showLoading() ;
		RequestParams params = new RequestParams() ;
		params.put("user_id", mApplication.getUserId_2()) ;
		params.put("type", "01") ;
		params.put("association_id", friend_id) ;
		AsyncHttpClient client = new AsyncHttpClient() ;
		client.post("http://api.carpool.example/Carpool/appFriend/addFriend.do", params, new AddFriendResponseHandler2(this)) ;
	}
	
	/**
	 * Package-visible and final so other classes in this package can call it; it sets the
	 * in-memory contact's type to "01" and writes that record back through
	 * ContactDao.updateContact.
	 */
	final void updateContactType() {
		contact.setType("01");
		contactDB.updateContact(contact) ;
	}
	
	/**
	 * Click target for the five injected views declared with click="onClick"; a fresh Intent is
	 * built on each tap and used only by the branches that start activities.
	 */
	public void onClick(View view) {
		Intent intent = new Intent() ;
		switch (view.getId()) {
		case R.id.bt_finish://聊天
			intent.setClass(mContext, ChatActivity.class);
			intent.putExtra("chat_type", "single_chat");
			// The chat button passes the contact's own user_id, while bt_register below passes
			// friend_id from the "id" extra.
			intent.putExtra("friend_id", contact.user_id);
			intent.putExtra("chat_name", contact.nickname);
			startActivity(intent);
			break;
		case R.id.title_back:
			finish() ;
			break;
			
		case R.id.iv_user_image:
			mApplication.goToDetail(mContext, contact.come_no, contact.user_id);
			break;
		case R.id.bt_register:
			intent.setClass(mContext, ChatActivity.class);
			intent.putExtra("chat_name", contact.getNickname());
			intent.putExtra("chat_type", "single_chat");
			intent.putExtra("friend_id", friend_id);
			startActivity(intent);
			break;
		case R.id.bt_car_add_friend://添加朋友
			// "01" opens AddVerifyActivity with friend_id, "00" sends the request at once through
			// addFriend, and any other value ignores the tap; isVerify must be non-null.
			if(isVerify.equals("01")){
				intent.setClass(mContext, AddVerifyActivity.class);
				intent.putExtra("friend_id", friend_id);
				startActivity(intent);
			}else if(isVerify.equals("00")){
				addFriend();
			}
			break;
		default:
			break;
		}
	}

}

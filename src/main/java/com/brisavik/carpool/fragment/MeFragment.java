/*
 * Shows the signed-in user's profile page and opens a separate activity for each menu row. Cached
 * user info from UserInfoDao fills the avatar, background, name, carpool number and cap count. The
 * lifecycle runs in a fixed order: onCreate prepares the app and a default background;
 * onCreateView binds views and registers for UpdateEvent; onActivityCreated wires listeners, sizes
 * the background and binds the cached info. A new background goes through UploadPhotoFragment,
 * then onPhotoReady, then uploadAvatar. Returning from the profile editor with data triggers
 * loadUserInfo, a server refresh.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.ShowRecommendationsActivity;
import com.brisavik.carpool.activity.me.MyAccountActivity;
import com.brisavik.carpool.activity.me.MyCarActivity;
import com.brisavik.carpool.activity.me.MyInforActivity;
import com.brisavik.carpool.activity.me.MyLeiFengCapActivity;
import com.brisavik.carpool.activity.me.MyPhotoActivity;
import com.brisavik.carpool.activity.me.SettingActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.activity.user.IdentityActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateEvent;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/*
 * 我
 * */

public class MeFragment extends Fragment implements View.OnClickListener,
		UploadPhotoFragment.PhotoCallback {

	private ImageView meImageView;

	Context context;

	private RelativeLayout capLayout;

	TextView photoText, accountText, carPhotoText, applyText, capCountText, reviewText, settingText;

	TextView userNameText, poolNumText;

	CircleImageView avatarView;

	private KenBurnsView backgroundView;

	private Bitmap backgroundBitmap;

	private String userName;

	/**
	 * Filled in onActivityCreated from the local database. onClick reads its fields for the intent
	 * extras, so it must be non-null before any row is tapped.
	 */
	UserInfoDao userDao = null;
	UserInfo userInfo = null;

	PleaseDialogFragment loadingDialog;

	CarApplication app;
	// 默认背景
	private Bitmap defaultBackground;

	public static MeFragment newInstance() {
		MeFragment mefragment = new MeFragment();

		return mefragment;
	}

	/**
	 * passenger_flag, driver_flag and count are dereferenced without null checks, so the caller
	 * must supply them non-null.
	 */
	void bindUserInfo(UserInfo info) {
		String path = info.path;
		String passenger_flag = info.passenger_flag;
		String driver_flag = info.driver_flag;

		String uri = info.bgPath;

		if (info.name == null) {
			userName = "";
		} else {
			userName = info.name;
		}

		// An empty path falls back to a local drawable. Otherwise PhotoLoader loads the image, and
		// a default drawable is passed along with it.
		if (BaseHelper.isNull(path)) {
			avatarView.setImageResource(R.drawable.my_photo);
		} else {
			PhotoLoader.displayImage(path, avatarView, R.drawable.ic_chat_head);
		}

		if (BaseHelper.isNull(uri)) {
			backgroundView.setImageResource(R.drawable.user_info_bg);
		} else {
			PhotoLoader.displayImage(info.bgPath, backgroundView, R.drawable.user_info_bg);
		}

		// If either role flag is "01", the user_me image is shown. user_tome appears only when
		// neither flag is "01".
		if (passenger_flag.equals("01") || driver_flag.equals("01")) {
			meImageView.setImageResource(R.drawable.user_me);
		} else {
			meImageView.setImageResource(R.drawable.user_tome);
		}

		userNameText.setText(info.nickname);
		poolNumText.setText("快来号：" + info.come_no);

		// 雷锋帽帽
		if (info.count.length() <= 2) {
			// Counts of up to two characters are shown as they are. Longer counts keep the first
			// character plus an ellipsis: "7" stays "7", and "125" becomes "1...".
			capCountText.setText(info.count);
		} else {
			capCountText.setText(info.count.substring(0, 1) + "...");
		}
	}

	final void showPhotoUploader() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// addToBackStack lets onPhotoReady remove this uploader again with popBackStack.
		ft.add(R.id.frame_add, UploadPhotoFragment.newInstance(this, null));
		ft.addToBackStack(null);
		ft.commit();
	}

	public void uploadAvatar(Bitmap bm) {
		// The bitmap is encoded to a string by PictureUtil and posted with the user id and type
		// "05". BackgroundUploadResponseHandler receives this fragment to handle the reply.
		loadingDialog.showDialog();

		RequestParams params = new RequestParams();
		params.put("user_id", app.getUserId_2());

		String string = PictureUtil.bitmapToString(bm, 70.0F);

		params.put("picture_code", string);
		params.put("type", "05");

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carshare.example/Carpool/appUtil/updateMedia.do", params, new BackgroundUploadResponseHandler(this));
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String path) {
		// A null bitmap falls back to defaultBackground, which is then both shown and uploaded.
		if (bitmap != null) {
			backgroundBitmap = bitmap;
		} else {
			backgroundBitmap = defaultBackground;
		}

		// Pops the UploadPhotoFragment that showPhotoUploader pushed, before updating the view and
		// starting the upload.
		getActivity().getFragmentManager().popBackStack();

		backgroundView.setImageBitmap(backgroundBitmap);

		uploadAvatar(backgroundBitmap);
	}

	public void loadUserInfo() {
		RequestParams params = new RequestParams();
		// Posts the user id to the personal-info endpoint. The reply goes to
		// UserInfoResponseHandler together with this fragment.
		params.put("user_id", app.getUserId_2());

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carshare.example/Carpool/appMe/personalInfo.do", params, new UserInfoResponseHandler(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		// uploadAvatar shows this dialog, so no upload can start before this callback has run.
		loadingDialog = PleaseDialogFragment.newInstance(getFragmentManager());

		// The background gets a third of the screen height: 1920 px gives 640. Integer division
		// drops any remainder.
		int height = CarApplication.getInstance().getHeigtPixels() / 3;

		avatarView.setOnClickListener(this);

		photoText.setOnClickListener(this);
		accountText.setOnClickListener(this);
		carPhotoText.setOnClickListener(this);
		applyText.setOnClickListener(this);
		reviewText.setOnClickListener(this);
		settingText.setOnClickListener(this);
		capLayout.setOnClickListener(this);

		RelativeLayout.LayoutParams	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		backgroundView.setLayoutParams(params);

		// Background clicks go to MeClickListener rather than onClick, which has no case for this
		// view.
		backgroundView.setOnClickListener(new MeClickListener(this));

		userDao = new UserInfoDao(context);
		userInfo = userDao.getUserInfo(app.getUserId_2());

		bindUserInfo(userInfo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the code onClick uses for MyInforActivity. A result without data skips
		// the reload.
		if (requestCode == 1 && data != null) {
			loadUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_user_image:
			intent.setClass(context, MyInforActivity.class);
			startActivityForResult(intent, 1);
			break;

		// 我的照片
		case R.id.tv_my_photo:
			intent = new Intent(context, MyPhotoActivity.class);
			intent.putExtra("user_id", userInfo.user_id);
			intent.putExtra("nickname", userInfo.nickname);
			intent.putExtra("bg_path", userInfo.bgPath);
			intent.putExtra("come_on", userInfo.come_no);
			intent.putExtra("userpath", userInfo.path);
			intent.putExtra("passenger", userInfo.passenger_flag);
			startActivity(intent);
			
			break;

		// 我的车
		case R.id.tv_my_account:
			intent = new Intent(context, MyCarActivity.class);

			intent.putExtra("nickname", userInfo.nickname);
			intent.putExtra("user_id", userInfo.user_id);
			intent.putExtra("bg_path", userInfo.bgPath);
			intent.putExtra("come_on", userInfo.come_no);
			intent.putExtra("userpath", userInfo.path);
			intent.putExtra("passenger", userInfo.passenger_flag);
			startActivity(intent);
			break;

		// 我的账户
		case R.id.tv_my_car_photo:
			intent.setClass(context, MyAccountActivity.class);
			startActivity(intent);
			break;

		// 收到的推荐
		case R.id.tv_apply:
			intent.setClass(context, ShowRecommendationsActivity.class);
			startActivity(intent);
			break;

		// 身份认证
		case R.id.tv_Review_recommended_number:
			intent.setClass(context, IdentityActivity.class);
			startActivity(intent);
			break;

		// 设置
		case R.id.tv_setting:
			intent.setClass(context, SettingActivity.class);
			intent.putExtra("contact", userInfo.come_no);
			startActivity(intent);
			break;

		// 雷锋帽
		case R.id.rl_cap:
			intent.setClass(context, MyLeiFengCapActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = CarApplication.getInstance();
		// Built by PictureUtil.transImage from user_info_bg, with the screen width and 260 as size
		// arguments. It is used whenever the photo uploader returns no bitmap.
		defaultBackground = PictureUtil.transImage(getActivity(), R.drawable.user_info_bg, app.getWidthPixels(), 260);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_me, container,
				false);

		avatarView = (CircleImageView) rootView.findViewById(R.id.iv_user_image);
		backgroundView = (KenBurnsView) rootView.findViewById(R.id.iv_user_infor_bg);
		capCountText = (TextView) rootView.findViewById(R.id.tv_cap_count);
		photoText = (TextView) rootView.findViewById(R.id.tv_my_photo);
		accountText = (TextView) rootView.findViewById(R.id.tv_my_account);
		carPhotoText = (TextView) rootView.findViewById(R.id.tv_my_car_photo);
		applyText = (TextView) rootView.findViewById(R.id.tv_apply);
		reviewText = (TextView) rootView.findViewById(R.id.tv_Review_recommended_number);
		settingText = (TextView) rootView.findViewById(R.id.tv_setting);

		userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
		poolNumText = (TextView) rootView.findViewById(R.id.tv_pool_num);

		capLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cap);

		meImageView = (ImageView) rootView.findViewById(R.id.iv_me_images);

		// Registers update as the handler for UpdateEvent. The unregister calls in onDestroyView
		// and onDestroy pair with this registration.
		EventBus.getDefault().register(this, "update", UpdateEvent.class);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this, UpdateEvent.class);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this, UpdateEvent.class);
		super.onDestroy();
	}

	public void update(UpdateEvent event) {
		if (event.getPath() != null && !"".equals(event.getPath())) {
			PhotoLoader.displayImageWithListener("file://" + event.getPath(), avatarView, R.drawable.ic_chat_head, new AvatarLoadListener(this, event));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

/*
 * Shows and edits the current user's profile: avatar, nickname, account, sex, region, signature
 * and up to three pictures from the default album. onCreate first fills the screen from the local
 * UserInfoDao record, then asks the server for fresh profile data and for the first page of album
 * pictures. Each editable field opens another screen with startActivityForResult. onActivityResult
 * matches the request code, updates the view, and for the region or the avatar sends the change to
 * the server. Server replies go to separate response handler objects, which receive this activity.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.SelectPicPopup;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.DefAlbumJson;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 * 我的个人信息
 *
 */
public class MyInforActivity extends BaseActivity {
	/**
	 * Last avatar bitmap decoded in onActivityResult, kept so it can be handed to the upload
	 * handler.
	 */
	public Bitmap image;
	// 标题栏
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title_text;

	/**
	 * Tapping the avatar opens the same picture chooser as the tv_push_str button.
	 */
	@ViewInject(click = "onClick", id = R.id.iv_load_head)
	CircleImageView iv_load_head;

	// 昵称签名默认相册
	@ViewInject(click = "onClick", id = R.id.tv_name)
	private TextView tv_name;
	@ViewInject(click = "onClick", id = R.id.tv_sax)
	private TextView tv_sax;
	@ViewInject(click = "onClick", id = R.id.tv_area)
	private TextView tv_area;
	@ViewInject(click = "onClick", id = R.id.tv_signature)
	private TextView tv_signature;
	@ViewInject(click = "onClick", id = R.id.tv_my_account)
	private TextView tv_my_account;
	@ViewInject(click = "onClick", id = R.id.tv_personage_photo)
	private TextView tv_personage_photo;
	@ViewInject(click = "onClick", id = R.id.tv_push_str)
	private TextView tv_push_str;

	// 默认相册
	@ViewInject(id = R.id.activity_my_infor_ly_1)
	private LinearLayout activity_my_infor_ly_1;
	@ViewInject(id = R.id.activity_my_infor_img_1)
	private ImageView activity_my_infor_img_1;
	@ViewInject(id = R.id.activity_my_infor_img_2)
	private ImageView activity_my_infor_img_2;
	@ViewInject(id = R.id.activity_my_infor_img_3)
	private ImageView activity_my_infor_img_3;

	// 个人信息model
	UserInfo userInfo;
	UserInfoDao dao;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; HeadImage is
	 * matched there as the literal 4.
	 */
	public static final int NICK_NAME_CODE = 0;
	public static final int SIGNATURE_CODE = 1;
	public static final int AREA_CODE = 2;
	public static final int Image = 3;
	public static final int HeadImage = 4;

	/**
	 * 网络请加载个人信息
	 */
	private void loadPersonalInfo() {
		// The loading dialog is shown here; the request is asynchronous, and
		// UserInfoResponseHandler receives the reply.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appMe/personalInfo.do", params,
				new UserInfoResponseHandler(this));
	}
	/**
	 * 加载第一页相册图片
	 * @param defAlbumJson
	 */
	void showAlbum(DefAlbumJson defAlbumJson) {
		// A null reply or a null list leaves the album row as it was and stores nothing.
		if (defAlbumJson != null && defAlbumJson.list != null) {
			// The album id and the full list are stored on the application before the thumbnails
			// are shown, even when fewer than three pictures appear.
			mApplication.setSharePrefre("album_id", defAlbumJson.album_id);
			mApplication.setList(defAlbumJson.list);
			System.out.println(defAlbumJson.list.size() + "<<<<<");
			// 最多显示三张图片
			switch (defAlbumJson.list.size()) {
			// An empty album hides the whole thumbnail row.
			case 0:
				activity_my_infor_ly_1.setVisibility(View.GONE);
				break;
			case 1:
				tv_personage_photo.setText("");
				activity_my_infor_ly_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_2.setVisibility(View.GONE);
				activity_my_infor_img_3.setVisibility(View.GONE);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(0).path,
						activity_my_infor_img_1, R.drawable.ic_chat_head);
				break;
			case 2:
				tv_personage_photo.setText("");
				activity_my_infor_ly_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_2.setVisibility(View.VISIBLE);
				activity_my_infor_img_3.setVisibility(View.GONE);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(0).path,
						activity_my_infor_img_1, R.drawable.ic_chat_head);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(1).path,
						activity_my_infor_img_2, R.drawable.ic_chat_head);
				break;
			// Three or more pictures show only the first three; for example, a list of 7 fills
			// img_1 to img_3 from entries 0, 1 and 2.
			default:
				tv_personage_photo.setText("");
				activity_my_infor_ly_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_1.setVisibility(View.VISIBLE);
				activity_my_infor_img_2.setVisibility(View.VISIBLE);
				activity_my_infor_img_3.setVisibility(View.VISIBLE);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(0).path,
						activity_my_infor_img_1, R.drawable.ic_chat_head);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(1).path,
						activity_my_infor_img_2, R.drawable.ic_chat_head);
				PhotoLoader.displayImage(
						defAlbumJson.list.get(2).path,
						activity_my_infor_img_3, R.drawable.ic_chat_head);
				break;
			}
		}
	}
	/**
	 * 初始化个人信息
	 * @param userInfo
	 */
	void showUserInfo(UserInfo userInfo) {
		// Fills the profile views from a UserInfo; it is called in onCreate with the record read
		// from the local dao.
		PhotoLoader.displayImage(
				userInfo.path, iv_load_head, R.drawable.ic_chat_head);
		tv_name.setText(userInfo.nickname);
		tv_my_account.setText(userInfo.come_no);
		// Only the value "00" shows as male; any other value shows as female.
		tv_sax.setText("00".equals(userInfo.sex) ? "男" : "女");
		// The area is written only when both parts are non-empty; for example, province
		// "Guangdong" and city "Shenzhen" show as "Guangdong,Shenzhen". Otherwise the existing
		// text is left unchanged.
		if (!"".equals(userInfo.province) && !"".equals(userInfo.city)) {
			StringBuffer sb = new StringBuffer();
			sb.append(userInfo.province).append(",").append(userInfo.city);
			tv_area.setText(sb);
		}
		tv_signature.setText(userInfo.idiograph);
	}

	/**
	 * 修改地址
	 * @param province
	 * @param city
	 */
	private void updateRegion(String province, String city) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		// The server takes the region as one comma-joined string in the same "province,city" form
		// shown in tv_area.
		params.put("region", province + "," + city);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appMe/updateRegion.do", params, new CityUpdateResponseHandler(this, province, city));
	}

	/**
	 * 获取默认相册图片
	 */
	private void loadDefaultPicture() {
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getCurrentUserId());
		// Requests only the first page of 10 pictures; showAlbum displays at most three of them.
		params.put("pageCount", "1");
		params.put("pageSize", "10");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appMe/defPic.do", params,
				new DefAlbumResponseHandler(this));
	}

	protected void uploadHeadImage(Bitmap image) {
		dialog.showLoading();
		// The bitmap is encoded to a string for the picture_code parameter, using the fixed
		// argument 30.0F.
		String pictureString = PictureUtil.bitmapToString(image, 30.0F);
		String us_id = mApplication.getCurrentUserId();
		RequestParams params = new RequestParams();
		params.put("user_id", us_id);
		System.out.println();
		params.put("picture_code", pictureString);
		// The type value is sent as given; the bitmap also goes to the handler with the response.
		params.put("type", "04");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appUtil/updateMedia.do", params,
				new AvatarUploadResponseHandler(this, image));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String province;
		String city;
		// Cancelled or failed sub-screens are ignored, so the fields keep their current values.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case NICK_NAME_CODE:
				if (data != null) {
					tv_name.setText(data.getStringExtra("nickname"));
				}
				break;
			case SIGNATURE_CODE:
				if (data != null) {
					tv_signature.setText(data.getStringExtra("idiograph"));
				}
				break;
			// After the album screen returns, the default album is fetched again to refresh the
			// three thumbnails.
			case Image:
				loadDefaultPicture();
				break;
			case AREA_CODE:
				// Unlike the other cases, this one reads extras without checking data for null.
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				if (!"".equals(province) && !"".equals(city)) {
					StringBuffer sb = new StringBuffer();
					sb.append(province).append(",").append(city);
					tv_area.setText(sb);
					updateRegion(province, city);
				}
				break;
			// The literal 4 equals HeadImage, used by both tv_push_str and iv_load_head. The
			// chooser's result is read from the file path held in the head_image string resource,
			// not from the Intent extras.
			case 4:
				if (data != null) {
					FileInputStream inputStream = null;
					try {
						// A missing file leaves inputStream null; the failure is only printed, and
						// the decode below runs anyway.
						inputStream = new FileInputStream(
								getString(R.string.head_image));
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					// The stream is closed right after decoding, before any upload starts.
					image = BitmapFactory.decodeStream(inputStream);
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					// The upload starts only when a bitmap was decoded; otherwise a short error
					// toast is shown.
					if (image != null) {
						uploadHeadImage(image);
					} else {
						BaseHelper.shortToast(MyInforActivity.this, "数据异常!!!");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 点击监听事件
	 *
	 * @param v
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			intent = new Intent();
			// The current nickname goes back to the calling screen as "tv_name" with RESULT_OK, so
			// it can show an edited name.
			intent.putExtra("tv_name", tv_name.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_name:
			intent = new Intent(mContext, UpdateMyNameActivity.class);
			intent.putExtra("nickname", tv_name.getText().toString());
			startActivityForResult(intent, NICK_NAME_CODE);
			break;
		case R.id.tv_sax:
			// The sex field is display only; taps are ignored.
			break;
		case R.id.tv_area:
			Intent intent2 = new Intent(mContext, CityServerActivity.class);
			Bundle bundle = new Bundle();
			// CityServerActivity receives "str1" set to "3" in a Bundle; its province and city
			// come back under AREA_CODE.
			bundle.putString("str1", "3");
			intent2.putExtras(bundle);
			startActivityForResult(intent2, AREA_CODE);
			break;
		case R.id.tv_signature:
			intent = new Intent(mContext, UpdateMyIdiographActivity.class);
			intent.putExtra("idiograph", tv_signature.getText().toString());
			startActivityForResult(intent, SIGNATURE_CODE);
			break;
		case R.id.tv_push_str:
			// Both this button and the avatar open SelectPicPopup with the same request code.
			startActivityForResult(new Intent(MyInforActivity.this, SelectPicPopup.class), HeadImage);
			break;
		case R.id.iv_load_head:
			startActivityForResult(new Intent(MyInforActivity.this, SelectPicPopup.class), HeadImage);
			break;
		case R.id.tv_personage_photo:
			startActivityForResult(
					new Intent(mContext, AddStrangerVisiblePictureActivity.class),
					Image);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_infor);
		tv_title_text.setText(R.string.my_infor_str);
		dao = new UserInfoDao(mContext);
		// 根据id获取个人信息
		userInfo = dao.getUserInfo(mApplication.getCurrentUserId());
		// The cached record is shown at once, before the server round trips below.
		showUserInfo(userInfo);
		// Both requests are sent in turn without waiting; their replies may arrive in either
		// order.
		loadPersonalInfo();
		loadDefaultPicture();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

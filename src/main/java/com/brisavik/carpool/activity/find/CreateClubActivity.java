/*
 * Collects a club's name, area, car type, brief, join conditions and optional photo, checks them,
 * and posts them to the createClub endpoint with the user id and coordinates. Three side flows
 * fill the form. A photo fragment on the back stack calls onPhotoReady. The area picker answers
 * through onActivityResult request 1, and mApplication.startPlace is read in onResume. The car
 * picker answers with an UpdateCarEvent delivered to getCarName. The save icon runs onClick, then
 * validateAndSubmit, then createClub.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.ChoosePOIActivity;
import com.brisavik.carpool.activity.me.CarNameActivity;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class CreateClubActivity extends BaseActivity implements
		UploadPhotoFragment.PhotoCallback {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;

	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_save;

	@ViewInject(id = R.id.edt_club_name)
	private EditText edtClubName;

	@ViewInject(id = R.id.edt_club_brief)
	private EditText edtClubBrief;

	@ViewInject(id = R.id.edt_club_conditions)
	private EditText edtConditions;

	@ViewInject(id = R.id.tv_choose_car, click = "onClick")
	private TextView tv_choose_car;

	@ViewInject(id = R.id.tv_choose_area, click = "onClick")
	private TextView tv_choose_area;

	@ViewInject(id = R.id.iv_add_img, click = "onClick")
	private CircleImageView iv_addImg;

	private Bitmap upBitmap;
	private String base64Bitmap;

	private BDLocation bdLocation;

	/**
	 * Adds the fragment over frame_add and puts it on the back stack, so the popBackStack in
	 * onPhotoReady removes it.
	 */
	private void addPhotoFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.frame_add, UploadPhotoFragment.newInstance(this, null));
		ft.addToBackStack(null);
		ft.commit();

	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String bitmap_file_path) {
		// A null bitmap is ignored, which leaves the photo fragment on screen and upBitmap
		// unchanged.
		if (bitmap != null) {
			getFragmentManager().popBackStack();
			this.upBitmap = bitmap;
			iv_addImg.setImageBitmap(upBitmap);
		}
	}

	/**
	 * Checks the fields in order and toasts only for the first one that equals the empty string.
	 * Text made only of spaces passes. car_type is not checked because createClub gives it a
	 * default.
	 */
	public void validateAndSubmit(String clubName, String clubRegional,
			String car_type, String clubBrief, String joinConditions) {
		if ("".equals(clubName)) {
			BaseHelper.shortToast(this, "名称不可为空");
			return;
		} else if ("".equals(clubRegional)) {
			BaseHelper.shortToast(this, "地区不可为空");
			return;
		} else if ("".equals(clubBrief)) {
			BaseHelper.shortToast(this, "简介不可为空");

			return;
		} else if ("".equals(joinConditions)) {
			BaseHelper.shortToast(this, "加入条件不可为空");

			return;
		}
		// With no photo picked, the bundled icon_culb drawable is encoded instead. Both paths pass
		// 30 as the second argument of bitmapToString.
		if (upBitmap != null) {
			base64Bitmap = PictureUtil.bitmapToString(upBitmap, 30);
		} else {
			base64Bitmap = PictureUtil.bitmapToString(BitmapFactory
					.decodeResource(getResources(), R.drawable.icon_culb), 30);
		}

		createClub(clubName, clubRegional, car_type, clubBrief,
				joinConditions, base64Bitmap);
	}

	public void createClub(String clubName, String clubRegional, String car_type,
			String clubBrief, String joinConditions, String pictureCode) {
		dialog.showLoading();
		// An empty car type is replaced by a fixed default label before it is sent.
		if ("".equals(car_type)) {
			car_type = "不限车型";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("club_name", clubName);
		params.put("club_regional", clubRegional);
		params.put("car_type", car_type);
		params.put("club_brief", clubBrief);
		params.put("join_conditions", joinConditions);
		params.put("picture_code", pictureCode);
		params.put("longitude", mApplication.getLongitude());
		params.put("latitude", mApplication.getLatitude());

		// AsyncHttpClient posts asynchronously, so this method returns before any reply. The
		// loading dialog is shown first, and the reply goes to CreateClubResponseHandler with this
		// activity and the club name.
		client.post("http://api.carpool.example/Carpool/appFriend/createClub.do",
				params, new CreateClubResponseHandler(this, clubName));
	}
	

	/**
	 * EventBus calls this for each UpdateCarEvent, since onCreate registers it by method name. The
	 * car screen reports its choice this way, not through onActivityResult.
	 */
	public void getCarName(UpdateCarEvent event) {
		tv_choose_car.setText(event.getCarName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
	
		   // Only request code 1, the area picker, is handled. A null data intent leaves the area
		   // text unchanged.
		   switch (requestCode) {
	        case 1:
	            if (data != null) {
	                String name = data.getStringExtra("name");
	                tv_choose_area.setText(name);
	                break;
	            }
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			String clubName = edtClubName.getText().toString();
			String clubRegional = tv_choose_area.getText().toString();
			String clubBrief = edtClubBrief.getText().toString();
			String joinConditions = edtConditions.getText().toString();
			validateAndSubmit(clubName, clubRegional, tv_choose_car.getText()
					.toString(), clubBrief, joinConditions);
			break;
		case R.id.tv_choose_car:
			Intent intent = new Intent(CreateClubActivity.this,
					CarNameActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			break;
		case R.id.iv_add_img:
			addPhotoFragment();
			break;
		case R.id.tv_choose_area:
			Intent intents = new Intent(mContext, ChoosePOIActivity.class);
			startActivityForResult(intents, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_club);
		// This name-based registration is paired with the unregister in onDestroy, which stops
		// delivery to a destroyed activity.
		EventBus.getDefault().register(this, "getCarName",
				UpdateCarEvent.class);
		tv_title.setText("创建");
		iv_save.setImageResource(R.drawable.ic_save);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onActivityResult, so a non-null startPlace overwrites the area name
		// the picker just returned.
		if (mApplication.startPlace != null) {
            tv_choose_area.setText(mApplication.startPlace.place_name);
        }
	}
}

/*
 * Builds a group from two picked cities, a brief, join conditions and an optional photo, and posts
 * it to the createFellow endpoint. Both city labels return through onActivityResult under request
 * codes 0 and 1, which match the str1 extras sent to CityServerActivity. The photo arrives through
 * onPhotoReady from a fragment on the back stack. validateAndSubmit must run before createFellow,
 * because it fills base64Bitmap, which createFellow reads.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.CityServerActivity;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class CreateCountrymenActivity extends BaseActivity implements
		UploadPhotoFragment.PhotoCallback {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;
	
	@ViewInject(id = R.id.tv_formpeo, click = "onClick")
	private TextView tv_formpeo;

	@ViewInject(id = R.id.tv_topeo, click = "onClick")
	private TextView tv_topeo;

	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_save;

	@ViewInject(id = R.id.countryemen_brief)
	private EditText brief;
	
	@ViewInject(id = R.id.countryemen_join)
	private EditText join;
	
	@ViewInject(id = R.id.countryemen_img, click = "onClick")
	private CircleImageView img;

	private Bitmap upBitmap;
	private String base64Bitmap;

	private void addPhotoFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.frame_add, UploadPhotoFragment.newInstance(this, null));
		ft.addToBackStack(null);
		ft.commit();

	}

	public void validateAndSubmit() {
		String form = tv_formpeo.getText().toString();
		String to = tv_topeo.getText().toString();
		String mBrief = brief.getText().toString();
		String mJoin = join.getText().toString();
		// The two city labels are checked first, so if either is empty only the name toast shows,
		// even when the brief and join conditions are also empty. Otherwise the brief is checked
		// before the join conditions.
		if (!TextUtils.isEmpty(form)&&!TextUtils.isEmpty(to)) {
			if (TextUtils.isEmpty(mBrief)) {
				BaseHelper.shortToast(this, "请填写简介");
				return;
			}
			if (TextUtils.isEmpty(mJoin)) {
				BaseHelper.shortToast(this, "请填写加入条件");
				return;
			}
		} else {
			BaseHelper.shortToast(this, "请填写同乡会名称");
			return;
		}
		// Stores the encoded image in a field instead of passing it on, and uses icon_culb when no
		// photo was picked.
		if (upBitmap != null) {
			base64Bitmap = PictureUtil.bitmapToString(upBitmap, 30);
		} else {
			base64Bitmap = PictureUtil.bitmapToString(BitmapFactory
					.decodeResource(getResources(), R.drawable.icon_culb), 30);
		}

		// The name joins both labels with 在. For example, picking A then B gives "A人在B", because
		// the first label already ends in 人.
		createFellow(form + "在" + to, mJoin, mBrief);
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String bitmap_file_path) {
		if (bitmap != null) {
			getFragmentManager().popBackStack();
			this.upBitmap = bitmap;
			img.setImageBitmap(upBitmap);
		}
	}

	/**
	 * Reads base64Bitmap from the field, so a direct call without validateAndSubmit sends null or
	 * a picture from an earlier attempt. The post is asynchronous, and the reply goes to
	 * CreateCountrymenResponseHandler with the fellow name.
	 */
	public void createFellow(String fellowName, String joinConditions,
			String fellowBrief) {
		dialog.showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("fellow_name", fellowName);
		params.put("fellow_brief", fellowBrief);
		params.put("join_conditions", joinConditions);
		params.put("picture_code", base64Bitmap);
		params.put("longitude", mApplication.getLongitude());
		params.put("latitude", mApplication.getLatitude());

		client.post("http://api.carpool.example/Carpool/appFriend/createFellow.do",
				params, new CreateCountrymenResponseHandler(this, fellowName));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				String str = data.getStringExtra("city");
				StringBuffer strnum = new StringBuffer();
				// StringBuffer.append with a null String appends the text "null", so a missing
				// city extra would show as "null" in the label.
				strnum.append(str);
				// Request 0 is the from city and gets 人 appended; request 1 below sets the to city
				// as returned.
				tv_formpeo.setText(strnum + "人");
			}
			break;
		case 1:
			if (data != null) {
				String str = data.getStringExtra("city");
				StringBuffer strnum = new StringBuffer();
				strnum.append(str);
				tv_topeo.setText(strnum);
			}
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			validateAndSubmit();
			break;
			
		case R.id.countryemen_img:
			addPhotoFragment();
			break;
		case R.id.tv_formpeo:
			Intent intentstart = new Intent(mContext, CityServerActivity.class);
			Bundle bundlestart = new Bundle();
			// The str1 values "0" and "1" go with request codes 0 and 1, but the result is matched
			// on the request code alone.
			bundlestart.putString("str1", "0");
			intentstart.putExtras(bundlestart);
			startActivityForResult(intentstart, 0);
			break;
		case R.id.tv_topeo:
			Intent intent = new Intent(mContext, CityServerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("str1", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_countrymen);
		tv_title.setText("创建");
		iv_save.setImageResource(R.drawable.ic_save);
	}
}

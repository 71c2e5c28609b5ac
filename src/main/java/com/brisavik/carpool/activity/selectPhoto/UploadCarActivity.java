/*
 * Collects car photos plus a topic, a description, a brand and an on/off remark flag, and posts
 * them in one request. Photo paths gather in list from the "path" and "info" intent extras, from
 * camera captures (request code 4) and from GetSelectCountEvent. PhotoGridAdapter shows them with
 * a trailing add cell, and tapping that cell opens ImageSourcePopup. On send, uploadCar decodes,
 * rotates and encodes every listed image through PictureUtil and posts them with the text fields
 * through AsyncHttpClient. CarUploadResponseHandler handles the response. EventBus handlers are
 * registered by method name in onCreate and unregistered by event type in onDestroy.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.CarNameActivity;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.GetSelectCountEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class UploadCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PhotoGridAdapter adapter;
	@ViewInject(id = R.id.et_idea)
	private EditText et_idea;
	@ViewInject(id = R.id.et_idea_car_infor)
	private EditText et_idea_car_infor;
	@ViewInject(id = R.id.tv_car_brand, click = "onClick")
	private TextView tv_car_brand;
	@ViewInject(id = R.id.tv_on_off_option, click = "onClick")
	private TextView tv_on_off_option;
	@ViewInject(id = R.id.iv_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.m_gv_proview)
	private MyGridView m_gv_proview;
	@ViewInject(id = R.id.tv_send_infor, click = "onClick")
	private TextView tv_send_infor;
	private String path;
	private String url;
	private List<String> photos;
	/**
	 * Photo paths in display order. The grid adapter holds this same reference, and onItemClick
	 * compares against its size to spot the add cell.
	 */
	ArrayList<String> list = new ArrayList<String>();
	private MyPhotoChildItem myPhotoChildItem;
	/**
	 * Reused on every send and cleared at the start of uploadCar.
	 */
	private List<Bitmap> bitmaps;

	/**
	 * The two remark codes. isOpenOn tracks which one is in myPhotoChildItem.opening_remarks, and
	 * both start as "on" in onCreate.
	 */
	private final String OPENING_REMARKS_ON = "01";
	private final String OPENING_REMARKS_OFF = "02";
	private boolean isOpenOn = true;

	/**
	 * Copies the text fields and mApplication.car_ids into the item. Each path is decoded with
	 * PictureUtil.getimage(path, 480, 800) and rotated when its read degree is non-zero. All
	 * bitmaps are then encoded together into the single picture_code parameter.
	 */
	private void uploadCar(MyPhotoChildItem myPhotoChildItem) {
		dialog.showProgress();
		myPhotoChildItem.topic = et_idea.getText().toString();
		myPhotoChildItem.description = et_idea_car_infor.getText().toString();
		myPhotoChildItem.car_brand = mApplication.car_ids;
		// Without this, a second send would post the previous send's bitmaps again along with the
		// new ones.
		if(bitmaps.size()>0) {
			bitmaps.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			int degree = PictureUtil.readPictureDegree(list.get(i));
			Bitmap bitmap = PictureUtil.getimage(list.get(i), 480, 800);
			// abs lets negative degrees trigger rotation as well.
			if (Math.abs(degree) > 0) {
				bitmap = PictureUtil.rotaingImageView(degree, bitmap);
			}
			bitmaps.add(bitmap);
		}
		String picture_code = PictureUtil.getBitmapArray(bitmaps, 80);
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("topic", CheckUtil.checkValue(myPhotoChildItem.topic));
		params.put("car_brand", CheckUtil.checkValue(myPhotoChildItem.car_brand));
		params.put("description", CheckUtil.checkValue(myPhotoChildItem.description));
		params.put("opening_remarks", CheckUtil.checkValue(myPhotoChildItem.opening_remarks));
		params.put("picture_code", picture_code);
		AsyncHttpClient client = new AsyncHttpClient();
		// The post is asynchronous, so onClick returns at once while the progress dialog stays
		// shown.
		client.post("http://api.rideshare.example/Carpool/appMe/carPicPublish.do", params,new CarUploadResponseHandler(UploadCarActivity.this));
	}

	/**
	 * The camera writes to the EXTRA_OUTPUT file and returns no path. The target is therefore
	 * fixed first, named by the current millisecond time inside AppPaths.imagesDir, and kept in
	 * localCameraPath. Request code 4 is the case onActivityResult handles.
	 */
	public void openCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		File vFile = new File(AppPaths.imagesDir);
		if (!vFile.exists()) {
			vFile.mkdirs();
		}
		File file = new File(vFile, System.currentTimeMillis() + ".jpg");
		localCameraPath = file.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 4);
	}
	// 记录照相机拍照
	private String localCameraPath = "";

	/**
	 * Constructing the popup also shows it at the bottom of parent, so callers only need new. Each
	 * of its three buttons gets a listener holding this popup.
	 */
	public class ImageSourcePopup extends PopupWindow {
		final UploadCarActivity activity = UploadCarActivity.this;

		public ImageSourcePopup(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,R.anim.push_bottom_in_2));
			setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new CarCameraClickListener(this));
			bt2.setOnClickListener(new CarAlbumClickListener(this));
			bt3.setOnClickListener(new CarCancelClickListener(this));
		}
	}

	/**
	 * getCount is one more than the number of photos, to leave room for the trailing add cell.
	 * With 3 photos there are 4 cells, and position 3 is the add cell.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		ArrayList<String> photoPaths;
		Context context;
		LayoutInflater inflater;

		public PhotoGridAdapter(ArrayList<String> photoPaths, Context context) {
			this.photoPaths = photoPaths;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return photoPaths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_upload_photo, null);
				holder = new ViewHolder2();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			if (position == photoPaths.size()) {
				holder.imageView.setImageResource(R.drawable.ic_add_picture);
				// At 9 photos the add cell sits at position 9 and is hidden, so no further add
				// tile shows.
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				// Each real photo cell gets a listener holding this adapter, its position and its
				// holder.
				ThumbnailLoadingListener listener = new ThumbnailLoadingListener(this, position, holder);
				PhotoLoader.load("file://" + photoPaths.get(position), holder.imageView, R.drawable.ic_error, listener);
			}
			
			return convertView;
		}

		class ViewHolder2 {
			ImageView imageView;
		}
	}

	/**
	 * EventBus handler registered by name in onCreate. It appends the picked paths and rebuilds
	 * the adapter so the add cell moves to the new end.
	 */
	public void getCount1(GetSelectCountEvent event) { // 添加照片
		list.addAll(event.getImgs());
		adapter = new PhotoGridAdapter(list, UploadCarActivity.this);
		m_gv_proview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Request code for the brand picker. onActivityResult handles only code 4, and only on
	 * RESULT_OK. The brand label is set by updateCar1.
	 */
	private static final int CAR_NAME_NO = 0x0001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				list.add(localCameraPath);
				// A new adapter over the same list, so the appended photo and the shifted add cell
				// both appear.
				adapter = new PhotoGridAdapter(list, UploadCarActivity.this);
				m_gv_proview.setAdapter(adapter);
				break;
			}
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.iv_back:
			showCancelDialog();
			break;
		case R.id.tv_car_brand: // 车型选择
			Intent intent = new Intent();
			intent.setClass(mContext, CarNameActivity.class);
			// With NO_HISTORY, the picker is not kept on the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent, CAR_NAME_NO);
			break;
		case R.id.tv_on_off_option:// 开机备注
			// Flips the icon and the stored code together, and isOpenOn is inverted afterwards.
			// Starting from on, the first tap stores "02".
			if (this.isOpenOn) {
				tv_on_off_option.setBackgroundResource(R.drawable.icon_off);
				myPhotoChildItem.opening_remarks = OPENING_REMARKS_OFF;
			} else {
				tv_on_off_option.setBackgroundResource(R.drawable.icon_on);
				myPhotoChildItem.opening_remarks = OPENING_REMARKS_ON;
			}
			this.isOpenOn = !this.isOpenOn;
			break;
		case R.id.tv_send_infor: // 上传图说
			uploadCar(myPhotoChildItem);
			break;
		}
	}

	/**
	 * Asks for confirmation before leaving; CarExitCallback receives the user's choice.
	 */
	public void showCancelDialog() {
		CommonAlertDialogFragment.newInstance(getString(R.string.circle_friends_str),
				getString(R.string.get_up_this_time_edit_str), new CarExitCallback(this),
				null).show(getFragmentManager(), "0");
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		Log.e("信息>>>>>>>>>>>>>>>>>>>>>>", "onConfig");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_car_infor1);
		myPhotoChildItem = new MyPhotoChildItem();
		bitmaps = new ArrayList<Bitmap>();
		myPhotoChildItem.opening_remarks = OPENING_REMARKS_ON;
		path = getIntent().getStringExtra("path");
		Log.e("path>>>>>>>>>>>", path + "vvv");
		// "".equals(path) is null-safe, so the check runs in a safe order. A path is added only
		// when it is present and non-empty.
		if(!"".equals(path) && path != null) {
			list.add(path);
		}
		photos = getIntent().getStringArrayListExtra("info");
		// Registered by method name and event type, which is why the handlers have the plain names
		// getCount1 and updateCar1.
		EventBus.getDefault().register(this, "getCount1", GetSelectCountEvent.class);
		EventBus.getDefault().register(this, "updateCar1", UpdateCarEvent.class);
		if (photos != null && photos.size() > 0) {
			for (String str : photos) {
				Log.e("选取图片信息>>>>>>>>>", str);
			}
			list.addAll(photos);
		}
		adapter = new PhotoGridAdapter(list, UploadCarActivity.this);
		m_gv_proview.setAdapter(adapter);
		m_gv_proview.setOnItemClickListener(UploadCarActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(UploadCarActivity.this, GetSelectCountEvent.class);
		EventBus.getDefault().unregister(UploadCarActivity.this, UpdateCarEvent.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position equals list.size() only on the trailing add cell; taps on photo cells do
		// nothing here.
		if (position == list.size()) { // 判断是否添加
			new ImageSourcePopup(UploadCarActivity.this, m_gv_proview);
		}
	}

	public void updateCar1(UpdateCarEvent event) {
		tv_car_brand.setText(event.getCarName());
	}
}

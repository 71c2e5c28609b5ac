/*
 * Collects pictures and text for one post and sends them. refresh decodes any newly added
 * PhotoSelection paths into bitmaps, the grid shows those bitmaps plus an add cell, and publish
 * posts the fields and pictures for PublishedResponseHandler to answer. Place and car choices
 * arrive through onActivityResult and the updateCar event. The static lists in PhotoSelection are
 * the state shared with the picker screens, and exit clears them whenever this screen is left.
 */
package com.brisavik.carpool.releasePic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

import java.io.File;
import java.io.IOException;

/**
 * 发布图片：PhotoSelection.mode 1 发布朋友圈照片（et_idea 为标题，tv_poition 为位置），
 * mode 2 发布秀车（et_title 为主题，et_idea 为描述，tv_poition2 为车品牌）。图片取自 PhotoSelection。
 */
public class PublishedActivity extends BaseActivity {

	@ViewInject(id = R.id.et_title)
	EditText et_title;
	@ViewInject(id = R.id.et_idea)
	EditText et_idea;
	@ViewInject(id = R.id.tv_poition)
	TextView tv_poition;
	@ViewInject(id = R.id.tv_poition2)
	TextView tv_poition2;
	@ViewInject(id = R.id.noScrollgridview)
	GridView noScrollgridview;
	MyPhotoChildItem myPhotoChildItem = new MyPhotoChildItem();
	private PublishedGridAdapter adapter = new PublishedGridAdapter();
	/**
	 * Where the camera is told to write its photo; it is remembered so the result callback can add
	 * that path.
	 */
	private String localCameraPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		// Any mode other than 2 hides the topic field and the car brand label, which only car
		// posts use.
		if (PhotoSelection.mode != 2) {
			et_title.setVisibility(View.GONE);
			tv_poition2.setVisibility(View.GONE);
		}
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new PublishedItemClickListener(this));
		tv_poition.setOnClickListener(new PublishedChoosePoiListener(this));
		tv_poition2.setOnClickListener(new PublishedCarNameListener(this));
		findViewById(R.id.activity_selectimg_send).setOnClickListener(new PublishedSubmitListener(this));
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		// Subscribes the updateCar method to UpdateCarEvent by method name; onDestroy removes it,
		// so a finished screen no longer receives car names.
		EventBus.getDefault().register(this, "updateCar", UpdateCarEvent.class);
		refresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen may have added paths, so they are decoded here too.
		refresh();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this, UpdateCarEvent.class);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also goes through exit, so leaving this way clears the shared selection as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 车型选择（CarNameActivity）的结果。 */
	public void updateCar(UpdateCarEvent event) {
		tv_poition2.setText(event.getCarName());
	}

	/** 解码 PhotoSelection 中尚未解码的路径（前 selectedCount 个已解码），刷新网格。 */
	void refresh() {
		// Example: with 2 decoded and 4 paths, index 2 is tried. If it fails it is removed and the
		// former index 3 is tried in its place, which leaves selectedCount at 3 with 3 paths.
		while (PhotoSelection.selectedCount < PhotoSelection.selectedPaths.size()) {
			String path = PhotoSelection.selectedPaths.get(PhotoSelection.selectedCount);
			Bitmap bitmap;
			try {
				bitmap = PhotoSelection.decodeSampledBitmap(path);
			} catch (IOException e) {
				bitmap = null;
			}
			if (bitmap == null) {
				// The count is not advanced, so the next path moves into this slot and the first
				// selectedCount paths keep matching selectedBitmaps.
				PhotoSelection.selectedPaths.remove(PhotoSelection.selectedCount);
				continue;
			}
			PhotoSelection.selectedBitmaps.add(bitmap);
			PhotoSelection.selectedCount++;
		}
		adapter.notifyDataSetChanged();
	}

	void publish(MyPhotoChildItem item) {
		// The response handler dismisses the progress dialog on both success and failure.
		dialog.showProgress();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		String url;
		if (PhotoSelection.mode == 2) {
			item.topic = et_title.getText().toString();
			item.description = et_idea.getText().toString();
			// The car brand comes from the application's car_ids, not from the label text set by
			// updateCar.
			item.car_brand = mApplication.car_ids;
			item.opening_remarks = "01";
			params.put("topic", CheckUtil.checkValue(item.topic));
			params.put("car_brand", CheckUtil.checkValue(item.car_brand));
			params.put("description", CheckUtil.checkValue(item.description));
			params.put("opening_remarks", item.opening_remarks);
			url = "http://api.rideshare.example/Carpool/appMe/carPicPublish.do";
		} else {
			item.title = et_idea.getText().toString();
			item.look_range = "01";
			params.put("title", CheckUtil.checkValue(item.title));
			params.put("position", CheckUtil.checkValue(item.position));
			params.put("look_range", item.look_range);
			url = "http://api.service.example/Carpool/appMe/personalPicPublish.do";
		}
		params.put("picture_code", PictureUtil.getBitmapArray(PhotoSelection.selectedBitmaps, 80));
		// The post is asynchronous: this method returns at once, and the handler finishes the
		// screen on success.
		new AsyncHttpClient().post(url, params, new PublishedResponseHandler(this, item));
	}

	/** 放弃或发布完成：清空已选图片及其副本并关闭。 */
	void exit() {
		PhotoSelection.selectedBitmaps.clear();
		PhotoSelection.selectedPaths.clear();
		PhotoSelection.selectedCount = 0;
		// The selection lives in static fields, so without this it would carry over into the next
		// post.
		PhotoFileManager.deleteAll();
		finish();
	}

	void openCamera() {
		File dir = new File(AppPaths.imagesDir);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		localCameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Request code 4 is matched in onActivityResult, which accepts the photo only on
		// RESULT_OK.
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 carries a place name in extra "name", which is stored on myPhotoChildItem and
		// shown. Only a non-null intent is required, whatever the result code.
		if (requestCode == 1 && data != null) {
			myPhotoChildItem.position = data.getStringExtra("name");
			tv_poition.setText(myPhotoChildItem.position);
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			// The new path is appended after the decoded ones, so refresh decodes it next and
			// drops it if it is unreadable.
			PhotoSelection.selectedPaths.add(localCameraPath);
			refresh();
		}
	}

	/** 已选图片，之后一格为添加按钮（满 9 张时没有）。 */
	class PublishedGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int size = PhotoSelection.selectedBitmaps.size();
			// Example: 3 bitmaps give 4 cells with the add cell last; 9 bitmaps give 9 cells and
			// no add cell.
			return size < 9 ? size + 1 : size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position == PhotoSelection.selectedBitmaps.size()) {
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				image.setImageBitmap(PhotoSelection.selectedBitmaps.get(position));
			}
			return convertView;
		}
	}

	/** 添加图片：拍照，或到相册选（相册选完会打开新的发布页，故关闭本页）。 */
	public class PhotoPickerPopup extends PopupWindow implements View.OnClickListener {
		public PhotoPickerPopup(Context context, View parent) {
			View view = View.inflate(context, R.layout.item_popupwindows, null);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background is set so that touching outside or pressing back dismisses the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
			view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
			view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Dismissed first for every button, so cancel needs no branch of its own.
			dismiss();
			if (v.getId() == R.id.item_popupwindows_camera) {
				openCamera();
			} else if (v.getId() == R.id.item_popupwindows_Photo) {
				startActivity(new Intent(PublishedActivity.this, TestPicActivity.class));
				finish();
			}
		}
	}
}

/*
 * Composes a car picture post. It starts with one image path from the intent and shows thumbnails
 * in a grid, with an add tile until eight pictures are held. The user can pick a brand and switch
 * comments on or off, and then everything is posted to the carPicPublish endpoint. photos and
 * photoStr are kept in step, index i of one being the thumbnail of path i of the other, and both
 * the adapter and the result handling rely on that.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.fragment.PictureLoadDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发布车的图片
 */
public class UploadCarInforActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.et_idea)
	private EditText et_idea;
	@ViewInject(id = R.id.et_idea_car_infor)
	private EditText et_idea_car_infor;
	@ViewInject(click = "onClick", id = R.id.tv_car_brand)
	private TextView tv_car_brand;
	@ViewInject(click = "onClick", id = R.id.tv_send_infor)
	private TextView tv_send_infor;
	@ViewInject(click = "onClick", id = R.id.tv_on_off_option)
	private TextView tv_on_off_option;
	/**
	 * Collects the post's fields. opening_remarks is set in onCreate and by the comment switch;
	 * the rest are set only when publishing.
	 */
	private MyPhotoChildItem myPhotoChildItem;
	@ViewInject(id = R.id.m_gv_proview)
	MyGridView m_gv_proview;

	int mImageThumbSize;
	int mImageThumbSpacing;

	/**选择车品牌的请求码*/
	private static final int CAR_NAME_NO = 1;
	private final String OPENING_REMARKS_ON = "01";
	private final String OPENING_REMARKS_OFF = "02";
	/**图片界限*/
	private static final int PICTURE_LIMIT = 8;

	private boolean isOpenOn = true;

	UploadCarInforPhotoAdapter mProviewAdapter;
	ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
	ArrayList<String> photoStr = new ArrayList<String>();

	private static final String TAG = "UploadCarInforActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_car_infor);
		EventBus.getDefault().register(this, "updateCar", UpdateCarEvent.class);
		myPhotoChildItem = new MyPhotoChildItem();
		myPhotoChildItem.opening_remarks = OPENING_REMARKS_ON;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.distance_5);
		
		// The picture the screen was opened with becomes entry 0 of both lists, and its thumbnail
		// is decoded at 100 by 100.
		String path = getIntent().getStringExtra("path");
		photoStr.add(path);
		Bitmap bitmap = PictureUtil.getSmallBitmapPath(path, 100, 100);
		photos.add(bitmap);
		
		// The adapter is created only after mImageThumbSize is set, because its initial layout
		// params read that field when it is constructed.
		mProviewAdapter = new UploadCarInforPhotoAdapter();
		m_gv_proview.setAdapter(mProviewAdapter);
		m_gv_proview.setOnItemClickListener(mOnItemClickListener);
		m_gv_proview.getViewTreeObserver().addOnGlobalLayoutListener(
				new UploadCarProviewLayoutListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this, UpdateCarEvent.class);
	}

	/** 打开图片预览 */
	void previewImage(int comeNo) {
		Intent intent = new Intent(mContext, ImageProviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("come_no", comeNo);
		bundle.putStringArrayList("key", photoStr);
		intent.putExtras(bundle);
		// Request code 0 marks the preview, keeping it apart from CAR_NAME_NO in onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			if (resultCode == RESULT_OK) {
				// Code 1 carries the chosen brand name. Any other code is the preview, which
				// returns positions as strings under "key".
				if (CAR_NAME_NO == requestCode) {
					String name = data.getExtras().getString("name");
					tv_car_brand.setText(name);
				} else {
					ArrayList<String> list = data.getExtras().getStringArrayList(
							"key");
					if (null == list || list.isEmpty()) {
						return;
					}
					for (String mstring : list) {
						// Each position is removed from both lists so they stay aligned.
						photos.remove(Integer.parseInt(mstring));
						photoStr.remove(Integer.parseInt(mstring));
					}
					mProviewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new UploadCarItemClickListener(
			this);
	 

	class UploadCarInforPhotoAdapter extends BaseAdapter {
		public UploadCarInforPhotoAdapter() {
		}

		/**
		 * Starts at mImageThumbSize while thumbSize is 0, so cells have a size before setThumbSize
		 * supplies another one.
		 */
		private ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
				mImageThumbSize, mImageThumbSize);
		private int thumbSize = 0;

		/**
		 * A repeated size is ignored. A new size replaces the shared params and redraws the grid,
		 * so every cell picks them up in getView.
		 */
		public void setThumbSize(int newSize) {
			if (newSize != thumbSize) {
				thumbSize = newSize;
				layoutParams = new AbsListView.LayoutParams(thumbSize,
						thumbSize);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// The extra cell is the add tile. With 3 photos there are 4 cells and position 3 is
			// the tile; at 8 photos the tile is dropped and the count stays 8.
			return photos.size() == PICTURE_LIMIT ? photos.size() : photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView = imageView;
			} else {
				imageView = (ImageView) convertView;
			}

			// A recycled view may still carry params from an earlier thumb size, so the current
			// ones are applied again.
			if (imageView.getLayoutParams().height != thumbSize) {
				imageView.setLayoutParams(layoutParams);
			}
			if (photos.size() == PICTURE_LIMIT) {
				imageView.setImageBitmap((Bitmap) getItem(position));
			} else {
				// The add tile is never passed to getItem, since photos has no entry at that
				// position.
				if (position == getCount() - 1) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setImageResource(R.drawable.ic_add_picture);
				} else {
					// The scale type is reset because a recycled view may have been the add tile,
					// which uses CENTER_INSIDE.
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap((Bitmap) getItem(position));
				}
			}
			return convertView;
		}
	}

	PictureLoadDialogFragment.PictureCallback mListener = new UploadCarPictureCallback(this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showExitDialog();
			break;
		case R.id.tv_car_brand:// 车品牌
			Intent intent = new Intent();
			intent.setClass(mContext, CarNameActivity.class);
			// NO_HISTORY keeps the brand picker out of the back stack once it is left. Its result
			// comes back under CAR_NAME_NO.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent, CAR_NAME_NO);
			break;
		case R.id.tv_send_infor:// 发送说说
			publishCarPicture(myPhotoChildItem);
			break;
		case R.id.tv_on_off_option:// 是否开启品论
			// On the first tap isOpenOn is true, so the off icon is shown and "02" is stored, and
			// then isOpenOn becomes false.
			if (isOpenOn) {
				tv_on_off_option.setBackgroundResource(R.drawable.icon_off);
				myPhotoChildItem.opening_remarks = OPENING_REMARKS_OFF;
			} else {
				tv_on_off_option.setBackgroundResource(R.drawable.icon_on);
				myPhotoChildItem.opening_remarks = OPENING_REMARKS_ON;
			}
			isOpenOn = !isOpenOn;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}
	
	/** 确认是否放弃本次编辑的弹窗 */
	public void showExitDialog() {
		CommonAlertDialogFragment.newInstance(
				getString(R.string.circle_friends_str),
				getString(R.string.get_up_this_time_edit_str),
				new UploadCarFinishCallback(this), null).show(this.getFragmentManager(), "0");
	}

	private void publishCarPicture(MyPhotoChildItem myPhotoChildItem) {
		// Field values are read from the views at send time, so edits made up to the tap are
		// included.
		dialog.showLoading();
		myPhotoChildItem.topic = et_idea.getText().toString();
		myPhotoChildItem.description = et_idea_car_infor.getText().toString();
		myPhotoChildItem.car_brand = tv_car_brand.getText().toString();
		// PictureUtil builds the picture_code value from photoStr, with 150 and 180 passed as its
		// size arguments.
		String strs = PictureUtil.getPictureBaseArray(photoStr, 150,
				180);
		RequestParams param = new RequestParams();
		param.put("user_id", mApplication.getUserId_2());
		param.put("topic", CheckUtil.checkValue(myPhotoChildItem.topic));
		param.put("car_brand", CheckUtil.checkValue(myPhotoChildItem.car_brand));
		param.put("description",
				CheckUtil.checkValue(myPhotoChildItem.description));
		param.put("opening_remarks",
				CheckUtil.checkValue(myPhotoChildItem.opening_remarks));
		param.put("picture_code", strs);

		new AsyncHttpClient(). post(
				"http://api.app.example/Carpool/appMe/carPicPublish.do", param,
						new UploadCarResponseHandler(this));
	}
}

/*
 * Composes a personal picture post. It starts from one image path in the intent and shows the
 * pictures in a grid with an add tile up to eight. The user can choose who may see the post and
 * start a location lookup, and then it posts through FinalHttp to the personalPicPublish endpoint.
 * photos and photoStr are parallel, index i of the thumbnails matching index i of the paths, and
 * the adapter and result handling depend on that.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.fragment.OptionDialogFragment;
import com.brisavik.carpool.fragment.PictureLoadDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.view.MyGridView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class UploadInforActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.tv_send_infor)
	private TextView tv_send_infor;
	@ViewInject(id = R.id.et_idea)
	private EditText et_idea;
	@ViewInject(click = "onClick", id = R.id.tv_visible_scope_option)
	TextView tv_visible_scope_option;
	@ViewInject(click = "onClick", id = R.id.tv_poition)
	TextView tv_poition;

	@ViewInject(id = R.id.m_gv_proview)
	MyGridView m_gv_proview;

	int mImageThumbSize;
	int mImageThumbSpacing;

	/**图片界限*/
	private static final int PICTURE_LIMIT = 8;

	/**
	 * Holds the post's fields. look_range starts as "01" in onCreate, and title is filled only
	 * when publishing.
	 */
	MyPhotoChildItem myPhotoChildItem;

	UploadInforPhotoAdapter mProviewAdapter;
	ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
	ArrayList<String> photoStr = new ArrayList<String>();

	private static final String TAG = "UploadInforActivity";

	BDLocation bdLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_infor);
		myPhotoChildItem = new MyPhotoChildItem();
		myPhotoChildItem.look_range = "01";
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.distance_5);

		String path = getIntent().getStringExtra("path");
		photoStr.add(path);
		Bitmap bitmap = PictureUtil.getSmallBitmapPath(path,
				mImageThumbSize, mImageThumbSize);
		photos.add(bitmap);
		// The adapter's initial layout params read mImageThumbSize on construction, which is why
		// it is created after that field and the first thumbnail are set.
		mProviewAdapter = new UploadInforPhotoAdapter();
		m_gv_proview.setAdapter(mProviewAdapter);
		m_gv_proview.setOnItemClickListener(mOnItemClickListener);
		m_gv_proview.getViewTreeObserver().addOnGlobalLayoutListener(
				new UploadInforProviewLayoutListener(this));
	}

	Handler mHandler = new UploadLocationHandler(this);

	/** 打开图片预览 */
	void previewImage(int comeNo) {
		Intent intent = new Intent(mContext, ImageProviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("come_no", comeNo);
		bundle.putStringArrayList("key", photoStr);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the preview is started for a result here, so any returned data is read as a list of
		// positions, whatever the codes.
		if (null != data) {
			ArrayList<String> list = data.getExtras().getStringArrayList("key");
			if (null == list || list.isEmpty()) {
				return;
			}
			for (String mstring : list) {
				// Each index string is removed from both lists to keep them aligned.
				photos.remove(Integer.parseInt(mstring));
				photoStr.remove(Integer.parseInt(mstring));
			}
			mProviewAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new UploadInforItemClickListener(
			this);

	class UploadInforPhotoAdapter extends BaseAdapter {
		public UploadInforPhotoAdapter() {
		}

		/**
		 * Until setThumbSize is given a nonzero size, cells use mImageThumbSize.
		 */
		private ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
				mImageThumbSize, mImageThumbSize);
		private int thumbSize = 0;

		/**
		 * A call with the same size is ignored. A change replaces the params and redraws the grid.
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
			// There is one cell more than the photos for the add tile, except at the limit: 5
			// photos give 6 cells, and 8 give 8.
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

			// A recycled view may hold an older size, so the current params are applied again.
			if (imageView.getLayoutParams().height != thumbSize) {
				imageView.setLayoutParams(layoutParams);
			}

			if (photos.size() == PICTURE_LIMIT) {
				imageView.setImageBitmap((Bitmap) getItem(position));
			} else {
				// The last cell is the add tile and never reaches getItem, which has no photo
				// there.
				if (position == getCount() - 1) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setImageResource(R.drawable.ic_add_picture);
				} else {
					// CENTER_CROP is restored because a recycled view may have shown the add tile.
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap((Bitmap) getItem(position));
				}
			}
			return convertView;
		}
	}

	PictureLoadDialogFragment.PictureCallback mListener = new UploadInforPictureCallback(this);

	// 定位
	private void locate() {
		// The loading dialog is shown before the lookup starts. LocationPollRunnable then runs on
		// its own thread, not on the main thread.
		dialog.showLoading();
		LocationPollRunnable locationPoll = new LocationPollRunnable(this);
		Thread pollThread = new Thread(locationPoll);
		pollThread.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showExitDialog();
			break;
		case R.id.tv_visible_scope_option:// 可见范围
			// The options are ordered privacy first, then public. The listener gets the dialog
			// along with this activity.
			ArrayList<String> mlists = new ArrayList<>(2);
			mlists.add(getString(R.string.provicy_str));
			mlists.add(getString(R.string.open_to_public_use_str));
			OptionDialogFragment mOptionDialog = OptionDialogFragment
					.newInstance(getString(R.string.visible_scope_str), mlists);
			mOptionDialog
					.setOnItemClickListener(new VisibleScopeItemClickListener(
							this, mOptionDialog));
			mOptionDialog.show(getFragmentManager(), "0");
			break;
		case R.id.tv_send_infor:// 发送说说
			publishPicture(this.myPhotoChildItem);
			break;
		case R.id.tv_poition:// 定位
			locate();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so no key gets default handling. Back opens the exit
		// confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}
	
	public void showExitDialog() {
		CommonAlertDialogFragment.newInstance(
				getString(R.string.circle_friends_str),
				getString(R.string.get_up_this_time_edit_str),
				new UploadInforFinishCallback(this), null).show(this.getFragmentManager(), "0");
	}

	private void publishPicture(MyPhotoChildItem myPhotoChildItem) {
		myPhotoChildItem.title = et_idea.getText().toString();
		// Pictures are built at half the screen size: a 1080 by 1920 screen passes 540 and 960.
		String strs = PictureUtil.getPictureBaseArray(photoStr, mApplication.getWidthPixels()/2, mApplication.getHeigtPixels()/2);
		// The loading dialog appears only after the picture string is built, so that work runs
		// before any feedback is shown.
		dialog.showLoading();
		AjaxParams params = new AjaxParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("title", CheckUtil.checkValue(myPhotoChildItem.title));
		// position is sent as it is held in myPhotoChildItem; nothing in this method sets it.
		params.put("position",CheckUtil.checkValue( myPhotoChildItem.position));
		params.put("look_range",
				CheckUtil.checkValue(myPhotoChildItem.look_range));
		params.put("picture_code", strs);

		FinalHttp finalHttp = new FinalHttp();
		// Sent with FinalHttp and AjaxParams rather than AsyncHttpClient, and UploadInforCallBack
		// receives the reply.
		finalHttp.post(
				"http://api.app.example/Carpool/appMe/personalPicPublish.do", params,
				new UploadInforCallBack(this));
	}
}

/*
 * Shows the user's current album pictures in a grid with an add cell, and lets the user remove
 * pictures or send newly added ones to the server. onCreate copies the paths from the
 * application's picture list into photoStr, the list behind the grid, while local files waiting
 * for upload are kept in addPhotoStr. openPreview sends photoStr to a preview screen, and
 * onActivityResult gets back the indexes to remove. Server pictures among those indexes are
 * deleted with one request by pid, and the finish button compresses every pending file and posts
 * them all together. The back button and the back key both check addPhotoStr first, so pending
 * additions lead to a discard prompt instead of a silent exit.
 */
package com.brisavik.carpool.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.MyAlbumJsonItem;
import com.brisavik.carpool.domain.MyInforItem;
import com.brisavik.carpool.domain.PhotoInfoBean;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.fragment.PictureLoadDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.view.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddStrangerVisiblePictureActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title; // 标题
	@ViewInject(id = R.id.m_gv_proview)
	MyGridView m_gv_proview;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView bt_back;

	@ViewInject(id = R.id.bt_finish, click = "onClick")
	private Button bt_finish;

	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;

	@ViewInject(id = R.id.xlist_photo)
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Holds one path per grid cell. Its indexes are the ones the preview screen returns, and it
	 * starts in the same order as userPicList.
	 */
	ArrayList<String> photoStr = new ArrayList<String>();
	PhotoGridAdapter mProviewAdapter;
	int mImageThumbSize, mImageThumbSpacing;
	ArrayList<String> addPhotoStr = new ArrayList<String>();
	private ArrayList<MyAlbumJsonItem> photoItems = new ArrayList<MyAlbumJsonItem>();
	private static final int LOADING = 1;
	private static final int LOADING_COMPLETED = 2;
	private static final int LOADING_FAILED = 3;
	private static final int NORMAL = 4;
	/**
	 * Once photoStr reaches this count, the grid no longer shows a trailing add cell (see
	 * getCount).
	 */
	private static final int PICTURE_LIMIT = 8;
	private MyInforItem myInforItem;

	private ArrayList<PhotoInfoBean> userPicList;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AddStrangerPhotoItemClickListener(
			this);

	/**
	 * Passes the tapped position and the whole path list. onActivityResult never checks request
	 * code 0 and handles any OK result that carries a "key" list.
	 */
	void openPreview(int position) {

		Intent intent = new Intent(mContext, ImageProviewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("come_no", position);
		mBundle.putStringArrayList("key", photoStr);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 0);

	}

	private String localCameraPath = "";
	PictureLoadDialogFragment.PictureCallback mListener = new AddStrangerPhotoPickCallback(
			this);


	/**
	 * pids is a comma-separated list such as "12,15". This request sends the same user, album and
	 * type fields as uploadPictures, with pids filled and picture_code empty, and the handler also
	 * receives pids.
	 */
	private void deletePictures(String pids) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", mApplication.getShareValue("album_id"));
		params.put("type", "03");
		params.put("pids", pids);
		params.put("picture_code", "");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.rideshare.example/Carpool/appMe/defPicDelete.do", params,
				new AddStrangerPhotoResultHandler(this,pids));
	}

	/**
	 * Created in onCreate and reused on every upload, so it must exist before uploadPictures runs.
	 */
	private List<Bitmap> bitmaps;

	private void uploadPictures() {
		dialog.showLoading();
		// Bitmaps from an earlier attempt are cleared so that a retry sends only the current
		// addPhotoStr files.
		if (bitmaps.size() > 0) {
			bitmaps.clear();
		}
		for (int i = 0; i < addPhotoStr.size(); i++) {
			// Each pending file is decoded through PictureUtil with 260 and 260 passed as the size
			// arguments.
			Bitmap bitmap = PictureUtil.getimage(addPhotoStr.get(i), 260, 260);
			bitmaps.add(bitmap);
		}
		System.out.println("<><>" + bitmaps.toString());
		// Every bitmap is packed into a single string, with 70 passed to PictureUtil.
		String bitmapArray = PictureUtil.getBitmapArray(bitmaps, 70);
		System.out.println("<><>" + bitmapArray);
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", mApplication.getShareValue("album_id"));
		params.put("type", "03");
		params.put("pids", "");
		// All new pictures go in one picture_code field with pids empty, the reverse of
		// deletePictures.
		params.put("picture_code", bitmapArray);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.rideshare.example/Carpool/appMe/defPicPublish.do", params,
				new AddStrangerPhotoUploadHandler(this));
	}

	public void showDiscardDialog() {
		CommonAlertDialogFragment.newInstance(
				"个性相册",
				"是否放弃上传所添加照片?", new AddStrangerPhotoExitListener(
						this), null).show(getFragmentManager(), "0");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or a missing data intent leaves the grid unchanged.
		if (data != null && resultCode == Activity.RESULT_OK) {
			Bundle provideBuBundle = data.getExtras();
			ArrayList<String> list = provideBuBundle.getStringArrayList("key");
			if (list.size() > 0) {
				StringBuffer returnStr = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					int num = Integer.parseInt(list.get(i));
					// The pid is taken from the same index as photoStr, because onCreate fills
					// photoStr from userPicList in the same order; both lists shrink together.
					if (userPicList != null && num < userPicList.size() && userPicList.get(num) != null) {
						returnStr.append(userPicList.remove(num).pid).append(",");
					} else if (userPicList == null || num >= userPicList.size()) {
						addPhotoStr.remove(photoStr.get(num).replaceFirst("file://", ""));
					}
					// The grid entry is removed in every case, whether the picture was on the
					// server or local.
					photoStr.remove(num);
				}
				mProviewAdapter.notifyDataSetChanged();
				// Only server pictures need a request; removing local picks alone makes no network
				// call.
				if (returnStr.length() > 0) {
					// The trailing comma is dropped, so "12,15," becomes "12,15".
					String picString = returnStr.subSequence(0,
							returnStr.length() - 1).toString();
					deletePictures(picString);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Finish uploads pending picks or closes with no result set. Back closes with RESULT_OK and an
	 * empty intent when nothing is pending.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_finish:
			if (addPhotoStr.size() > 0) {
				uploadPictures();
			} else {
				finish();
			}
			break;
		case R.id.title_back:
			if (addPhotoStr.size() > 0) {
				showDiscardDialog();
			} else {
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_stranger_visible_picture);

		tv_title.setText("个人图片");
		bitmaps = new ArrayList<Bitmap>();
		// userPicList may be null or empty, and then the grid starts with only the add cell.
		userPicList = mApplication.getList();
		if (userPicList != null && !userPicList.isEmpty()) {
			for (int i = 0; i < userPicList.size(); i++) {
				PhotoInfoBean bean = userPicList.get(i);
				photoStr.add(bean.path);
			}
		}
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.distance_15);
		mProviewAdapter = new PhotoGridAdapter();
		m_gv_proview.setAdapter(mProviewAdapter);
		m_gv_proview.setOnItemClickListener(mOnItemClickListener);
		// The grid's width is only known after layout, so sizing the cells is left to a global
		// layout listener.
		m_gv_proview.getViewTreeObserver().addOnGlobalLayoutListener(
				new PhotoGridLayoutListener(this));

	}



	/**
	 * 可视图片适配器
	 * 
	 */

	class PhotoGridAdapter extends BaseAdapter {
		/**
		 * Stays 0 until setItemSize is called. getView reapplies layoutParams whenever a cell's
		 * height differs from this value.
		 */
		private int thumbSize = 0;

		/**
		 * This initializer reads mImageThumbSize when the adapter is built, so onCreate sets that
		 * field before it creates the adapter.
		 */
		private ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
				mImageThumbSize, mImageThumbSize);

		public void setItemSize(int size) {
			if (size != thumbSize) {
				thumbSize = size;
				layoutParams = new AbsListView.LayoutParams(thumbSize,
						thumbSize);
				notifyDataSetChanged();
			}
		}

		public PhotoGridAdapter() {

		}

		@Override
		public int getCount() {
			// Three pictures give four cells, with the add cell last. Eight pictures give eight
			// cells and no add cell.
			return photoStr.size() == PICTURE_LIMIT ? photoStr.size()
					: photoStr.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return photoStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ImageView imageView;

			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView = imageView;
			} else {
				imageView = (ImageView) convertView;
			}
			if (imageView.getLayoutParams().height != thumbSize) {
				imageView.setLayoutParams(layoutParams);
			}
			// Below the limit, the last cell is the add button. At the limit, every cell is a
			// picture loaded through the application instead of PhotoLoader.
			if (photoStr.size() != PICTURE_LIMIT) {
				if (position != getCount() - 1) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					PhotoLoader.displayImage(getItem(position).toString(),
								imageView, R.drawable.ic_empty);
				} else {
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setImageResource(R.drawable.ic_add_picture);
				}
			} else {
				mApplication.displayPicture(imageView, getItem(position)
						.toString());
			}
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (addPhotoStr.size() > 0) {
				showDiscardDialog();
			} else {
				finish();
			}
		}
		return false;
	}
}

/*
 * Screen for composing a photo post of up to 9 images with a caption, a location and a visibility
 * code, all sent in one form post. Image paths arrive from the launching intent, from the camera
 * through onActivityResult, and from the picker through the EventBus method getCount. Each source
 * appends to the shared list and rebuilds the grid adapter. The grid's trailing cell opens
 * PhotoPopupWindow, whose buttons read list and call openCamera here. publishPhoto compresses
 * every listed image, and PhotoUploadResponseHandler finishes the activity on success.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;
import com.brisavik.carpool.fragment.OptionDialogFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.GetSelectCountEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class UploadPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * The click attribute names onClick as the handler for taps on each view that declares it.
	 */
	@ViewInject(id = R.id.iv_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_send_infor, click = "onClick")
	private TextView tv_send_infor;
	@ViewInject(id = R.id.m_gv_proview)
	private GridView gridView;
	@ViewInject(id = R.id.et_idea)
	private EditText et_idea;
	@ViewInject(id = R.id.tv_poition, click = "onClick")
	private TextView tv_poition;
	/**
	 * Package access lets LookRangeItemClickListener show the chosen scope label here.
	 */
	@ViewInject(id = R.id.tv_visible_scope_option, click = "onClick")
	TextView tv_visible_scope_option;
	private PhotoGridAdapter adapter;
	private BDLocation bdLocation;
	/**
	 * Holds the post fields. look_range comes from the scope dialog and position from
	 * refreshLocation; title is read from et_idea at publish time.
	 */
	MyPhotoChildItem myPhotoChildItem;
	private String path;

	private List<String> photos;
	/**
	 * Reused buffer of compressed bitmaps, cleared at the start of each publish so a second
	 * attempt does not resend earlier images.
	 */
	private List<Bitmap> bitmaps;
	/**
	 * Ordered image paths of the post. The grid adapter holds this same list, and the popup's
	 * album button uses its size to compute the remaining slots out of 9.
	 */
	ArrayList<String> list=new ArrayList<String>();


	/**
	 * Target file of the pending camera capture. openCamera sets it, and onActivityResult appends
	 * it to list when request 4 returns RESULT_OK.
	 */
	private String localCameraPath = "";
	
	/***
	 * 发布图片
	 * @param myPhotoChildItem
	 */
	private void publishPhoto(MyPhotoChildItem myPhotoChildItem){
		// The progress dialog stays up until PhotoUploadResponseHandler dismisses it on success or
		// failure.
		dialog.showProgress();
		myPhotoChildItem.title = et_idea.getText().toString();
		RequestParams params = new RequestParams();
		if (bitmaps.size()>0) {
			bitmaps.clear();
		}
		
		// Each path is compressed with bounds 480 and 800, then turned by its stored rotation
		// degree, so an image read as 90 degrees is rotated before encoding.
		for (int i=0;i<list.size();i++) {
			//压缩
			int degree = PictureUtil.readPictureDegree(list.get(i));
			Bitmap bitmap = PictureUtil.getimage(list.get(i), 480, 800);
			if (Math.abs(degree) > 0) {
				bitmap = PictureUtil.rotaingImageView(degree, bitmap);
			}
			bitmaps.add(bitmap);
		}
		
		// All bitmaps are combined into a single string with argument 80, and that string is sent
		// as picture_code.
		String img = PictureUtil.getBitmapArray(bitmaps,80);
		
		params.put("user_id", mApplication.getUserId_2());
		
		// checkValue wraps each text field. position holds whatever refreshLocation last stored.
		params.put("title", CheckUtil.checkValue(myPhotoChildItem.title));
		params.put("position",CheckUtil.checkValue(myPhotoChildItem.position));
		params.put("look_range", CheckUtil.checkValue(myPhotoChildItem.look_range));
		params.put("picture_code",img);

		// The post runs asynchronously, so this method returns before any reply arrives.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appMe/personalPicPublish.do", params,
				new PhotoUploadResponseHandler(this));
	}

	/**
	 * Reads the last known location. When it has a city, its address string becomes the post
	 * position and is shown; otherwise only the failure text is shown and position keeps its
	 * earlier value.
	 */
	public void refreshLocation() {
		if (mApplication.mLocationHelper != null) {
			bdLocation = mApplication.mLocationHelper.getLastBdLocation();
			if (bdLocation != null && bdLocation.getCity() != null) {
				myPhotoChildItem.position = bdLocation.getAddrStr();
				tv_poition.setText(bdLocation.getAddrStr());
			} else {
				tv_poition.setText("无法获取地理位置信息");
			}
		}else {
			// When there is no helper yet, location is started first and the helper's last
			// location is read immediately, with the same checks as above.
			mApplication.startBaiduLocation();
			bdLocation = mApplication.mLocationHelper.getLastBdLocation();
			if (bdLocation != null && bdLocation.getCity() != null) {
				myPhotoChildItem.position = bdLocation.getAddrStr();
				tv_poition.setText(bdLocation.getAddrStr());
			} else {
				tv_poition.setText("无法获取地理位置信息");
			}
		}
	}
	
	/**
	 * Launches the camera to write a new JPEG named by the current time in milliseconds under
	 * AppPaths.imagesDir. The path is saved before launch so onActivityResult can add it.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imageFolder = new File(AppPaths.imagesDir);
		// The folder is created when missing so the capture has a directory to write into.
		if (!imageFolder.exists())
			imageFolder.mkdirs();
		File mCurrentPhotoFile = new File(imageFolder, System.currentTimeMillis() + ".jpg");
		this.localCameraPath = mCurrentPhotoFile.getAbsolutePath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		startActivityForResult(intent, 4);
	}
	
	public void showCancelDialog(){
		CommonAlertDialogFragment.OkListener okListener = new PhotoExitCallback(this	);
		DialogFragment dialog = CommonAlertDialogFragment.newInstance(
				getString(R.string.circle_friends_str), getString(R.string.get_up_this_time_edit_str),
				okListener, null);
		dialog.show(getFragmentManager(), "0");
	}
	
	/**
	 * 接收数据
	 * @param event
	 */
	public void getCount(GetSelectCountEvent event){
		// EventBus calls this for each GetSelectCountEvent while the activity is registered,
		// including the sticky one the picker posts. New paths go after those already listed, and
		// the grid is rebuilt.
		list.addAll(event.getImgs());
		adapter = new PhotoGridAdapter(list, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Only RESULT_OK with request code 4, the code openCamera uses, adds a path; cancelled
	 * captures leave list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4://拍照返回
				list.add(this.localCameraPath);
				adapter = new PhotoGridAdapter(list, this);
				gridView.setAdapter(adapter);
				break;
			}
		}
	}

	/**
	 * Single handler for the injected views, chosen by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			showCancelDialog();
			break;

		case R.id.tv_send_infor://发布
			publishPhoto(myPhotoChildItem);
			break;
		case R.id.tv_poition://定位信息刷新
			refreshLocation();
			break;
		case R.id.tv_visible_scope_option://权限
			// The order of the options matters: LookRangeItemClickListener maps row 0 to "02" and
			// row 1 to "01".
			ArrayList<String> lookRangeOp = new ArrayList<String>(2);
			lookRangeOp.add(getString(R.string.provicy_str));
			lookRangeOp.add(getString(R.string.open_to_public_use_str));
			OptionDialogFragment lookRangeDialog = OptionDialogFragment.newInstance(
					getString(R.string.visible_scope_str), lookRangeOp);
			lookRangeDialog.setOnItemClickListener(
					new LookRangeItemClickListener(this, lookRangeDialog));
			lookRangeDialog.show(getFragmentManager(), "0");
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_infor);
		
		// The item and the bitmap buffer must exist before any click or upload touches them.
		myPhotoChildItem = new MyPhotoChildItem();
		bitmaps = new ArrayList<Bitmap>();
		// The default "01" is the same code row 1 of the scope dialog sets.
		myPhotoChildItem.look_range = "01";

		path = getIntent().getStringExtra("path");
		Log.e("path>>>>>>>>>>>", path+"vvv");
		// Checking the literal first is null-safe; a single path from the "path" extra is listed
		// first.
		if (!"".equals(path)&&path!=null) {//单张图片路径
			list.add(path);
		}
		// Several picked paths arrive under "info", as PublishClickListener sends them for type
		// "01".
		photos = getIntent().getStringArrayListExtra("info");
		// getCount is registered by name for GetSelectCountEvent; onDestroy unregisters it so the
		// bus stops delivering to a destroyed activity.
		EventBus.getDefault().register(this, "getCount", GetSelectCountEvent.class);
		if (photos != null&&photos.size()>0) {
			for (String s : photos) {
				Log.e("选取图片信息>>>>>>>>>", s);
			}
			//传递多张选取的图片数据
			list.addAll(photos);
		}
		adapter = new PhotoGridAdapter(list, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Blocks scrolling of the grid while item taps still work.
		gridView.setOnTouchListener(new MoveTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this,GetSelectCountEvent.class);
	}


	/**
	 * Bottom popup with camera, album and cancel buttons. Constructing it shows it at once, so
	 * callers only create an instance.
	 */
	public class PhotoPopupWindow extends PopupWindow {

		/**
		 * Gives the button listeners access to the outer activity's list and openCamera.
		 */
		final UploadPhotoActivity activity = UploadPhotoActivity.this;

		public PhotoPopupWindow(Context mContext, View parent) {
			super();

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The background drawable, together with focusable and outside-touchable, lets a touch
			// outside close the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button btnCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button btnPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button btnCancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			btnCamera.setOnClickListener(new PhotoCameraClickListener(this));
			btnPhoto.setOnClickListener(new PhotoAlbumClickListener(this));
			btnCancel.setOnClickListener(new PhotoCancelClickListener(this));
		}
	}
	/**
	 * Only the trailing add cell at index list.size() opens the popup; with 3 images, position 3
	 * opens it and positions 0 to 2 do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == list.size()) {
			new PhotoPopupWindow(this, gridView);
		}
	}

	/**
	 * Grid adapter that shows each path as a thumbnail plus one add cell at the end.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		private ArrayList<String> imagePaths;

		Context context;
		LayoutInflater inflater;

		public PhotoGridAdapter(ArrayList<String> imagePaths, Context context) {
			// Keeps a reference to the caller's list, not a copy, so changes to the activity's
			// list show here.
			this.imagePaths = imagePaths;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One extra cell for the add button: 3 paths give 4 cells.
			return imagePaths.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used; clicks are handled by position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			// Recycled views reuse the holder stored in their tag instead of looking up the
			// ImageView again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_upload_photo, null);
				holder = new PhotoViewHolder();
			
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}
			
			//最后一格：添加图片按钮，满 9 张时隐藏
			if (position == imagePaths.size()) {
				// Position 9 means 9 paths are listed, so the add cell is hidden at the cap.
				if (position==9) {
					holder.imageView.setVisibility(View.GONE);
				}else {
					holder.imageView.setImageResource(R.drawable.ic_add_picture);
				}
			} else {//已选择图片时的逻辑
				// Image cells load the local file through PhotoLoader, with ic_error as the
				// fallback drawable.
				PhotoLoader.displayImage("file://" + imagePaths.get(position), holder.imageView,
						R.drawable.ic_error,new PhotoLoadingListener(this, holder));
			}
			return convertView;
		}

		class PhotoViewHolder {
			ImageView imageView;
		}
		
	}
	
	

}

/*
 * Drives a friend-circle feed screen: it loads the signed-in user's profile from a local DAO into
 * a list header, then fills the list from the local cache or the server page by page. Rows report
 * taps through adapter click listeners and EventBus events, and the handlers here post praise,
 * comment, delete and upload requests whose replies go to separate response-handler classes. One
 * bottom input bar serves text comments and replies; `review` fills the reply target fields that
 * `onClick` later sends. `list` is the shared row data behind `adapter`, so every handler that
 * changes it must call `notifyDataSetChanged` afterwards.
 */
package com.brisavik.carpool.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.engine.FriendCircleAdapter;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.PublishedActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.brisavik.carpool.util.DeletePeopleEvent;
import com.brisavik.carpool.util.FaceUtil;
import com.brisavik.carpool.util.ImageEvent;
import com.brisavik.carpool.util.MediaPlayUtil;
import com.brisavik.carpool.util.MyFriendEvent;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.SoundEvent;
import com.brisavik.carpool.util.UpdateFriendEvaEvent;
import com.brisavik.carpool.util.UpdateFriendPraiseEvent;
import com.brisavik.carpool.util.VoiceUtil1;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements `UploadPhotoFragment.PhotoCallback` so the fragment opened by tapping the header
 * background can hand its bitmap back through `onPhotoReady`.
 */
public class FindfirendActivity01 extends BaseActivity implements UploadPhotoFragment.PhotoCallback {
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	/**
	 * The inner ListView taken from the pull-to-refresh wrapper in `onCreate`; the header, the
	 * adapter and selection all go to it, not to the wrapper.
	 */
	private ListView actualListView;
	@ViewInject(click = "onClick", id = R.id.et_content_text)
	EditText et_content_text;
	@ViewInject(click = "onClick", id = R.id.iv_send)
	private ImageView iv_send;
	private View headView;
	private InputMethodManager manager;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_more;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.iv_switch_speak)
	private ImageView iv_switch_speak;

	@ViewInject(click = "onClick", id = R.id.iv_face)
	private ImageView iv_face;
	@ViewInject(id = R.id.chat_gridview)
	GridView gv_chat_face;
	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;
	private String nickname;
	private String come_no;
	/**
	 * Avatar path of the signed-in user, filled by `loadUserInfo` and shown in the header by
	 * `setupListView`.
	 */
	private String path;
	private String soundPath;
	@ViewInject(id = R.id.ll_send_view)
	LinearLayout ll_send_view;
	private String bgPath;

	private LayoutInflater inflater;
	private KenBurnsView iv_user_infor_bg;

	/** 送出音讯 **/
	@ViewInject(id = R.id.voice_record_btn)
	Button mRecord;
	@ViewInject(id = R.id.voice_record_txt)
	TextView voice_record_txt;
	VoiceUtil1 mRecordUtil;
	String mRecordPath;
	@ViewInject(id = R.id.voice_record_progressbar)
	ProgressBar mRecordProgressBar;

	@ViewInject(id = R.id.voice_record_layout)
	RelativeLayout mRecordLayout;
	@ViewInject(id = R.id.voice_recordinglight_1)
	ImageView mRecordLight_1;
	Animation mRecordLight_1_Animation;
	@ViewInject(id = R.id.voice_recordinglight_2)
	ImageView mRecordLight_2;
	Animation mRecordLight_2_Animation;
	@ViewInject(id = R.id.voice_recordinglight_3)
	ImageView mRecordLight_3;
	Animation mRecordLight_3_Animation;
	@ViewInject(id = R.id.voice_record_time)
	TextView mRecordTime;
	@ViewInject(id = R.id.voice_recording_volume)
	ImageView mRecordVolume;

	int mMAXVolume; // 最大声音
	int mMINVolume; // 最小声音
	double mRecord_Volume;
	float mRecord_Time;
	/**
	 * Holds one of the RECORD_* values below and starts at RECORD_NO; the same three constants
	 * also serve as message codes for the light animation in `startRecordLight`.
	 */
	int mRecord_State = 0; // 录音状态
	private static final int RECORD_NO = 0; // 不在录音
	private static final int RECORD_ING = 1; // 正在录音
	private static final int RECORD_ED = 2; // 完成录音
	private static final int MAX_TIME = 30; // 最长录制时间
	private static final int MIN_TIME = 1; // 最短录制时间
	/**
	 * Empty when the comment is not a reply; `review` sets it to the commenter being answered, and
	 * `addEvaluation` sends it as `reply_user_id`.
	 */
	String reply_user_id = "";
	/**
	 * Row index and album id of the post the bottom input bar is about; set by `review` and read
	 * by the send button in `onClick`.
	 */
	int sendPosition;
	String user_album_id;
	FriendCircleItem friendBean;
	static final String PATH = "/sdcard/carapp/Record/";
	String contact;
	private int[] faces_icon = FaceUtil.faces_icon;
	private String[] faces_url = FaceUtil.faces_url;
	private List<Map<String, Object>> face_list = new ArrayList<Map<String, Object>>();
	private FaceAdapter faceAdapter;
	int int_face = 0;

	FriendCircleDao friendCircleDao;
	FriendCircleAdapter adapter;
	/**
	 * Backing data for `adapter`; indices in MyFriendEvent and ImageEvent are positions in this
	 * list.
	 */
	ArrayList<FriendCircleItem> list = new ArrayList<FriendCircleItem>();
	HashSet<String> set = new HashSet<String>();
	HashSet<String> tobeset = new HashSet<String>();
	String praise;
	List<FriendCircleEvaluation> length;

	boolean pullFromUser;
	private int of_number;

	final static private int LOADING = 1;
	final static private int LOADING_COMPLETED = 2;
	final static private int LOADING_FAILED = 3;
	final static private int NORMAL = 4;
	private MediaPlayUtil playUtil;
	boolean isAddAll = false;

	String lastItemTime;

	/**
	 * Items per request: sent as `pageSize` to the server and used as the row limit when reading
	 * the cache.
	 */
	int pageCount = 10;
	// 录音最长时间 控制消息发送
	Handler mRecordHandler = new RecordHandler(this);
	// 录音动画 控制消息发送
	Handler mRecordLightHandler = new RecordLightHandler(this);

	// 刷新操作
	// 当前刷新页码
	int pageNow = 1;

	/**
	 * 显示进度圈/刷新列表/显示网络错误消息 根据状态进行切换
	 * 
	 * @param state
	 */
	public void setLoadingState(int state) {
		// Only LOADING and LOADING_FAILED depend on whether `list` is empty: with rows already
		// shown the list stays visible, and only the spinner or error tip changes. On failure with
		// an empty list, pull mode drops to PULL_FROM_START so the user can retry by pulling down
		// but not load more.
		switch (state) {
		case LOADING:
			if (list.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			networkTips.setVisibility(View.GONE);
			break;
		case LOADING_COMPLETED:
			networkTips.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mPullRefreshListView.setMode(Mode.BOTH);
			break;
		case LOADING_FAILED:
			if (list.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			progressbar.setVisibility(View.GONE);
			break;
		case NORMAL:
			break;
		}
	}

	/**
	 * Path of the pending camera shot; empty when no capture is in progress, reset after each
	 * camera result.
	 */
	private String localCameraPath = "";

	public void uploadBackground(final Bitmap bitmap) {
		// The bitmap goes to the server as a string from `PictureUtil.bitmapToString` with 70 as
		// the quality value, tagged with media type "05"; the reply is handled by
		// BackgroundUploadHandler.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("picture_code", PictureUtil.bitmapToString(bitmap, 70.0F));
		params.put("type", "05");
		new AsyncHttpClient()
				.post("http://api.rideshare.example/Carpool/appUtil/updateMedia.do",params, new BackgroundUploadHandler(this));
		
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String url) {
		// Pops the UploadPhotoFragment pushed by the header click in `setupListView`, then shows
		// the new image before the upload, so the header updates without waiting for the server.
		this.getFragmentManager().popBackStack();
		iv_user_infor_bg.setImageBitmap(bitmap);
		uploadBackground(bitmap);
	}

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	/**
	 * `loadFriendCircle` reads the local cache only while this is LOAD_MORE; any other value
	 * forces a network fetch.
	 */
	RefreshType mRefreshType = RefreshType.LOAD_MORE;
	
	/**
	 * more点击弹出框
	 * @param view
	 */
	private void showPhotoPopup(View view){
		// Builds a bottom popup with three buttons: the camera-id button gets PopupActionListener,
		// the photo button opens the picture picker, and cancel closes it. Each listener receives
		// the popup so it can dismiss it.
		View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_popupwindows, null);
		PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout)contentView.findViewById(R.id.ll_popup)).setOnClickListener( new PopupDismissListener(this, mPopupWindow));
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失掉，并且并不会影响PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// PopupDismissCallback runs on every dismiss, whether by button, outside touch or Back.
		mPopupWindow.setOnDismissListener(new PopupDismissCallback(this, mPopupWindow));
		mPopupWindow.update();
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		Button btn_album=(Button)contentView.findViewById(R.id.item_popupwindows_camera);
		final Button btn_photo=(Button)contentView.findViewById(R.id.item_popupwindows_Photo);
		Button btn_cancel=(Button)contentView.findViewById(R.id.item_popupwindows_cancel);
		
		btn_album.setOnClickListener(new PopupActionListener(this, mPopupWindow));
		btn_photo.setOnClickListener(new OpenPicPickerListener(this, mPopupWindow));
		btn_cancel.setOnClickListener(new PopupCloseListener(this, mPopupWindow));
		
		
		
	}
	
	/*监听给好友点赞评论自己删除*/
	void deleteEvaluation(MyFriendEvent event){
		// `event.getPosition()` indexes `list` and `event.getItem()` indexes that row's comment
		// list, so both must still be valid when the delete confirm is tapped. The comment id is
		// also passed to DeleteEvaluationHandler, so it can find the entry to remove when the
		// reply arrives.
		dialog.showLoading();
		String albumId=list.get(event.getPosition()).getAlbum_id();
		List<FriendCircleEvaluationItem> staffList = list.get(event.getPosition())
				.getElist();
		String evaId=staffList.get(event.getItem()).getEvaluation_id();
		
		RequestParams params=new RequestParams();
		params.put("album_id", albumId);
		params.put("evaluation_id", evaId);
		params.put("type", "01");
		params.put("user_id", mApplication.getUserId_2());
		System.out.println("<><>"+"http://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do?"+params.toString());
		new AsyncHttpClient().post("http://api.rideshare.example/Carpool/appFind/albumEvalDel.do", params, new DeleteEvaluationHandler(this, event, evaId));
	}

	/**
	 * 点击item 弹出窗口 点赞 | 分享
	 * 
	 * @param type
	 * @param album_id
	 * @param friend_type_btn
	 * @param isPraise
	 * @param position
	 */
	final void updatePraise(final String type, final String album_id,
			View friend_type_btn, String isPraise, final int position) {
		// Sends the caller's `type` unchanged as the praise action, with album type fixed at "01";
		// PraiseHandler gets `type` and `position` so it can update that row when the server
		// answers.
		dialog.showLoading();
		FriendCircleItem itemBean = list.get(position);
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", album_id);
		params.put("album_type", "01");
		params.put("type", type);
		new AsyncHttpClient()
				.post("http://api.rideshare.example/Carpool/appFind/updatePraise.do",params, new PraiseHandler(this, type, position));
	}

	/**
	 * 添加新的评论
	 * 
	 * @param type
	 * @param content
	 * @param album_id
	 * @param position
	 */
	final void addEvaluation(String type, String content, String album_id,
			final int position) {
		// Type "02" treats `content` as a recorded audio file path: it is encoded with
		// `VoiceUtil1.encodeFile` and sent with `mRecord_Time` as its length, while text is left
		// empty. For any other type the text goes in `content` and the voice fields are sent
		// empty.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		if (type.equals("02")) {
			String voiceCode = VoiceUtil1.encodeFile(content);
			params.put("content", "");
			params.put("voiceCode", voiceCode);
			params.put("length", mRecord_Time + "");
		} else {
			params.put("content", content);
			params.put("voiceCode", "");
			params.put("length", "");
		}
		params.put("type", type);
		params.put("album_id", album_id);
		// A null reply target is sent as an empty string, so the parameter is present on every
		// request.
		if (reply_user_id != null) {
			params.put("reply_user_id", reply_user_id);
		} else {
			params.put("reply_user_id", "");
		}
		params.put("user_id", mApplication.getUserId_2());
		new AsyncHttpClient()
				.post("http://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do",params, new EvaluationResponseHandler(this, position));
	}

	final void loadFriendCircle(int position) {// position 当前条目

		// `position` is the current row: 0 starts from the top, anything else reads the cache from
		// `position + 1`. With position 9 the cache read starts at offset 10 for up to `pageCount`
		// rows.
		setLoadingState(LOADING);
		int offset;
		if (position == 0) {
			offset = 0;
		} else {
			offset = position + 1;
		}

		List<FriendCircleItem> listLoad = friendCircleDao.getFriendCircle(
				offset, pageCount, true);
		// 有离线缓存数据并且是加载更多时使用缓存，否则获取网络数据
		if (listLoad.size() > 0 && mRefreshType == RefreshType.LOAD_MORE) {
			list.addAll(listLoad);
			actualListView.post(new DeferredLoadRunnable(this, position));
		} else {
			RequestParams params = new RequestParams();
			// The page number goes under the key "pageCount" and the page size under "pageSize";
			// FriendCircleLoadHandler gets `position` to finish the load.
			params.put("pageCount", String.valueOf(pageNow));
			params.put("pageSize", pageCount + "");
			params.put("user_id", mApplication.getUserId_2());
			new AsyncHttpClient()
					.post("http://api.rideshare.example/Carpool/appFind/circleFriends.do",params, new FriendCircleLoadHandler(this, position));
		}
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	final String getCurrentTime() {
		// Builds a formatter on each call, local time zone, giving text like "2014-03-05
		// 14:07:09".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date cateDate = new Date(System.currentTimeMillis());
		String time = sdf.format(cateDate);
		return time;
	}

	/**
	 * 表情选择界面初始化
	 */
	private void initFaceGrid() {
		// The adapter is created and attached before the data exists; `setFaceList` plus
		// `notifyDataSetChanged` fill it afterwards. The loop indexes `faces_url` with the same
		// `i` as `faces_icon`, so the URL array must be at least as long.
		faceAdapter = new FaceAdapter(FindfirendActivity01.this, int_face);
		gv_chat_face.setAdapter(faceAdapter);
		gv_chat_face.setNumColumns(7);

		// 生成表情的数据
		for (int i = 0; i < faces_icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("drawable", faces_icon[i]);
			map.put("face_url", faces_url[i]);
			face_list.add(map);
		}
		faceAdapter.setFaceList(face_list);
		faceAdapter.notifyDataSetChanged();

	}

	/**
	 * 开启录音动画
	 */
	final void startRecordLight() {
		// 每隔1秒发送一条消息，让动画有前后顺序
		mRecordLightHandler.sendEmptyMessageDelayed(RECORD_NO, 0);
		// Three messages at 0, 1000 and 2000 ms reuse the RECORD_* constants only as message codes
		// 0, 1 and 2; `stopRecordLight` sends code 3 to end the sequence.
		mRecordLightHandler.sendEmptyMessageDelayed(RECORD_ING, 1000);
		mRecordLightHandler.sendEmptyMessageDelayed(RECORD_ED, 2000);
	}

	/**
	 * 结束录音动画
	 */
	final void stopRecordLight() {
		// 发一条结束消息
		mRecordLightHandler.sendEmptyMessage(3);
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		// Skips hiding when the window's soft-input mode is already SOFT_INPUT_STATE_HIDDEN or
		// nothing has focus, because `hideSoftInputFromWindow` needs the focused view's window
		// token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化录音声音大小
	 */
	public void initRecordVolume() {
		// Converts the volume bounds from dp to whole pixels for this screen: at density 2.0, 4.5
		// dp gives 9 and 65 dp gives 130; at 1.5, 4.5 dp is 6.75 and the cast cuts it to 6.
		mMINVolume = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources()
						.getDisplayMetrics());
		mMAXVolume = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 65, getResources()
						.getDisplayMetrics());
		// The touch listener on the record button owns the press-to-record flow; this must run
		// after the volume bounds are set.
		mRecord.setOnTouchListener(new VoiceRecordTouchListener(this));
	}

	/**
	 * 初始化头部个人资料和朋友圈列表
	 * 
	 * @param list
	 * @param pageCount
	 */
	public void setupListView(ArrayList<FriendCircleItem> list, int pageCount) {

		// The header background is one third of `getHeigtPixels()` tall, e.g. 1920 / 3 = 640 px,
		// at full width.
		int screenWidth = mApplication.getHeigtPixels() / 3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				screenWidth);
		iv_user_infor_bg = (KenBurnsView) headView
				.findViewById(R.id.iv_user_infor_bg);
		iv_user_infor_bg.setLayoutParams(params);
		PhotoLoader.displayImage(bgPath, iv_user_infor_bg, R.drawable.user_info_bg);
		// Tapping the background pushes UploadPhotoFragment onto the back stack; its result comes
		// back through `onPhotoReady`, which pops it.
		iv_user_infor_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().beginTransaction()
						.add(R.id.frame_add, UploadPhotoFragment.newInstance(FindfirendActivity01.this, null))
						.addToBackStack(null).commit();
			}
		});

		ImageView iv_user_image = (ImageView) headView
				.findViewById(R.id.iv_user_image);
		ImageView iv_me_images = (ImageView) headView
				.findViewById(R.id.iv_me_images);
		TextView tv_user_name = (TextView) headView
				.findViewById(R.id.tv_user_name);
		TextView tv_pool_num = (TextView) headView
				.findViewById(R.id.tv_pool_num);
		RelativeLayout rl_cap = (RelativeLayout) headView
				.findViewById(R.id.rl_cap);
		TextView tv_pool_the_news = (TextView) headView
				.findViewById(R.id.tv_pool_the_news);
		RelativeLayout tv_pool_the_news01 = (RelativeLayout) headView
				.findViewById(R.id.tv_pool_the_news01);

		/* 有人评论朋友圈后的小红点红点 */
		length = friendCircleDao.getCircle("00", mApplication.getUserId_2());
		System.out.println(length.size() + "<<<<<<<<<<<新信息长度");
		if (length.size() > 0) {
			tv_pool_the_news01.setVisibility(View.VISIBLE);
			tv_pool_the_news.setText("  您有" + length.size() + "新消息  ");
		}else if(length.size()==0){
			tv_pool_the_news01.setVisibility(View.GONE);
		}
		tv_pool_the_news.setOnClickListener(new NewsClickListener(this));
		rl_cap.setVisibility(View.INVISIBLE);

		PhotoLoader.displayImage(path, iv_user_image, R.drawable.ic_chat_head);

		iv_me_images.setVisibility(View.GONE);
		tv_user_name.setText(nickname);
		tv_pool_num.setText("用户号:" + come_no);

		// A new adapter is built on each call, wrapped in a swing-in animation adapter; the `list`
		// argument, not the field, is what the rows show.
		adapter = new FriendCircleAdapter(FindfirendActivity01.this, list);
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		animAdapter.setAbsListView(actualListView);
		actualListView.setAdapter(animAdapter);
		setLoadingState(LOADING_COMPLETED);
		mPullRefreshListView.onRefreshComplete();

		// The argument shadows the field; 0 keeps the current scroll. Otherwise it jumps to
		// `pageCount + 2`, an index that counts header rows because `addHeaderView` puts the
		// header at position 0.
		if (pageCount != 0) {
			actualListView.setSelection(pageCount + 2);
		}

		// Each listener below is bound to a child view id inside a row; most receive `list` so
		// they can resolve the tapped position to an item.
		adapter.setOnInViewClickListener(R.id.content_rela,
				new HideCommentClickListener(this));

		// 点击item跳入的个人详情
		adapter.setOnInViewClickListener(R.id.iv_my_chat_head,
				new ItemProfileClickListener(this, list));

		// 跳到弹出的界面类型
		adapter.setOnInViewClickListener(R.id.txt_fenxiang,
				new ItemTypeClickListener(this, list));

		adapter.setOnInViewClickListener(R.id.friend_delete,
				new DeleteConfirmClickListener(this, list));

		// 点赞按钮的监听
		adapter.setOnInViewClickListener(R.id.iv_praise,
				new PraiseClickListener(this, list));

		// 评论按钮的监听：蹦出评论框的效果
		adapter.setOnInViewClickListener(R.id.iv_comment,
				new CommentClickListener2(this, list));

	}

	public void openCamera() {
		// The capture is written to a new `<millis>.jpg` under `AppPaths.imagesDir`. The path is
		// kept in `localCameraPath` and in the shared preference "imgPath" so it survives if this
		// activity is rebuilt, and request code 1 matches `onActivityResult`.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 调用系统提供的相机
		File fileDir = new File(AppPaths.imagesDir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File imageFile = new File(fileDir, System.currentTimeMillis() + ".jpg");
		localCameraPath = imageFile.getAbsolutePath();
		mApplication.setSharePrefre("imgPath", localCameraPath);
		Uri imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		this.startActivityForResult(intent, 1);
	}

	private UserInfo userInfo = null;

	public void loadUserInfo() {
		// Copies the profile fields used by the header from the locally stored user record;
		// `onCreate` calls this before `setupListView` can run.
		UserInfoDao mUserDao = new UserInfoDao(mContext);
		userInfo = mUserDao.getUserInfo(mApplication.getUserId_2());
		bgPath = userInfo.bgPath;
		path = userInfo.path;
		nickname = userInfo.nickname;
		come_no = userInfo.come_no;
	}

	public void delete(String albumid, final int position) {
		// Removes one of the user's own posts on the server; DeleteFriendCircleResponseHandler
		// gets `position` to drop that row once the server confirms.
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", albumid);
		new AsyncHttpClient()
				.post("http://api.rideshare.example/Carpool/appMe/personalPicDelete.do",params, new DeleteFriendCircleResponseHandler(this, position));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Back stops any voice clip still playing before closing.
		case R.id.title_back:
			if (playUtil != null) {
				playUtil.stop();
			}
			finish();
			break;

		case R.id.iv_more:
			showPhotoPopup(v);
			break;

		case R.id.iv_switch_speak:
			// Swaps the text bar for the hold-to-record controls; the Back key reverses this in
			// `onKeyDown`.
			mRecordLayout.setVisibility(View.VISIBLE);
			mRecord.setVisibility(View.VISIBLE);
			ll_send_view.setVisibility(View.GONE);
			break;

		case R.id.et_content_text:
			if (gv_chat_face.getVisibility() == View.VISIBLE) {
				gv_chat_face.setVisibility(View.GONE);
			}
			break;

		case R.id.iv_face:
			if (gv_chat_face.getVisibility() == View.GONE) {
				gv_chat_face.setVisibility(View.VISIBLE);
			} else {
				gv_chat_face.setVisibility(View.GONE);
			}
			hideSoftInput();
			break;

		case R.id.iv_send:
			// Empty input only shows a toast. Otherwise it posts a type "01" text comment on the
			// post chosen by `review`, including `reply_user_id` when set.
			String content = et_content_text.getText().toString();
			if (TextUtils.isEmpty(content)) {
				BaseHelper.shortToast(FindfirendActivity01.this, "内容不能为空");
				return;
			}
			set.clear();
			addEvaluation("01", content, user_album_id, sendPosition);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_firend);

		contact = getIntent().getStringExtra("contact");
		friendCircleDao = new FriendCircleDao(this.mContext);

		loadUserInfo();

		EventBus.getDefault().register(this);
		// When saved state holds the path of a camera image that exists, the activity does not
		// rebuild the feed. It queues the path in `PhotoSelection.selectedPaths`, opens
		// PublishedActivity and finishes.
		if (savedInstanceState != null && new File(savedInstanceState.getString("url")).exists()) {
			Log.e("onCreate>>>>>>>>>>>>>", url + "");
			url = savedInstanceState.getString("url");
			Intent intent = new Intent(this.mContext,
					PublishedActivity.class);
			PhotoSelection.selectedPaths.add(url);
			startActivity(intent);
			finish();

		} else {

			/* 控制面板的输入法软键盘和底部BottomBar */
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			iv_more.setImageResource(R.drawable.ic_camera);
			iv_more.setPadding(0, 0, 20, 0);
			/* 初始化顶部个人资料和发布说说界面 */
			inflater = LayoutInflater.from(this);
			inputManager = (InputMethodManager) (mContext)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			tv_title.setText(R.string.find_friends_circle);
			headView = inflater.inflate(R.layout.user_infor_image_item, null);

			/* 为了简单起见，直接布局 pull-to-refresh的初始化 */
			actualListView = mPullRefreshListView.getRefreshableView();
			mPullRefreshListView.setMode(Mode.BOTH);
			actualListView.addHeaderView(headView);

			/* 语音播放 */
			EventBus.getDefault().register(this, "getSoundPath",
					SoundEvent.class);
			EventBus.getDefault().register(this, "getImage", ImageEvent.class);
			/* 注册发布评论按钮 */
			EventBus.getDefault().register(this, "update", MyPhotoEvent.class);
			EventBus.getDefault().register(this, "review", MyFriendEvent.class);

			EventBus.getDefault().register(this, "friendUpdateNum",
					UpdateFriendPraiseEvent.class);

			EventBus.getDefault().register(this, "friendUpdateCount",
					UpdateFriendEvaEvent.class);

			EventBus.getDefault()
					.register(this, "deleteCar", DeleteCarEvent.class);

			initFaceGrid();
			initRecordVolume();

			// Loads from row 0 once all events and views are wired, so handlers that touch
			// `adapter` find it ready.
			loadFriendCircle(0);

			/* 设置监听 "pull-to-refresh" */
			et_content_text.setOnFocusChangeListener(new FaceInputFocusListener(this));
			mPullRefreshListView.setOnRefreshListener(new FindRefreshListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playUtil != null) {
			playUtil.stop();
		}
		EventBus.getDefault().unregister(this);
	}

	// 删除人的时候重新加载
	public void onEvent(DeletePeopleEvent event) {
		// Only an event whose position value is 1 reloads the feed from the start.
		if (event.getPosition() == 1) {
			loadFriendCircle(0);
		}
	}

	/**
	 * Finds the first row whose `getAlbum_id_user()` equals the event id, removes it from the
	 * local cache and the adapter, and stops. `notifyDataSetChanged` runs whether or not a row
	 * matched.
	 */
	public void deleteCar(DeleteCarEvent event) {
		for (int i = 0; i < list.size(); i++) {
			FriendCircleItem itemBean = list.get(i);
			if (itemBean.getAlbum_id_user().equals(event.getId())) {
				friendCircleDao.deleteFriendCircle(list.get(i)
						.getAlbum_id_user());
				adapter.remove(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新评论 局部刷新
	 * 
	 * @param event
	 */
	public void friendUpdateCount(UpdateFriendEvaEvent event) {
		// Matches on album id and copies in the new comment list; the comment count is the list
		// size as text, e.g. 3 comments gives "3". Only the first match is updated.
		FriendCircleItem friendCircleItem = event.getItem();

		for (int i = 0; i < list.size(); i++) {
			FriendCircleItem itemBean = list.get(i);
			if (itemBean.getAlbum_id().equals(friendCircleItem.getAlbum_id())) {
				itemBean.setElist(friendCircleItem.getElist());
				itemBean.setEvaluation(friendCircleItem.getElist().size() + "");
				list.set(i, itemBean);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新点赞数量 局部刷新
	 * 
	 * @param event
	 */
	public void friendUpdateNum(UpdateFriendPraiseEvent event) {
		// Same matching as `friendUpdateCount`, but copies the praise list, its size as the count,
		// and the caller's praised flag.
		FriendCircleItem friendCircleItem = event.getItem();

		for (int i = 0; i < list.size(); i++) {
			FriendCircleItem itemBean = list.get(i);
			System.err.println(itemBean.toString());
			System.err.println(friendCircleItem.toString());
			if (itemBean.getAlbum_id().equals(friendCircleItem.getAlbum_id())) {

				itemBean.setFlist(friendCircleItem.getFlist());
				itemBean.setPraise(friendCircleItem.getFlist().size() + "");
				itemBean.setIsPraise(friendCircleItem.getIsPraise());
				list.set(i, itemBean);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Collects the path of every picture in the tapped row, in order, and opens
	 * ImageProviewActivity. The event tag is passed under the key "come_no" with type "01".
	 */
	public void getImage(ImageEvent event) {
		System.err.println("++++++++++++++++" + event.getPosition());
		List<FriendCirclePicItem> staffList = list.get(event.getPosition())
				.getPiclist();
		ArrayList<String> stringlist = new ArrayList<String>();
		Iterator<FriendCirclePicItem> iterator = staffList.iterator();
		while (iterator.hasNext()) {
			FriendCirclePicItem mFriendPicture = iterator.next();
			stringlist.add(mFriendPicture.getPath());
		}
		Intent intent = new Intent(FindfirendActivity01.this, ImageProviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("come_no", event.getTag());
		bundle.putString("type", "01");
		bundle.putStringArrayList("key", stringlist);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Keeps the newest player in `playUtil` so Back, the title button and `onDestroy` can stop it.
	 */
	public void getSoundPath(SoundEvent event) {
		soundPath = event.getPath();
		playUtil = new MediaPlayUtil(soundPath, event.getImg());
		playUtil.play();
	}

	/**
	 * Grid adapter for the face picker; the face data is set later with `setFaceList`. Each item's
	 * image is the "drawable" entry of its map.
	 */
	public class FaceAdapter extends BaseAdapter {
		final FindfirendActivity01 activity = FindfirendActivity01.this;

		List<Map<String, Object>> faceList;
		private LayoutInflater inflater;

		public FaceAdapter(Context context, int type) {
			inflater = LayoutInflater.from(context);
		}

		public void setFaceList(List<Map<String, Object>> faceList) {
			this.faceList = faceList;
		}

		@Override
		public int getCount() {
			// Returns 0 until `setFaceList` has been called, so the grid shows nothing before
			// `initFaceGrid` fills it.
			return faceList != null ? faceList.size() : 0;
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder2 holder = null;
			// Inflates a cell only when none is being recycled, keeping the image view in
			// ViewHolder2 as the view's tag. A new FaceClickListener is still attached on each
			// call so a recycled cell reports its current position.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.face_gridview_item,
						null);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.tipoff_item_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			holder.icon.setImageResource((Integer) faceList.get(position).get(
					"drawable"));
			holder.icon.setOnClickListener(new FaceClickListener(this,
					position));

			return convertView;
		}
	}

	class ViewHolder2 {
		ImageView icon;
	}

	private String url = "";


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the camera started by `openCamera`; on success with an existing file
		// the shot is queued in PhotoSelection in mode 1 and PublishedActivity opens. The path is
		// cleared after any camera result, so a later state save does not replay it.
		switch (requestCode) {
		case 1:

			if (resultCode == RESULT_OK) {
				File imageFile = new File(localCameraPath);
				if (imageFile.exists()) {
					Intent intent = new Intent(this.mContext,
							PublishedActivity.class);
					PhotoSelection.mode = 1;
					PhotoSelection.selectedPaths.add(localCameraPath);
					startActivity(intent);
				}
			}
			localCameraPath = "";
			break;

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the pending camera path so `onCreate` can recover the shot if the activity is
		// rebuilt while the camera is open; it is empty when nothing is pending.
		outState.putString("url", localCameraPath);
		Log.e("onSaveInstanceState信息>>>>>>>>>>>>>>>>>>", localCameraPath + "11");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String url = savedInstanceState.getString("url");
		Log.e("onRestor信息>>>>>>>>>>>>>>>>>>", url + "11");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allows `review` to react; before the first resume, comment taps are ignored.
		showView = true;
	}

	public void update(MyPhotoEvent event) {
		// Reads the newest cached post (offset 0, one row) and puts it at the top of the list;
		// when the cache is empty nothing changes.
		List<FriendCircleItem> listUpdate = friendCircleDao.getFriendCircle(0,
				1, true);
		if (listUpdate.size() > 0) {
			list.add(0, listUpdate.get(0));
			adapter.notifyDataSetChanged();
		}
	}

	boolean showView;

	/**
	 * 点击评论：自己的评论弹出删除框，别人的评论则回复
	 * 
	 * @param event
	 */
	public void review(MyFriendEvent event) {
		// Tapping your own comment opens a popup whose first button is relabelled "删除" and runs
		// FriendEventClickListener for the delete. Tapping anyone else's sets the reply target,
		// album id and row for the send button, then shows the input bar with a "回复<name>:" hint.
		if (showView) {
			List<FriendCircleEvaluationItem> evaluation = list.get(
					event.getPosition()).getElist();
			if (mApplication.getUserId_2().equals(
					evaluation.get(event.getItem()).getUser_id())) {
				
				View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_popupwindows, null);
				PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				((LinearLayout)contentView.findViewById(R.id.ll_popup)).setOnClickListener( new ClosePopupClickListener(this, mPopupWindow));
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setOnDismissListener(new PopupDismissListener2(this, mPopupWindow));
				mPopupWindow.update();
				mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
				// The popup is anchored to `iv_more` only for its window token; Gravity.BOTTOM
				// places it at the screen bottom.
				mPopupWindow.showAtLocation(iv_more, Gravity.BOTTOM, 0, 0);
				
				Button btn_del=(Button)contentView.findViewById(R.id.item_popupwindows_camera);
				btn_del.setText("删除");
				Button btn_Photo=(Button)contentView.findViewById(R.id.item_popupwindows_Photo);
				btn_Photo.setVisibility(View.GONE);
				Button btn_cancel=(Button)contentView.findViewById(R.id.item_popupwindows_cancel);
				
				btn_del.setOnClickListener(new FriendEventClickListener(this, event, mPopupWindow));
				btn_cancel.setOnClickListener(new DismissPopupClickListener(this, mPopupWindow));
				
				
				
			} else {

				friendBean = list.get(event.getPosition());
				user_album_id = list.get(event.getPosition()).getAlbum_id();
				sendPosition = event.getPosition();

				reply_user_id = list.get(event.getPosition()).getElist()
						.get(event.getItem()).getUser_id();

				et_content_text.setHint("回复"
						+ list.get(event.getPosition()).getElist()
								.get(event.getItem()).getNickname() + ":");
				if (ll_send_view.getVisibility() == View.GONE) {
					ll_send_view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the recording controls, then the input bar, returning false without
		// calling super so the activity stays open. Only when both are hidden does Back reach the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playUtil != null) {
				playUtil.stop();
			}
			if (mRecordLayout.getVisibility() == View.VISIBLE) {
				mRecordLayout.setVisibility(View.GONE);
				mRecord.setVisibility(View.GONE);
				return false;
			} else if (ll_send_view.getVisibility() == View.VISIBLE) {
				ll_send_view.setVisibility(View.GONE);
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}

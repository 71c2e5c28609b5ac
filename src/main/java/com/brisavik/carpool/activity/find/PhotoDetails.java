/*
 * Shows one post, passed in the launching intent, in a pull-to-refresh list. The user can praise
 * it, comment on it by text or recorded voice, reply to or delete comments, view its pictures and
 * play voice clips. onCreate puts that post into `list`, builds the face grid and the record
 * button, registers EventBus callbacks and attaches per-view click listeners to the
 * MyFriendAdapter. Network actions post form parameters with AsyncHttpClient and pass the replies
 * to handler objects that hold this activity. review() stores the reply target, and a later send
 * from onClick uses it.
 */
package com.brisavik.carpool.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.ImageProviewActivity;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.engine.MyFriendAdapter;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.PublishedActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.FaceUtil;
import com.brisavik.carpool.util.ImageEvent;
import com.brisavik.carpool.util.MediaPlayUtil;
import com.brisavik.carpool.util.MyFriendEvent;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.SoundEvent;
import com.brisavik.carpool.util.VoiceUtil1;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @category 个人界面，个人详情中的朋友圈
 */
public class PhotoDetails extends BaseActivity implements UploadPhotoFragment.PhotoCallback {

	@ViewInject(id = R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;

	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;

	private String soundPath;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView bt_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_more;

	private KenBurnsView iv_user_infor_bg;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "onClick", id = R.id.iv_send)
	private ImageView iv_send;

	@ViewInject(id = R.id.ll_send_view)
	LinearLayout ll_send_view;

	@ViewInject(click = "onClick", id = R.id.iv_face)
	private ImageView iv_face;

	@ViewInject(click = "onClick", id = R.id.iv_switch_speak)
	private ImageView iv_switch_speak;

	@ViewInject(click = "onClick", id = R.id.et_content_text)
	EditText et_content_text;

	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;

	@ViewInject(id = R.id.chat_gridview)
	GridView gv_chat_face;

	private MediaPlayUtil playUtil;

	private LayoutInflater inflater;
	private View headView;

	private InputMethodManager manager;

	private RefreshType mRefreshType = RefreshType.LOAD_MORE;

	private ListView actualListView;

	private int pageNow = 1;

	private String lastItemTime;

	private boolean pullFromUser;

	/**
	 * Index of the post in the caller's list, read from the "position" extra with a default of 0.
	 */
	int positions;

	String contact;

	String praise;

	private boolean isAddAll = false;

	private FaceAdapter faceAdapter;

	/**
	 * Parallel to faces_url: initFaceGrid reads both arrays at the same index i up to
	 * faces_icon.length.
	 */
	private int[] faces_icon = FaceUtil.faces_icon;

	private String[] faces_url = FaceUtil.faces_url;

	/**
	 * One map per face, with keys "drawable" and "face_url"; FaceAdapter holds this same list
	 * object.
	 */
	private List<Map<String, Object>> face_list = new ArrayList<Map<String, Object>>();

	int int_face = 0;

	HashSet<String> set = new HashSet<String>();

	HashSet<String> tobeset = new HashSet<String>();

	/**
	 * Posts backing the adapter; onCreate adds exactly one, and event positions index into it.
	 */
	ArrayList<FriendCircleItem> list = new ArrayList<FriendCircleItem>();

	@ViewInject(id = R.id.voice_record_btn)
	Button mRecord;

	@ViewInject(id = R.id.voice_recordinglight_1)
	ImageView mRecordLight_1;

	Animation mRecordLight_1_Animation;

	@ViewInject(id = R.id.voice_recordinglight_2)
	ImageView mRecordLight_2;

	Animation mRecordLight_2_Animation;

	@ViewInject(id = R.id.voice_recordinglight_3)
	ImageView mRecordLight_3;

	Animation mRecordLight_3_Animation;

	@ViewInject(id = R.id.voice_record_txt)
	TextView voice_record_txt;

	/**
	 * The load states LOADING, LOADING_COMPLETED and LOADING_FAILED are the values switched on in
	 * setLoadState.
	 */
	private static final int LOADING = 1;

	private static final int LOADING_COMPLETED = 2;

	private static final int LOADING_FAILED = 3;

	private static final int NORMAL = 4;

	/**
	 * Recording moves RECORD_NO to RECORD_ING (timer message 0), then to RECORD_ED (time limit or
	 * message 1), and back to RECORD_NO on the next message 1.
	 */
	private static final int RECORD_NO = 0;

	private static final int RECORD_ING = 1;

	private static final int RECORD_ED = 2;

	private static final int MIN_TIME = 1;

	/**
	 * Seconds, because the timer adds 0.2 to mRecord_Time every 200 ms.
	 */
	private static final int MAX_TIME = 30;

	static final String PATH = "/sdcard/carapp/Record/";

	/**
	 * Pixel sizes converted from dp in initRecord.
	 */
	int mMINVolume;

	int mMAXVolume;

	private int pageCount = 10;

	VoiceUtil1 mRecordUtil;

	/*
	 * 对应语音图片
	 */
	@ViewInject(id = R.id.voice_recording_volume)
	ImageView mRecordVolume;

	/*
	 * 对应语音进度条
	 */
	@ViewInject(id = R.id.voice_record_progressbar)
	ProgressBar mRecordProgressBar;

	/*
	 * 对应语音文字
	 */
	@ViewInject(id = R.id.voice_record_time)
	TextView mRecordTime;

	/*
	 * 布局
	 */
	@ViewInject(id = R.id.voice_record_layout)
	RelativeLayout mRecordLayout;

	String mRecordPath;

	/**
	 * Read by both handlers: volume polling only reschedules while this is RECORD_ING.
	 */
	int mRecord_State = RECORD_NO;

	/**
	 * Elapsed recording seconds, shown on screen and sent as "length" with voice comments.
	 */
	float mRecord_Time;

	/**
	 * Divided by 4 to pick one of eight volume images in message 2.
	 */
	double mRecord_Volume;
	/**
	 * The album id, post, list position and reply author below are the comment target. review()
	 * fills them in, and the iv_send click reads them.
	 */
	String user_album_id;
	FriendCircleItem friendBean;
	int sendPosition;

	/**
	 * Starts empty; when non-null it is sent as reply_user_id, and sendComment sends "" in its
	 * place when it is null.
	 */
	String reply_user_id = "";
	/**
	 * EventBus callback for MyFriendEvent. getPosition indexes `list` and getItem indexes that
	 * post's comment list. If the tapped comment was written by the current user, a bottom popup
	 * offers delete only, and its confirm button calls ReviewConfirmDeleteListener. Otherwise the
	 * post, album id and author are stored as the reply target, the hint becomes "回复<nickname>:"
	 * and the input bar is shown.
	 */
	public void review(MyFriendEvent event) {
		if(mApplication.getUserId_2().equals(list.get(event.getPosition()).getElist().get(event.getItem()).getUser_id()))
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.item_popupwindows, null);
			final PopupWindow pop = new PopupWindow(layout,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout ll_popup = (LinearLayout) layout
					.findViewById(R.id.ll_popup);
			ll_popup.setOnClickListener(new ReviewDeleteClickListener(this,pop));

			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup can dismiss it, which
			// older PopupWindow versions require.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOnDismissListener(new ReviewPopupDismissListener(this,pop));
			pop.update();

			pop.setAnimationStyle(android.R.style.Animation_Dialog);
			pop.showAtLocation(iv_more, Gravity.BOTTOM, 0, 0);
			Button camera = (Button) layout
					.findViewById(R.id.item_popupwindows_camera);
			// Reuses the first button as the delete action and hides the second, so only delete
			// and cancel remain.
			camera.setText("删除");
			Button photo = (Button) layout
					.findViewById(R.id.item_popupwindows_Photo);
			photo.setVisibility(View.GONE);
			Button cancel = (Button) layout
					.findViewById(R.id.item_popupwindows_cancel);
			camera.setOnClickListener(new ReviewConfirmDeleteListener(this,event,pop));
			cancel.setOnClickListener(new ReviewCancelListener(this,pop));
		} else
		{
		friendBean = list.get(event.getPosition());
		user_album_id = list.get(event.getPosition()).getAlbum_id();
		sendPosition = event.getPosition();
		reply_user_id = list.get(event.getPosition()).getElist()
				.get(event.getItem()).getUser_id();
		et_content_text.setHint("回复"
				+ list.get(event.getPosition()).getElist().get(event.getItem())
						.getNickname() + ":");
		if (ll_send_view.getVisibility() == View.GONE) {
			ll_send_view.setVisibility(View.VISIBLE);
		}
		}

	}
	/**
	 * Same popup layout as review(), with all three buttons kept and their own listeners; it is
	 * anchored at the bottom of the given view.
	 */
	private void showPopupWindow(View view) {

		// 一个自定义的布局，作为显示的内容
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.item_popupwindows, null);
		final PopupWindow pop = new PopupWindow(layout,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout ll_popup = (LinearLayout) layout
				.findViewById(R.id.ll_popup);
		ll_popup.setOnClickListener(new ReviewDeleteClickListener(this,pop));

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new ReviewPopupDismissListener(this,pop));
		pop.update();

		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		Button camera = (Button) layout
				.findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) layout
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) layout
				.findViewById(R.id.item_popupwindows_cancel);

		camera.setOnClickListener(new PopupActionClickListener(this,pop));
		photo.setOnClickListener(new OpenTestPicClickListener(this,pop));
		cancel.setOnClickListener(new ReviewCancelListener(this,pop));

	}

	/**
	 * Asks the server to delete one comment, identified by album id and evaluation id with type
	 * "01". ReviewDeleteResponseHandler receives the event and evaluation id so it can apply the
	 * result.
	 */
	void deleteReview(MyFriendEvent event) {
		dialog.showLoading();
		String album_id = list.get(event.getPosition()).getAlbum_id();
		String evaluation_id = list.get(event.getPosition()).getElist()
				.get(event.getItem()).getEvaluation_id();
		RequestParams params = new RequestParams();
		params.put("album_id", album_id);
		params.put("evaluation_id", evaluation_id);
		params.put("type", "01");
		params.put("user_id", mApplication.getUserId_2());
		System.out
				.println("<><>http://api.service.example/Carpool/appFind/userAlbumEvalAdd.do?"
						+ params.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appFind/albumEvalDel.do",
				params, new ReviewDeleteResponseHandler(this,event,evaluation_id));
	}
	
	/**
	 * 更新点赞
	 * 
	 * @param types
	 * @param album_id
	 */
	final void updatePraise(String types, String album_id,
			final View praiseButton, String praise, final int position) {
		// `types` is sent to the server and also passed to PraiseResponseHandler2 with the list
		// position, so the reply can be matched to the praise action and the row.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", album_id);
		params.put("album_type", "01");
		params.put("type", types);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appFind/updatePraise.do",
				params, new PraiseResponseHandler2(this,types,position));

	}
	
	/**
	 * Type "02" means txt is the path of a recording: the file is encoded into voiceCode and the
	 * content is left empty. Any other type sends txt as content, with an empty voiceCode and
	 * length. For example, onClick calls sendComment("01", "hi", ...), which posts content=hi,
	 * voiceCode="" and length="".
	 */
	final void sendComment(final String type,String txt,String album_id,final int position){
		dialog.showLoading();
		RequestParams params = new RequestParams();
		String voice = null;
		if(type.equals("02")){
			voice = VoiceUtil1.encodeFile(txt);
			params.put("content", "");
			params.put("voiceCode", voice);
			// The length is the float's decimal text, for example "3.4" after seventeen 0.2-second
			// ticks.
			params.put("length", "" + mRecord_Time);
		}else{
			params.put("content", txt);
			params.put("voiceCode", "");
			params.put("length", "");
		}
		params.put("type", type);
		params.put("album_id", album_id);
		if(reply_user_id!=null){
			params.put("reply_user_id", reply_user_id);
		}else{
			params.put("reply_user_id", "");
		}
		params.put("user_id", mApplication.getUserId_2());
		System.out
				.println("<><>http://api.service.example/Carpool/appFind/userAlbumEvalAdd.do?"
						+ params.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appFind/userAlbumEvalAdd.do",
				params, new EvaluationResponseHandler2(this,position));
	}


	/**
	 * The adapter is attached before face_list is filled, so notifyDataSetChanged at the end is
	 * what makes the grid show the faces. The grid uses 7 columns.
	 */
	private void initFaceGrid() {
		faceAdapter = new FaceAdapter(this, int_face);
		gv_chat_face.setAdapter(faceAdapter);
		gv_chat_face.setNumColumns(7);
		for (int i = 0; i < faces_icon.length; i++) {
			Map<String, Object> listitem = new HashMap<String, Object>();
			listitem.put("drawable", faces_icon[i]);
			listitem.put("face_url", faces_url[i]);
			face_list.add(listitem);
		}
		faceAdapter.setFaceList(face_list);
		faceAdapter.notifyDataSetChanged();
	}

	/**
	 * Items are read directly from faceList: getItem returns null and getItemId returns 0, so
	 * nothing should depend on them.
	 */
	public class FaceAdapter extends BaseAdapter {
		private LayoutInflater faceInflater;
		List<Map<String, Object>> faceList;

		public FaceAdapter(Context context, int face_type) {
			faceInflater = LayoutInflater.from(context);
		}

		public void setFaceList(List<Map<String, Object>> faceList) {
			this.faceList = faceList;
		}

		public int getCount() {
			return faceList != null ? faceList.size() : 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Uses the view-holder pattern. The click listener is attached again on every call because
		 * a recycled view can now stand for a different position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			FaceViewHolder faceViewHolder;
			if (convertView == null) {
				faceViewHolder = new FaceViewHolder();
				convertView = faceInflater.inflate(R.layout.face_gridview_item,
						null);
				faceViewHolder.faceIcon = (ImageView) convertView
						.findViewById(R.id.tipoff_item_img);
				convertView.setTag(faceViewHolder);
			} else {
				faceViewHolder = (FaceViewHolder) convertView.getTag();
			}

			faceViewHolder.faceIcon.setImageResource(((Integer) faceList.get(
					position).get("drawable")));
			// 表情的点击事件
			faceViewHolder.faceIcon
					.setOnClickListener(new FaceSpanClickListener(this,PhotoDetails.this,position));
			return convertView;
		}

	}

	class FaceViewHolder {
		ImageView faceIcon;
	}

	/**
	 * Starts the three lights one second apart (0, 1000 and 2000 ms), which gives the staggered
	 * pulse.
	 */
	final void startRecordLightAnimation() {
		mRecordLightHandler.sendEmptyMessageDelayed(0, 0);
		mRecordLightHandler.sendEmptyMessageDelayed(1, 1000);
		mRecordLightHandler.sendEmptyMessageDelayed(2, 2000);
	}

	/**
	 * Message 3 hides and clears all three lights at once.
	 */
	final void stopRecordLightAnimation() {
		mRecordLightHandler.sendEmptyMessage(3);
	}

	/**
	 * Only acts when the window's soft input mode is not the hidden state and some view has focus,
	 * since the window token comes from the focused view.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Converts the volume bounds from dp to pixels; at a density of 2.0, 4.5 dp becomes 9 px and
	 * 65 dp becomes 130 px. Each light gets its own Animation instance so the three can run and be
	 * cleared independently.
	 */
	public void initRecord() {
		mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) 4.5, this.getResources().getDisplayMetrics());
		mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				(float) 65, this.getResources().getDisplayMetrics());
		mRecord.setOnTouchListener(new RecordTouchListener(this));
		mRecordLight_1_Animation = AnimationUtils.loadAnimation(this, R.anim.voice_anim);
		mRecordLight_2_Animation = AnimationUtils.loadAnimation(this, R.anim.voice_anim);
		mRecordLight_3_Animation = AnimationUtils.loadAnimation(this, R.anim.voice_anim);
	}

	Handler mRecordHandler = new PhotoDetailsHandler(this);
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a destroyed
	 * activity alive; messages that arrive after it is collected do nothing. Message 0 is the 200
	 * ms timer tick, message 1 ends or resets a recording, and message 2 is the 100 ms volume
	 * poll.
	 */
	static class PhotoDetailsHandler extends Handler {
		WeakReference<PhotoDetails>activityReference;
		public PhotoDetailsHandler(PhotoDetails activity) {
			activityReference = new WeakReference<PhotoDetails>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			PhotoDetails activity = activityReference.get();
			if(activity!=null){
				switch (msg.what) {
				case 0:
					activity.voice_record_txt.setVisibility(View.GONE);
					activity.mRecordVolume.setVisibility(View.VISIBLE);
					activity.mRecordTime.setVisibility(View.VISIBLE);
					activity.mRecordLayout.setVisibility(View.VISIBLE);
					activity.mRecordProgressBar.setVisibility(View.VISIBLE);
					activity.mRecordTime.setText((int) activity.mRecord_Time + "″");
					// Progress as a percentage of 30 s: at 6 s it is 6/30*100 = 20.
					activity.mRecordProgressBar.setProgress((int) ((activity.mRecord_Time / 30) * 100));
					activity.mRecord_State = RECORD_ING;
					activity.mRecordTime.setText((int) activity.mRecord_Time + "″");
					activity.mRecord_Time += 0.2;
					// Keeps ticking until 30 s, then stops the recorder itself so a recording
					// cannot exceed MAX_TIME.
					if (activity.mRecord_Time < MAX_TIME) {
						sendEmptyMessageDelayed(0, 200);
					} else if (activity.mRecord_Time >= MAX_TIME) {
						activity.mRecord_State = RECORD_ED;
						activity.mRecordUtil.stopRecord();
					}
					break;
				// Ends a recording in progress; if one has already ended, this only resets the
				// state to RECORD_NO.
				case 1:
					if (activity.mRecord_State == RECORD_ED) {
						activity.mRecord_State = RECORD_NO;
	
					} else if (activity.mRecord_State == RECORD_ING) {
						activity.mRecord_State = RECORD_ED;
						activity.mRecordUtil.stopRecord();
					}
					break;
				case 2:
					// Buckets of 4 volume units: 0–3.99 shows image 1, and 28 or more falls to the
					// default image 8. For example, a volume of 10 gives 2, which shows
					// record_volume3.
					switch ((int) (activity.mRecord_Volume / 4)) {
					case 0:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume1);
						break;
					case 1:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume2);
						break;
					case 2:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume3);
						break;
					case 3:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume4);
						break;
					case 4:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume5);
						break;
					case 5:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume6);
						break;
					case 6:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume7);
						break;
					default:
						activity.mRecordVolume.setBackgroundResource(R.drawable.record_volume8);
					}
					if (activity.mRecord_State == RECORD_ING) {
						sendEmptyMessageDelayed(2, 100);
					}
					break;
				}
			}
		}
	}

	/**
	 * LOADING hides the list behind the progress bar only when nothing is shown yet.
	 * LOADING_COMPLETED shows the list with pulling in both directions. LOADING_FAILED on an empty
	 * list shows the network tip and allows only pull-from-start, so the user can retry; with
	 * items already shown it just hides the progress bar.
	 */
	public void setLoadState(int loadState) {
		switch (loadState) {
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
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LOADING_FAILED:
			if (list.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			progressbar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Bound by the ViewInject click attributes on the fields above.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_send:
			String txt = et_content_text.getText().toString();
			if (TextUtils.isEmpty(txt)) {
				BaseHelper.shortToast(PhotoDetails.this, "内容不能为空");
			} else {
				// Posts a text comment to the target that review() stored last.
				sendComment("01", txt,user_album_id,sendPosition);
			}

			break;
		case R.id.et_content_text:
			if (gv_chat_face.getVisibility() == View.VISIBLE) {
				gv_chat_face.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_face:
			// Toggles the face grid and always hides the keyboard so the two do not overlap.
			if (gv_chat_face.getVisibility() == View.GONE) {
				// face
				gv_chat_face.setVisibility(View.VISIBLE);
			} else {
				// keyboard
				gv_chat_face.setVisibility(View.GONE);
			}
			hideKeyboard();
			break;
		case R.id.iv_more:
			showPopupWindow(v);
			break;
		// Swaps the text input bar for the record button.
		case R.id.iv_switch_speak:
			mRecordLayout.setVisibility(View.VISIBLE);
			mRecord.setVisibility(View.VISIBLE);
			ll_send_view.setVisibility(View.GONE);
			break;
		case R.id.title_back:
			if (playUtil != null)
				playUtil.stop();
			finish();
			break;

		}
	}

	Handler mRecordLightHandler = new RecordLightHandler2(this);

	/**
	 * Message 0, 1 or 2 shows and animates light 1, 2 or 3; message 3 hides and clears all three.
	 * It holds the activity weakly, like PhotoDetailsHandler.
	 */
	public static class RecordLightHandler2 extends Handler {
	
		WeakReference<PhotoDetails> activityReference;

		public RecordLightHandler2(PhotoDetails activity) {
			activityReference = new WeakReference<PhotoDetails>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			PhotoDetails activity = activityReference.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					activity.mRecordLight_1.setVisibility(View.VISIBLE);
					activity.mRecordLight_1
							.startAnimation(activity.mRecordLight_1_Animation);
					break;
				case 1:
					activity.mRecordLight_2.setVisibility(View.VISIBLE);
					activity.mRecordLight_2
							.startAnimation(activity.mRecordLight_2_Animation);
					break;
				case 2:
					activity.mRecordLight_3.setVisibility(View.VISIBLE);
					activity.mRecordLight_3
							.startAnimation(activity.mRecordLight_3_Animation);
					break;
				case 3:
					activity.mRecordLight_1.setVisibility(View.INVISIBLE);
					activity.mRecordLight_1.clearAnimation();
					activity.mRecordLight_2.setVisibility(View.INVISIBLE);
					activity.mRecordLight_2.clearAnimation();
					activity.mRecordLight_3.setVisibility(View.INVISIBLE);
					activity.mRecordLight_3.clearAnimation();
					break;
				}
			}
		}
	}

	/**
	 * If a saved state holds a camera path whose file exists, the activity was recreated while the
	 * camera was open. It then adds the photo to PhotoSelection, opens PublishedActivity and
	 * finishes without building its views. Otherwise the normal screen is set up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_firend);
		contact = getIntent().getStringExtra("contact");
		friendCircleDao = new FriendCircleDao(mContext);

		if (savedInstanceState != null && new File(savedInstanceState.getString("url")).exists()) {
			Log.e("onCreate>>>>>>>>>>>>>", url + "");
			url = savedInstanceState.getString("url");
			Intent intentp = new Intent(mContext, PublishedActivity.class);
			PhotoSelection.selectedPaths.add(url);
			startActivity(intentp);
			finish();
		} else {
			manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			iv_more.setImageResource(R.drawable.ic_camera);
			iv_more.setVisibility(View.GONE);
			iv_more.setPadding(0, 0, 20, 0);
			inflater = LayoutInflater.from(this);

			inputManager = (InputMethodManager)

			mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			tv_title.setText("详情");
			headView = inflater.inflate(R.layout.user_infor_image_item, null);
			iv_user_infor_bg = (KenBurnsView) headView.findViewById(R.id.iv_user_infor_bg);
			actualListView = mPullRefreshListView.getRefreshableView();

			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

			// Subscribers are registered under the method names getSoundPath, getImage, update and
			// review; onDestroy unregisters them.
			EventBus.getDefault().register(this, "getSoundPath",
					SoundEvent.class);

			EventBus.getDefault().register(this, "getImage", ImageEvent.class);
			EventBus.getDefault().register(this, "update", MyPhotoEvent.class);
			EventBus.getDefault().register(this, "review", MyFriendEvent.class);
			initFaceGrid();
			initRecord();

			// The post arrives serialized in the "data" extra and must be in `list` before
			// initListView builds the adapter on it.
			FriendCircleItem friendCircleItem = (FriendCircleItem) getIntent()
					.getSerializableExtra("data");
			positions = getIntent().getIntExtra("position", 0);
			System.out.println("=====afasdfasdf====" + positions);
			list.add(friendCircleItem);
			initListView();
			et_content_text.setOnFocusChangeListener(new CommentFocusListener(this));
		}
	}

	/**
	 * The MyFriendAdapter is wrapped in a swing-in animation adapter, which needs the list view
	 * set before setAdapter. The state is set to completed right away because the data is already
	 * local. Each row view id gets its own click listener object that holds this activity.
	 */
	public void initListView() {
		adapter = new MyFriendAdapter(this, list);

		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		animAdapter.setAbsListView(actualListView);

		actualListView.setAdapter(animAdapter);

		setLoadState(LOADING_COMPLETED);
		mPullRefreshListView.onRefreshComplete();
		adapter.setOnInViewClickListener(R.id.content_rela,
				new HideCommentOptionListener(this));
		adapter.setOnInViewClickListener(R.id.iv_my_chat_head,
				new FriendCircleClickListener(this));
		adapter.setOnInViewClickListener(R.id.txt_fenxiang,
				new EmptyClickListener(this));

		adapter.setOnInViewClickListener(R.id.friend_delete,
				new DeleteAlbumClickListener(this));
		adapter.setOnInViewClickListener(R.id.iv_praise,
				new PraiseClickListener2(this));

		adapter.setOnInViewClickListener(R.id.iv_comment,
				new CommentClickListener3(this));
	}

	/**
	 * Stops any voice playback and removes every EventBus subscription of this activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (playUtil != null)
			playUtil.stop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Posts the user and album id to delete a personal picture; PersonalDeleteResponseHandler
	 * handles the reply and mDialog is shown as the progress indicator.
	 */
	public void delete(final String album_id, final int position) {
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", album_id);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(
				"http://api.service.example/Carpool/appMe/personalPicDelete.do",
				params, new PersonalDeleteResponseHandler(this));
	}

	/**
	 * EventBus callback: collects the picture paths of the post at the event's position and opens
	 * the preview with them. The event's tag is passed as "come_no" and the type as "01".
	 */
	public void getImage(ImageEvent ipe) {
		List<FriendCirclePicItem> piclist = list.get(ipe.getPosition())
				.getPiclist();
		ArrayList<String> paths = new ArrayList<String>();
		for (FriendCirclePicItem item : piclist) {
			paths.add(item.getPath());
		}
		Intent intent = new Intent(PhotoDetails.this, ImageProviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("come_no", ipe.getTag());
		bundle.putString("type", "01");
		bundle.putStringArrayList("key", paths);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * EventBus callback: each event creates a new MediaPlayUtil for the path and its image and
	 * starts it; playUtil keeps the latest one for the stop calls.
	 */
	public void getSoundPath(SoundEvent se) {
		soundPath = se.getPath();
		playUtil = new MediaPlayUtil(soundPath, se.getImg());
		playUtil.play();
	}

	/**
	 * Set by openCamera, saved by onSaveInstanceState, and reset to "" after the camera result.
	 */
	private String localCameraPath = "";

	/**
	 * Request 1 comes from openCamera. The photo goes to PublishedActivity only on RESULT_OK and
	 * when the file exists; the path is cleared either way so a stale path is not saved again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && new File(localCameraPath).exists()) {
				Intent intent = new Intent(mContext, PublishedActivity.class);
				PhotoSelection.mode = 1;
				PhotoSelection.selectedPaths.add(localCameraPath);
				startActivity(intent);
			}
			localCameraPath = "";
			break;
		default:
			break;
		}
	}

	/**
	 * The photo file in AppPaths.imagesDir is named after the current time in milliseconds plus
	 * ".jpg". Its path is kept in localCameraPath and also in the "imgPath" preference before the
	 * camera opens.
	 */
	public void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的储存路径
		File dir = new File(AppPaths.imagesDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		localCameraPath = file.getAbsolutePath();
		mApplication.setSharePrefre("imgPath", localCameraPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 1);
	}
	/**
	 * Assigned only in onCreate's restore branch.
	 */
	private String url = "";

	/**
	 * Back closes the record layout first, then the input bar, and only then falls through to the
	 * default behaviour; it returns false when it has only closed a layer. Playback stops on every
	 * back press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playUtil != null)
				playUtil.stop();
			if (mRecordLayout.getVisibility() == View.VISIBLE) {
				mRecordLayout.setVisibility(View.GONE);
				mRecord.setVisibility(View.GONE);
			} else {
				if (ll_send_view.getVisibility() == View.VISIBLE) {
					ll_send_view.setVisibility(View.GONE);

				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
	}
	
	/**
	 * 保存拍照后图片的路径，用于恢复activity销毁时的临时图片路径
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "url", which onCreate reads to resume a pending camera capture.
		outState.putString("url", localCameraPath);
		Log.e("onSaveInstanceState信息>>>>>>>>>>>>>>>>>>", localCameraPath + "11");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String localPath) {
		getFragmentManager().popBackStack();
		iv_user_infor_bg.setImageBitmap(bitmap);
		uploadPicture(bitmap);
	}

	/**
	 * The bitmap is encoded by PictureUtil.bitmapToString with 50.0 as the quality argument and
	 * posted with type "05"; UploadResponseHandler takes the reply.
	 */
	public void uploadPicture(Bitmap bitmap) {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("picture_code",
				PictureUtil.bitmapToString(bitmap, 50.0F));
		params.put("type", "05");

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appUtil/updateMedia.do",
				params, new UploadResponseHandler(this));

	}

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	MyFriendAdapter adapter;

	/**
	 * EventBus callback for MyPhotoEvent: empties `list` and refreshes the adapter, so the screen
	 * then shows no posts.
	 */
	public void update(MyPhotoEvent ipe) {
		if (list.size() > 0)
			list.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Created in onCreate from mContext.
	 */
	FriendCircleDao friendCircleDao;

}

/*
 * Shows one album post in detail: the owner's avatar, name and text, the first picture, a header
 * row of avatars of users who praised it, and a list of text and voice comments. From here the
 * user can toggle praise, write text comments with an emoji grid, or record voice comments.
 * onCreate reads the intent extras, builds the emoji grid, registers for SoundEvent on EventBus,
 * sets up the praise header and the record touch listener, then renders the item through
 * showAlbumData and showPraiseAndComments. Praise and comment requests go out through
 * AsyncHttpClient to handler classes that receive this activity. Voice playback starts when a
 * SoundEvent reaches getSoundPath1 and is stopped by onKeyDown and onDestroy.
 */
package com.brisavik.carpool.activity.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.EvalContentBean;
import com.brisavik.carpool.domain.MyAlbumJsonItem;
import com.brisavik.carpool.domain.MyFriendElseBean;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.ExpressionUtil;
import com.brisavik.carpool.util.FaceUtil;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.MediaPlayUtil;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.RoundImageView;
import com.brisavik.carpool.util.SoundEvent;
import com.brisavik.carpool.util.TimeUtil;
import com.brisavik.carpool.util.VoiceUtil1;
import com.brisavik.carpool.view.CircleImageView;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluateActivity01 extends BaseActivity {
	/**
	 * 返回
	 */
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView title_back;
	/**
	 * 标题
	 */
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	/**
	 * 头像
	 */
	@ViewInject(id = R.id.iv_my_chat_head)
	private RoundImageView iv_my_chat_head;
	/**
	 * 用户名
	 */
	@ViewInject(id = R.id.tv_my_name)
	private TextView tv_my_name;
	/**
	 * 内容
	 */
	@ViewInject(id = R.id.tv_my_content)
	private TextView tv_my_content;
	/**
	 * 图片
	 */
	@ViewInject(id = R.id.iv_my_photo_image)
	private ImageView iv_my_photo_image;
	/**
	 * 图片数
	 */
	@ViewInject(id = R.id.tv_my_photo_image_count)
	private TextView tv_my_photo_image_count;
	/**
	 * 赞
	 */
	@ViewInject(id = R.id.iv_praise, click = "onClick")
	private ImageView iv_praise;
	/**
	 * 赞的列表
	 */
	@ViewInject(id = R.id.lv_praise_content)
	private MyListView lv_praise_content;
	/**
	 * 评论
	 */
	@ViewInject(id = R.id.iv_comment, click = "onClick")
	private ImageView iv_comment;
	/**
	 * 点击评论
	 */
	@ViewInject(id = R.id.iv_click_comment_image, click = "onClick")
	private ImageView iv_click_comment_image;
	/**
	 * 评论选项layout
	 */
	@ViewInject(id = R.id.ll_comment_option)
	LinearLayout ll_comment_option;

	/**
	 * 切换语音
	 */
	@ViewInject(id = R.id.iv_switch_speak, click = "onClick")
	private ImageView iv_switch_speak;

	/**
	 * 评论内容
	 */
	@ViewInject(id = R.id.et_content_text, click = "onClick")
	EditText et_content_text;
	/**
	 * 表情
	 */
	@ViewInject(id = R.id.iv_face, click = "onClick")
	private ImageView iv_face;
	/**
	 * 发送
	 */
	@ViewInject(id = R.id.iv_send, click = "onClick")
	private ImageView iv_send;
	/**
	 * 表情keyboard
	 */
	@ViewInject(id = R.id.chat_gridview)
	GridView gv_chat_face;

	/**
	 * {@link FaceAdapter}
	 */
	private FaceAdapter faceAdapter;
	/**
	 * Paired by index with faces_url in initFaceGrid, so faces_url must hold at least as many
	 * entries as this array.
	 */
	private int[] faces_icon = FaceUtil.faces_icon;
	/**
	 * 表情数据, 添加到 {@link EvaluateActivity01#faceAdapter}
	 */
	private List<Map<String, Object>> face_list = new ArrayList<Map<String, Object>>();
	/**
	 * 传递过来的path
	 */
	private String path;
	/**
	 * 赞
	 */
	private String isPraise;
	/**
	 * album_id
	 */
	private String user_album_id;
	/**
	 * 传递过来的title
	 */
	private String title;
	/**
	 * 传递过来的nickname
	 */
	private String nickname;
	/**
	 * 默认头像图片
	 */
	private Bitmap imgBitmap;
	/**
	 * 默认背景图片
	 */
	private Bitmap bgImgBitmap;

	/**
	 * Album item passed in as the Serializable extra "childItem"; onCreate renders it once, and it
	 * must not be null because showAlbumData reads its lists directly.
	 */
	private MyAlbumJsonItem childItem;
	private LayoutInflater inflater;
	private String num1;
	/**
	 * Parsed from the "num" extra; stays 0 when the extra is absent, and a non-numeric string
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	int perNum;
	/**
	 * Replaced with a new instance on every showPraiseAndComments call.
	 */
	CommentAdapter adapter;
	private MediaPlayUtil playUtil;
	private String soundPath;
	int position;
	String type;

	/**
	 * Header row of the comment list; layout is its "addview" container, which holds one circular
	 * avatar per praising user.
	 */
	View headerView;
	LinearLayout layout;

	@ViewInject(id = R.id.voice_record_btn)
	Button mRecord;
	@ViewInject(id = R.id.voice_record_layout)
	RelativeLayout mRecordLayout;
	@ViewInject(id = R.id.voice_recording_volume)
	ImageView mRecordVolume;
	@ViewInject(id = R.id.voice_record_progressbar)
	ProgressBar mRecordProgressBar;
	@ViewInject(id = R.id.voice_record_time)
	TextView mRecordTime;
	@ViewInject(id = R.id.voice_record_txt)
	TextView voice_record_txt;

	String mRecordPath;
	String praise;

	static final String PATH = "/sdcard/carapp/Record/";
	private static final int MAX_TIME = 30;
	private static final int MIN_TIME = 2;
	/**
	 * Set by initRecordViews in pixels, converted from 4.5dp and 65dp.
	 */
	int mMINVolume, mMAXVolume;// 最小音量 显示音量的最大值
	/**
	 * Sent as the "length" field of voice comments by sendEvaluation.
	 */
	float mRecord_Time;// 录音时长
	double mRecord_Volume;// 获取音量
	private final static int RECORD_NO = 0;// 不录音
	private final static int RECORD_ING = 1;// 正在录音
	private final static int RECORD_ED = 2;// 完成录音
	VoiceUtil1 mRecordUtil;// 录音工具类
	int mRecord_State = RECORD_NO;// 录音状态
	/**
	 * Both handlers are built with this activity during field initialisation, which runs before
	 * onCreate.
	 */
	Handler mRecordHandler = new RecordVolumeHandler(EvaluateActivity01.this);// 录音volume
	@ViewInject(id = R.id.voice_recordinglight_1)
	ImageView mRecordLight_1;
	@ViewInject(id = R.id.voice_recordinglight_2)
	ImageView mRecordLight_2;
	@ViewInject(id = R.id.voice_recordinglight_3)
	ImageView mRecordLight_3;
	Animation mRecordLight_1_Animation,mRecordLight_2_Animation,mRecordLight_3_Animation;
	/**
	 * Receives messages 0, 1 and 2 from startRecordLights and message 3 from stopRecordLights.
	 */
	Handler mRecordLightHandler = new RecordLightHandler(EvaluateActivity01.this);

	// 赞
	private void updatePraise(String praise) {
		// The progress dialog is shown before the request, and PraiseResponseHandler receives the
		// requested praise value together with this activity.
		dialog.showProgress();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", user_album_id);
		// The album type is fixed at "01" here, and the type is the new state that onClick has
		// just chosen, "01" or "02".
		params.put("album_type", "01");
		params.put("type", praise);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFind/updatePraise.do", params, new PraiseResponseHandler(
				this, praise));
	}

	/**
	 * @param type
	 *            01文字 02语音
	 * @param content
	 *            内容
	 */
	final void sendEvaluation(String type, String content) {
		// Any type other than "02" is sent as text; a null type throws NullPointerException at the
		// equals call.
		dialog.showProgress();
		RequestParams params = new RequestParams();
		if (type.equals("02")) {// 语音是传content转格式后的字符,长度是float的格式
			// For voice, content is a recording file path, and VoiceUtil1.encodeFile turns that
			// file into the string that is sent. The text field is left empty.
			String voiceCode = VoiceUtil1.encodeFile(content);
			params.put("content", "");
			params.put("voiceCode", voiceCode);
			// String concatenation of the float, so a 3.5 second recording is sent as "3.5".
			params.put("length", mRecord_Time + "");
		} else {
			params.put("content", content);
			params.put("voiceCode", "");
			params.put("length", "");
		}
		params.put("type", type);
		params.put("album_id", user_album_id);
		// The reply target is always empty on this path.
		params.put("reply_user_id", "");
		params.put("user_id", mApplication.getUserId_2());
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("<><>http://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do?" + params.toString());
		client.post("http://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do", params, new EvaluateResponseHandler(
				this));
	}
	
	final void startRecordLights() {
		// Messages 0, 1 and 2 arrive at 0, 1000 and 2000 ms, so the three recording lights start
		// one second apart.
		mRecordLightHandler.sendEmptyMessageDelayed(0, 0);
		mRecordLightHandler.sendEmptyMessageDelayed(1, 1000);
		mRecordLightHandler.sendEmptyMessageDelayed(2, 2000);
	}
	
	final void stopRecordLights() {
		// Sent with no delay; it is the one stop message the light handler receives from this
		// class.
		mRecordLightHandler.sendEmptyMessage(3);
	}

	private void initFaceGrid() {
		// int_face is still 0 here, so the adapter starts with index 0 as its default selection.
		// The adapter builds its own inflater from the context, so it does not depend on the
		// activity's inflater field, which is still unset when this runs.
		faceAdapter = new FaceAdapter(this, int_face);
		gv_chat_face.setAdapter(faceAdapter);
		gv_chat_face.setNumColumns(7);
		for (int i = 0; i < faces_icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Each map holds the drawable id under "drawable" and the matching URL under
			// "face_url". FaceAdapter.getView reads only "drawable".
			map.put("drawable", faces_icon[i]);
			map.put("face_url", faces_url[i]);
			face_list.add(map);
		}
		// The adapter keeps a reference to face_list itself, so later changes to that list show
		// after notifyDataSetChanged.
		faceAdapter.setFaceList(face_list);
		faceAdapter.notifyDataSetChanged();
	}

	/**
	 * Field initialisers run in textual order when the object is constructed, so this array is set
	 * well before onCreate calls initFaceGrid.
	 */
	private String[] faces_url = FaceUtil.faces_url;

	/**
	 * 表情列表的adapter
	 */
	public class FaceAdapter extends BaseAdapter {
		final EvaluateActivity01 activity = EvaluateActivity01.this;

		private LayoutInflater inflater;
		private int selectedIndex;
		List<Map<String, Object>> faceList;

		public FaceAdapter(Context context, int defSelect) {
			inflater = LayoutInflater.from(context);
			selectedIndex = defSelect;
		}

		/**
		 * @param faceList
		 *            the faceList to set
		 */
		public void setFaceList(List<Map<String, Object>> faceList) {
			this.faceList = faceList;
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Returns 0 until setFaceList has been called with a non-null list.
			return faceList != null ? faceList.size() : 0;
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Items and ids are unused here; clicks are handled by a listener on each image rather
			// than by the grid's item click.
			return null;
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FaceViewHolder holder = null;
			if (convertView == null) {
				holder = new FaceViewHolder();
				convertView = inflater.inflate(R.layout.face_gridview_item, null);
				holder.faceImage = (ImageView) convertView.findViewById(R.id.tipoff_item_img);
				convertView.setTag(holder);
			} else {
				holder = (FaceViewHolder) convertView.getTag();
			}
			// The map value is an autoboxed int resource id, so it is unboxed from Integer.
			holder.faceImage.setImageResource((Integer) faceList.get(position).get("drawable"));

			// A new listener is set on every bind, so a recycled cell always reports its current
			// position.
			holder.faceImage.setOnClickListener(new FaceClickListener(this, position));
			return convertView;
		}
	}

	/**
	 * 表情item的ViewHolder
	 */
	class FaceViewHolder {
		ImageView faceImage;
	}

	int int_face = 0;// 表情的index;

	public void initRecordViews() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// applyDimension scales dp by screen density and the cast truncates. At density 2.0 this
		// gives 9 and 130 px; at 1.5 it gives 6 (from 6.75) and 97 (from 97.5).
		mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, dm);
		mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, dm);

		// 实现按住录制语音，弹开结束
		mRecord.setOnTouchListener(new VoiceTouchListener(this));
	}

	public void showAlbumData(MyAlbumJsonItem item) {
		// The avatar comes from the "path" extra, not from the item.
		PhotoLoader.displayImage(path, iv_my_chat_head, R.drawable.ic_chat_head);
		tv_my_name.setText(nickname);
		tv_my_content.setText(title);
		praise = item.praise;
		System.out.println(item.piclist.size() + "<<<<<<<<");

		// Only the first picture is shown. When the list is empty, the image view keeps whatever
		// it already displayed.
		if (item.piclist.size() > 0)
			PhotoLoader.displayImage(item.piclist.get(0).path, iv_my_photo_image, R.drawable.my_collect_image);
		showPraiseAndComments(item);

	}

	public void showPraiseAndComments(final MyAlbumJsonItem item) {
		System.out.println(item.elist.size() + "评论集合");
		System.out.println(item.flist.size() + "点赞集合");
		// Re-adds the header only when an earlier call removed it because there were no praises.
		// On the first call, onCreate has already added it.
		if (lv_praise_content.getHeaderViewsCount() == 0) {
			headerView = inflater.inflate(R.layout.item_praise, null);
			layout = (LinearLayout) headerView.findViewById(R.id.addview);
			lv_praise_content.addHeaderView(headerView);
		}
		adapter = new CommentAdapter();
		for (MyFriendElseBean e : item.elist)
			adapter.evalList.add((EvalContentBean) GsonUtil.GsonToObject(GsonUtil.createjson(e), EvalContentBean.class));
		lv_praise_content.setAdapter(adapter);
		// Clears the avatars from the previous render so repeated calls do not duplicate them.
		layout.removeAllViews();
		if (item.flist.size() > 0) {
			for (int j = 0; j < item.flist.size(); j++) {
				View view = inflater.inflate(R.layout.evaluate_circle_img, null);
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.evaluate_img);
				PhotoLoader.displayImage(item.flist.get(j).path, imageView, R.drawable.ic_chat_head);
				layout.addView(view);
			}
		} else {
			// With no praises the header is removed, so no empty row shows above the comments.
			int headerViewsCount = lv_praise_content.getHeaderViewsCount();
			for (int i = 0; i < headerViewsCount; i++) {
				lv_praise_content.removeHeaderView(headerView);
			}
		}

	};

	/**
	 * 评论item的ViewHolder
	 */
	class CommentViewHolder {
		RoundImageView authorImage;
		TextView dateText;
		TextView authorName;
		TextView contentText;
		ImageView voiceImage;
		ImageView typeIcon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		tv_title.setText("详情");
		initFaceGrid();
		// The handler method is registered by name, so renaming getSoundPath1 breaks event
		// delivery. onDestroy unregisters the same event class.
		EventBus.getDefault().register(this, "getSoundPath1", SoundEvent.class);
		// Must be set before showAlbumData. CommentAdapter copies this field when it is
		// constructed, and showPraiseAndComments also inflates with it.
		inflater = LayoutInflater.from(this);
		user_album_id = getIntent().getStringExtra("id");
		path = getIntent().getStringExtra("path");
		title = getIntent().getStringExtra("title");
		nickname = getIntent().getStringExtra("nickname");
		isPraise = getIntent().getStringExtra("isPraise");
		position = getIntent().getIntExtra("position", 0);
		num1 = getIntent().getStringExtra("num");
		if (num1 != null) {
			// Throws NumberFormatException for a non-numeric "num" extra.
			perNum = Integer.parseInt(num1);
		}

		childItem = (MyAlbumJsonItem) getIntent().getSerializableExtra("childItem");
		imgBitmap = PictureUtil.transImage(this, R.drawable.ic_chat_head, 83, 70);
		bgImgBitmap = PictureUtil.transImage(this, R.drawable.my_collect_image, 200, 150);

		// The header is added here, so the first showPraiseAndComments call sees one header and
		// skips its own inflation.
		headerView = inflater.inflate(R.layout.item_praise, null);
		layout = (LinearLayout) headerView.findViewById(R.id.addview);
		lv_praise_content.addHeaderView(headerView);

		// 录音
		initRecordViews();

		et_content_text.setOnFocusChangeListener(new ChatFaceFocusListener(this));

		showAlbumData(childItem);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops any voice comment still playing so it does not outlive the screen.
		if (playUtil != null) {
			playUtil.stop();

		}
		EventBus.getDefault().unregister(this, SoundEvent.class);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_praise:// 赞
			// Flips the local state before the request is sent: "01" becomes "02", and "02", null
			// or anything else becomes "01".
			if ("01".equals(isPraise)) {
				isPraise = "02";
			} else
				isPraise = "01";
			this.updatePraise(isPraise);
			break;
		case R.id.iv_comment:// 评论
			// Both comment buttons toggle the same options panel between GONE and VISIBLE.
			if (ll_comment_option.getVisibility() == View.GONE) {
				ll_comment_option.setVisibility(View.VISIBLE);
			} else
				ll_comment_option.setVisibility(View.GONE);

			break;

		case R.id.iv_click_comment_image:// 评论点击
			if (ll_comment_option.getVisibility() == View.GONE) {
				ll_comment_option.setVisibility(View.VISIBLE);
			} else
				ll_comment_option.setVisibility(View.GONE);

			break;
		case R.id.iv_switch_speak:
			// Opens the voice recorder. A later back key press hides it again in onKeyDown.
			mRecordLayout.setVisibility(View.VISIBLE);
			mRecord.setVisibility(View.VISIBLE);

			break;
		case R.id.et_content_text:// 评论内容

			// Tapping the text box hides the emoji grid so it does not sit beside the keyboard.
			if (gv_chat_face.getVisibility() == View.VISIBLE) {
				gv_chat_face.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_face:// 表情
			if (gv_chat_face.getVisibility() == View.GONE) {
				gv_chat_face.setVisibility(View.VISIBLE);
			} else {
				gv_chat_face.setVisibility(View.GONE);

			}
			// Hides the soft keyboard using the window token of the focused view, whichever way
			// the grid was toggled.
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			break;

		case R.id.iv_send:// 发送
			String content = et_content_text.getText().toString();
			// An empty comment shows a toast and returns focus to the box. Otherwise it is sent as
			// type "01", which is text.
			if (BaseHelper.isNull(content)) {
				BaseHelper.shortToast(mContext, getString(R.string.send_content_no_empty_str));
				et_content_text.requestFocus();
			} else {
				this.sendEvaluation("01", content);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 评论列表的adapter
	 */
	class CommentAdapter extends BaseAdapter {
		List<EvalContentBean> evalList = new ArrayList<EvalContentBean>();
		private LayoutInflater inflater = EvaluateActivity01.this.inflater;
		private SpannableString expression;
		EvaluateActivity01 activity = EvaluateActivity01.this;

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return evalList.size();
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return evalList.get(position);
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// A ListView view type must lie in the range 0 to count minus one, so a count of 3
			// allows the types 1 and 2 that getItemViewType returns. Type 0 is never used.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// "01" maps to 1, a text row; any other type maps to 2, a voice row. A null type
			// throws NullPointerException.
			return evalList.get(position).type.equals("01") ? 1 : 2;
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			CommentViewHolder holder;
			EvalContentBean evalBean = evalList.get(position);
			// ListView recycles views only within the same view type, so a recycled holder always
			// has the fields for this row's layout.
			if (convertView == null) {
				holder = activity.new CommentViewHolder();
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.item_comment, null);
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_content_date);
					holder.contentText = (TextView) convertView.findViewById(R.id.tv_content_text);
					holder.authorName = (TextView) convertView.findViewById(R.id.tv_comment_author_name);
					holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_comment_type);
					holder.authorImage = (RoundImageView) convertView.findViewById(R.id.iv_comment_author_image);

					break;
				case 2:
					convertView = inflater.inflate(R.layout.item_evalue_voice, null);
					holder.dateText = (TextView) convertView.findViewById(R.id.tv_content_date);
					holder.voiceImage = (ImageView) convertView.findViewById(R.id.iv_content_text);
					holder.authorName = (TextView) convertView.findViewById(R.id.tv_comment_author_name);
					holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_comment_type);
					holder.authorImage = (RoundImageView) convertView.findViewById(R.id.iv_comment_author_image);
					break;
				default:
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			PhotoLoader.displayImage(evalBean.path, holder.authorImage, R.drawable.ic_chat_head);
			holder.authorName.setText(evalBean.nickname);
			// create_time must match the pattern "yyyy-MM-dd HH:mm:ss". TimeUtil turns it into a
			// timestamp and then into a relative description.
			long cTime = TimeUtil.stringToLong(evalBean.create_time, "yyyy-MM-dd HH:mm:ss");
			String creTime = TimeUtil.getDescriptionTimeFromTimestamp(cTime);
			holder.dateText.setText(creTime);

			switch (type) {
			case 1:
				// ExpressionUtil turns the emoji codes in the text into a SpannableString for
				// display.
				expression = ExpressionUtil.getExpressionString(activity.mContext, evalBean.content);
				holder.contentText.setText(expression);
				break;
			case 2:
				// Voice rows get a listener bound to this row's bean. contentText stays null for
				// these rows, so only voiceImage is used.
				holder.voiceImage.setOnClickListener(new SoundClickListener(this,evalBean));
				break;
			default:
				break;
			}

			return convertView;
		}
	}

	public void getSoundPath1(SoundEvent event) {
		// Keeps the newest player in playUtil so that onKeyDown and onDestroy can stop it.
		soundPath = event.getPath();
		playUtil = new MediaPlayUtil(soundPath, event.getImg());

		playUtil.play();
	}

	// 监听返回键是否停止播放语音
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always stops voice playback first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playUtil != null) {
				playUtil.stop();
			}
			// While the recorder is open, back only hides it. Returning false without calling
			// super skips the default back handling, so the screen stays open until a second back
			// press.
			if( mRecordLayout.getVisibility() == View.VISIBLE){
				mRecordLayout.setVisibility(View.GONE);
				mRecord.setVisibility(View.GONE);
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}

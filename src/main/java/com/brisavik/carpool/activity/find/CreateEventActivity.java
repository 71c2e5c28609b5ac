/*
 * Collects a new event's topic, start and finish times, meeting and end places, per-person cost,
 * note and picture from a form, and posts them as one form request. Clicks reach onClick through
 * the click attributes on the injected views. Tapping the picture adds UploadPhotoFragment on the
 * back stack, and onPhotoReady stores the chosen bitmap, shows it and pops the fragment. The
 * upload button runs submitEvent, which checks the required fields and then calls createActivity;
 * createActivity posts the request and hands the reply to CreateEventResponseHandler.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.wheelView.AbWheelView;
import com.brisavik.carpool.wheelView.TimeWheelSetup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * UploadPhotoFragment.PhotoCallback is implemented so the upload fragment can return the picked
 * picture through onPhotoReady.
 */
public class CreateEventActivity extends BaseActivity implements UploadPhotoFragment.PhotoCallback {

	LayoutInflater mInflater;

	@ViewInject(id = R.id.event_topic)
	private EditText event_topic;

	@ViewInject(click = "onClick", id = R.id.finish_time)
	private TextView finish_time;

	@ViewInject(id = R.id.person_price)
	private EditText person_price;

	@ViewInject(id = R.id.event_end)
	private EditText event_end;

	@ViewInject(id = R.id.event_start)
	private EditText event_start;

	@ViewInject(click = "onClick", id = R.id.iv_head)
	private ImageView iv_head;

	@ViewInject(click = "onClick", id = R.id.tv_start_time)
	private TextView tv_start_time;

	@ViewInject(click = "onClick", id = R.id.upload)
	private Button upload;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.et_note)
	private EditText et_note;

	/**
	 * Each time-field click inflates a new selector view and stores it here, so only the latest
	 * one is kept.
	 */
	private View mTimeView2 = null;

	/**
	 * Stays null until onPhotoReady receives a non-null picture; submitEvent then falls back to a
	 * bundled drawable.
	 */
	private Bitmap bitmap;

	@ViewInject(id = R.id.mianfei_pay)
	private RadioButton mianfei;

	@ViewInject(id = R.id.aa_pay)
	private RadioButton aa_pay;

	@ViewInject(id = R.id.man_pay)
	private RadioButton man_pay;

	@ViewInject(id = R.id.disonlin_pay)
	private RadioButton disonlin_pay;

	@ViewInject(id = R.id.onlin_pay)
	private RadioButton onlin_pay;

	@ViewInject(id = R.id.consume_rg)
	private RadioGroup consme;

	@ViewInject(id = R.id.paytype_rg)
	private RadioGroup pay_type;

	/**
	 * These start as "01" and "02" and submitEvent passes them unchanged to createActivity; the
	 * check listeners set up in onCreate are given this activity.
	 */
	String payment_type = "01";
	String consume_type = "02";
	private String base64Bitmap;
	/**
	 * Read from the "id" extra in onCreate and sent as organize_id; it stays null if the extra is
	 * absent.
	 */
	private String id;
	/**
	 * Set in onCreate; hideKeyboard depends on it, so it must not run before onCreate.
	 */
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_create);

		tv_title.setText("创建活动");

		mInflater = LayoutInflater.from(this);

		iv_share.setVisibility(View.GONE);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		id = getIntent().getStringExtra("id");
		Log.e("clubID>>>>>>>>", id + "");
		// Both listeners receive this activity, which lets radio selections reach its state.
		consme.setOnCheckedChangeListener(new ConsumeTypeCheckListener2(this));
		pay_type.setOnCheckedChangeListener(new PaymentTypeCheckListener2(this));

	}

	/**
	 * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no view
	 * has focus, because the focused view's window token is needed to hide the keyboard.
	 */
	private void hideKeyboard() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		if (lp.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

			if (getCurrentFocus() != null) {

				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Show fragment upload_photo
	 */
	private void showUploadPhotoFragment() {

		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

		// Passing this activity lets the fragment call onPhotoReady when a picture is chosen.
		UploadPhotoFragment upload_photo = UploadPhotoFragment.newInstance(this, null);

		ft.add(R.id.frame_add, upload_photo);

		// The back-stack entry is what lets popBackStack in onPhotoReady remove the fragment
		// again.
		ft.addToBackStack(null);

		ft.commit();
	}

	/**
	 * Checks run in a fixed order: topic, start time, finish time, meeting place, end place, cost.
	 * Only the first empty field gets a toast and nothing is sent. For example, with the topic
	 * filled and the start time empty, only the start-time toast appears, even if every later
	 * field is empty too. The note and picture are optional.
	 */
	public void submitEvent() {
		String event_name = event_topic.getText().toString();
		String start = event_start.getText().toString();
		String end = event_end.getText().toString();
		String money = person_price.getText().toString();

		String info = et_note.getText().toString();

		String start_time = tv_start_time.getText().toString();
		String finish = finish_time.getText().toString();

		if (TextUtils.isEmpty(event_name)) {
			BaseHelper.shortToast(this, "请填写活动主题");
		} else if (TextUtils.isEmpty(start_time)) {
			BaseHelper.shortToast(this, "请填写开始时间");
		} else if (TextUtils.isEmpty(finish)) {
			BaseHelper.shortToast(this, "请填写结束时间");
		} else if (TextUtils.isEmpty(start)) {
			BaseHelper.shortToast(this, "请填写集合地点");

		} else if (TextUtils.isEmpty(end)) {
			BaseHelper.shortToast(this, "请填写结束地点");

		} else if (TextUtils.isEmpty(money)) {
			BaseHelper.shortToast(this, "请填写人均消费");

		} else {

			if (bitmap != null) {
				// The bitmap is converted with a quality of 30, and the resulting string is sent
				// as picture_code.
				base64Bitmap = PictureUtil.bitmapToString(bitmap, 30);
			} else {
				base64Bitmap = PictureUtil.bitmapToString(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_culb), 30);
			}

			// Only an exactly empty note is replaced with the default text; a note made only of
			// spaces is sent as typed.
			if ("".equals(info)) {
				info = "暂无备注";
			}
			// The count is fixed at "20" and goes out under the personal_num key.
			String num = "20";
			String uid = mApplication.getUserId_2();
			createActivity(event_name, base64Bitmap, num, uid, id, start_time, finish, start, end, money, payment_type,
					consume_type, info);
		}

	}

	/**
	 * A null bitmap keeps any earlier picture, but the fragment is popped either way.
	 */
	@Override
	public void onPhotoReady(Bitmap bmap, String pth) {
		if (bmap != null) {
			bitmap = bmap;

			iv_head.setImageBitmap(bmap);
		}

		getFragmentManager().popBackStack();
	}

	/**
	 * 显示时间选择器
	 */

	public void showTimePicker(View view, final TextView time_textView) {
		// The view must be an inflated dialog_time_selector, because all three wheels and both
		// buttons are looked up in it. A missing wheel makes setCenterSelectDrawable throw. The
		// target text view goes to TimeWheelSetup.initTimeWheel together with the wheels and
		// buttons.
		AbWheelView wv1 = (AbWheelView) view.findViewById(R.id.wheelView1);
		AbWheelView wv2 = (AbWheelView) view.findViewById(R.id.wheelView2);
		AbWheelView wv3 = (AbWheelView) view.findViewById(R.id.wheelView3);

		Button okBtn = (Button) view.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

		wv1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wv2.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		wv3.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		TimeWheelSetup
				.initTimeWheel(this, time_textView, wv1, wv2, wv3, okBtn, cancelBtn, 2013, 1, 1, 10, 0,
						true);

	}

	/**
	 * organize_num is sent under the key personal_num and organize_id under organize_id. The
	 * loading dialog is shown before the asynchronous post, and the reply goes to
	 * CreateEventResponseHandler with this activity and a label.
	 */
	public void createActivity(String activity_topic, String picture_code, String organize_num, String uid,
			String organize_id, String start_time, String end_time, String collection_sites, String destination,
			String per_capita_consumption,
			String payment_type, String consume_type, String remarks) {
		dialog.showLoading();

		Log.e("num+id", organize_num + "id" + uid);
		RequestParams params = new RequestParams();

		params.put("activity_topic", activity_topic);
		params.put("picture_code", picture_code);
		params.put("personal_num", organize_num);
		params.put("user_id", uid);
		params.put("organize_id", organize_id);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("collection_sites", collection_sites);
		params.put("destination", destination);
		params.put("per_capita_consumption", per_capita_consumption);
		params.put("payment_type", payment_type);
		params.put("consume_type", consume_type);
		params.put("remarks", remarks);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.rideshare.example/Carpool/appPersonalFind/userCreateActivities.do", params,
				new CreateEventResponseHandler(this, "活动"));

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();

			break;
		case R.id.tv_start_time:
			// The start and finish time fields follow the same steps and differ only in which text
			// view is passed to showTimePicker.
			mTimeView2 = mInflater.inflate(R.layout.dialog_time_selector, null);
			showDialog(1, mTimeView2);
			showTimePicker(mTimeView2, tv_start_time);
			break;
		case R.id.iv_head:
			// The keyboard is hidden first so it does not cover the photo fragment that is added
			// next.
			hideKeyboard();
			showUploadPhotoFragment();
			break;
		case R.id.finish_time:
			mTimeView2 = mInflater.inflate(R.layout.dialog_time_selector, null);
			showDialog(1, mTimeView2);
			showTimePicker(mTimeView2, finish_time);
			break;
		case R.id.upload:

			submitEvent();

			break;
		default:
			break;
		}
	}

}

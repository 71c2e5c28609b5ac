/*
 * Edits an existing event. onCreate reads the OrganizeInfoItem under "info" and an id extra, fills
 * every field and radio button from the item, and lets the user change the picture through
 * UploadPhotoFragment and the times through a wheel dialog. The upload button runs submitActivity,
 * which checks required fields in a fixed order, encodes the picture and calls updateActivity to
 * post the data to updateActivities.do. infoItem supplies the activity and organize ids for that
 * post, and payment_type and consume_type are sent as they stand when submit runs.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.OrganizeInfoItem;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.wheelView.AbWheelView;
import com.brisavik.carpool.wheelView.TimeWheelSetup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @ClassName:UpdateEventActivity
 * @Description: 用于组织或组织中组长修改活动信息
 */
public class UpdateEventActivity extends BaseActivity implements
		UploadPhotoFragment.PhotoCallback {
	@ViewInject(id = R.id.event_topic)
	private EditText event_topic;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_share;
	@ViewInject(click = "onClick", id = R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(click = "onClick", id = R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(click = "onClick", id = R.id.finish_time)
	private TextView finish_time;
	@ViewInject(click = "onClick", id = R.id.upload)
	private Button upload;
	@ViewInject(id = R.id.person_price)
	private EditText person_price;
	@ViewInject(id = R.id.event_start)
	private EditText event_start;
	@ViewInject(id = R.id.event_end)
	private EditText event_end;
	@ViewInject(id = R.id.et_note)
	private EditText et_note;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.consume_rg)
	private RadioGroup consme;
	@ViewInject(id = R.id.paytype_rg)
	private RadioGroup pay_type;
	@ViewInject(id = R.id.aa_pay)
	private RadioButton aa_pay;
	@ViewInject(id = R.id.man_pay)
	private RadioButton man_pay;
	@ViewInject(id = R.id.mianfei_pay)
	private RadioButton mianfei;
	@ViewInject(id = R.id.onlin_pay)
	private RadioButton onlin_pay;
	@ViewInject(id = R.id.disonlin_pay)
	private RadioButton disonlin_pay;

	private FinalBitmap finalBitmap;
	LayoutInflater mInflater;
	/**
	 * Holds the most recently inflated time selector; each time-label click inflates a fresh one.
	 */
	private View mTimeView2 = null;
	private String base64Bitmap;
	/**
	 * Picture from onPhotoReady; while null, submit encodes the default club icon.
	 */
	private Bitmap mBitmap;
	private OrganizeInfoItem infoItem;
	private String id;
	/**
	 * Start at "01" and "02", the codes that showActivityInfo maps to onlin_pay and man_pay;
	 * submitActivity sends whatever values they hold at that moment.
	 */
	String payment_type = "01";
	String consume_type = "02";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_create);
		tv_title.setText("");
		finalBitmap = mApplication.getFinalBitmap();
		mInflater = LayoutInflater.from(this);
		iv_share.setVisibility(View.GONE);
		infoItem = (OrganizeInfoItem) getIntent()
				.getSerializableExtra("info");
		id = getIntent().getStringExtra("");
		// Listeners are attached before showActivityInfo checks the radio buttons, so they also
		// receive the checks made while the item loads.
		consme.setOnCheckedChangeListener(new ConsumeTypeCheckListener(this));
		pay_type.setOnCheckedChangeListener(new PaymentTypeCheckListener(this));
		// Requires the "info" extra; without it infoItem is null and this call fails.
		showActivityInfo(infoItem);

	}

	/**
	 * 打开附件上传选择界面
	 */
	private void showUploadPhotoFragment() {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.add(R.id.frame_add,
				UploadPhotoFragment.newInstance(this, null));
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void submitActivity() {
		String event_topic_str = event_topic.getText().toString();
		String event_start_str = event_start.getText().toString();
		String event_end_str = event_end.getText().toString();
		String person_price_str = person_price.getText().toString();
		String et_note_str = et_note.getText().toString();
		String tv_start_time_str = tv_start_time.getText().toString();
		String finish_time_str = finish_time.getText().toString();
		// Checks run topic, start time, finish time, gathering place, end place, then price; the
		// first empty one is reported and nothing is sent. The note may stay empty.
		if (TextUtils.isEmpty(event_topic_str)) {
			BaseHelper.shortToast(this, "请填写活动主题");
		} else if (TextUtils.isEmpty(tv_start_time_str)) {
			BaseHelper.shortToast(this, "请填写开始时间");
		} else if (TextUtils.isEmpty(finish_time_str)) {
			BaseHelper.shortToast(this, "请填写结束时间");
		} else if (TextUtils.isEmpty(event_start_str)) {
			BaseHelper.shortToast(this, "请填写集合地点");
		} else if (TextUtils.isEmpty(event_end_str)) {
			BaseHelper.shortToast(this, "请填写结束地点");
		} else if (TextUtils.isEmpty(person_price_str)) {
			BaseHelper.shortToast(this, "请填写人均消费");
		} else {
			// Without a newly chosen picture the icon_culb drawable is encoded, so a picture is
			// sent even when the user did not change it.
			if (mBitmap != null) {
				base64Bitmap = PictureUtil.bitmapToString(mBitmap, 30f);
			} else {
				base64Bitmap = PictureUtil.bitmapToString(BitmapFactory
						.decodeResource(getResources(), R.drawable.icon_culb),
						30f);
			}
			String note_str = "";
			if ("".equals(et_note_str)) {
				note_str = note_str;
			} else {
				note_str = et_note_str;
			}
			// Positional arguments: the fixed "20" goes out as personal_num, and payment_type and
			// consume_type are read at this moment.
			updateActivity(event_topic_str, base64Bitmap, "20",
					tv_start_time_str, finish_time_str, event_start_str,
					event_end_str, person_price_str, payment_type,consume_type, note_str);
		}
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String bitmapPath) {
		if (bitmap != null) {
			mBitmap = bitmap;
			iv_head.setImageBitmap(bitmap);

		}
		// Pops the picker whether or not a bitmap arrived; a null bitmap keeps the current head
		// image.
		getFragmentManager().popBackStack();
	}

	public void showTimePicker(View timeView, final TextView tv) {
		AbWheelView wheelView1 = (AbWheelView) timeView
				.findViewById(R.id.wheelView1);
		AbWheelView wheelView2 = (AbWheelView) timeView
				.findViewById(R.id.wheelView2);
		AbWheelView wheelView3 = (AbWheelView) timeView
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) timeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) timeView.findViewById(R.id.cancelBtn);
		wheelView1.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		wheelView2.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		wheelView3.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		// tv is the label the chosen time is meant for, either tv_start_time or finish_time as
		// passed by onClick.
		TimeWheelSetup.initTimeWheel(this, tv, wheelView1, wheelView2, wheelView3,
				okBtn, cancelBtn, 2013, 1, 1, 10, 0, true);
	}

	/**
	 * 
	 * @Title: showActivityInfo
	 * @Description: 显示数据
	 */
	public void showActivityInfo(OrganizeInfoItem item) {
		event_topic.setText(item.activity_topic);
		tv_start_time.setText(item.start_time);
		finish_time.setText(item.end_time);
		event_start.setText(item.collection_sites);
		event_end.setText(item.destination);
		person_price.setText(item.per_capita_consumption);
		et_note.setText(item.remarks);
		String paytype = item.payment_type;
		String consume = item.consume_type;
		finalBitmap.display(iv_head, item.path);
		// Any payment code other than "01", null included, checks disonlin_pay; calling equals on
		// the literal avoids a null dereference.
		if ("01".equals(paytype)) {
			onlin_pay.setChecked(true);
		} else {
			disonlin_pay.setChecked(true);
		}
		// Consumption "01" checks aa_pay, "02" man_pay, and anything else, e.g. "03" or null,
		// checks mianfei.
		if ("01".equals(consume)) {
			aa_pay.setChecked(true);
		} else if ("02".equals(consume)) {
			man_pay.setChecked(true);
		} else {
			mianfei.setChecked(true);
		}
	}

	/**
	 * 
	 * @Title: updateActivity
	 * @Description: 修改活动！
	 */
	public void updateActivity(String topic, String activity_code,
			String number, String start_time, String end_time,
			String gather_posi, String end_posi, String person_cost,
			String payType, String consumeType, String remark) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		// Both ids come from the loaded item, so the post targets the same activity and
		// organization that were displayed.
		params.put("activity_id", infoItem.activity_id);
		params.put("activity_topic", topic);
		params.put("picture_code", activity_code);
		params.put("personal_num", number);
		params.put("user_id", mApplication.getUserId_2());
		params.put("organize_id", infoItem.organize_id);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("collection_sites", gather_posi);
		params.put("destination", end_posi);
		params.put("per_capita_consumption", person_cost);
		params.put("payment_type", payType);
		params.put("consume_type", consumeType);
		params.put("remarks", remark);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app.example/Carpool/appPersonalFind/updateActivities.do", params,
				new UpdateEventResponseHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			UpdateEventActivity.this.finish();
			break;
		case R.id.iv_head:
			showUploadPhotoFragment();
			break;
		case R.id.tv_start_time:
			mTimeView2 = mInflater.inflate(R.layout.dialog_time_selector, null);
			// The dialog is shown with the freshly inflated view, and showTimePicker then wires
			// the wheels on that same view.
			showDialog(1, mTimeView2);
			showTimePicker(mTimeView2, tv_start_time);
			break;
		case R.id.finish_time:
			mTimeView2 = mInflater.inflate(R.layout.dialog_time_selector, null);
			showDialog(1, mTimeView2);
			showTimePicker(mTimeView2, finish_time);
			break;
		case R.id.upload:
			submitActivity();
			break;
		}
	}
}

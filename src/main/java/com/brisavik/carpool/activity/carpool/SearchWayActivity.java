/*
 * Collects a start place, an end place and a date, then opens the search results screen to look
 * for either a driver or a passenger. Places are picked in ChoosePlaceActivity, which is told by
 * the START or FINISH code which end is being chosen. The chosen places come back through
 * mApplication.startPlace and endPlace, and onResume copies them into the start and end fields and
 * the two labels. A date picker seeded with today's date lets the user pick the departure date. On
 * destroy the shared places are cleared.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 线路搜索
 *
 */
public class SearchWayActivity extends BaseActivity {
	/**
	 * Sent as the "type" extra to ChoosePlaceActivity so it knows whether the start (0) or the end
	 * (1) is being chosen.
	 */
	private static int START = 0, FINISH = 1;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so
	 * destroying an older screen leaves a newer one's reference in place.
	 */
	public static SearchWayActivity instance = null;// 实例；
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;// 返回箭头；
	@ViewInject(id = R.id.tv_title, click = "onClick")
	private TextView tv_title;// 标题文本；
	@ViewInject(id = R.id.tv_location_start, click = "onClick")
	private TextView tv_start;// 起点文本；
	@ViewInject(id = R.id.tv_location_finish, click = "onClick")
	private TextView tv_finish;// 终点文本；
	@ViewInject(id = R.id.iv_change_text, click = "onClick")
	private ImageView iv_change;// 转换文本；
	@ViewInject(id = R.id.tv_start_date2, click = "onClick")
	TextView tv_date;// 日期按钮；
	/**
	 * Mirrors mApplication.startPlace and is reassigned on every onResume, including to null.
	 */
	private LocationItem start;// 起点；
	private LocationItem end;// 终点；
	@ViewInject(id = R.id.bt_find_owner, click = "onClick")
	private Button bt_find_owner;// 找车主按钮；
	@ViewInject(id = R.id.bt_find_passenger, click = "onClick")
	private Button bt_find_passenger;// 找乘客按钮；
	private int mYear;
	private int mMonth;
	private int mDay;
	private int hour;
	private int minute;
	int mDate;
	Calendar calendars;

	/***
	 * 初始化日历；
	 */
	private void initCalendar() {
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so mDate becomes 0 for Sunday
		// through 6 for Saturday.
		mDate = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		if (mDate < 0) {
			mDate = 0;
		}
	}

	/***
	 * 显示日历对话框；
	 */
	private void showDatePicker() {
		// Opens on the stored day, with mMonth zero-based like Calendar.MONTH; the listener gets
		// this activity so it can act on the choice.
		new DatePickerDialog(mContext, new SearchWayDateListener(this), mYear,
				mMonth, mDay).show();
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		boolean isClick = true;
		// Both labels are read once before the switch, and the find-owner and find-passenger
		// checks use these copies.
		String s = tv_start.getText().toString();
		String s2 = tv_finish.getText().toString();
		switch (v.getId()) {
		case R.id.title_back:// 返回箭头；
			finish();
			break;
		case R.id.tv_title:// 搜索线路
			System.out.println("<<<点击下拉框");
			break;
		case R.id.tv_start_date2:// 选择日期的按钮；
			showDatePicker();
			break;
		case R.id.bt_find_owner:// 找车主按钮；
			// Checks run in order (start, end, same place, date), and only the first failure shows
			// a toast.
			if (s == null || s.equals("")) {
				BaseHelper.shortToast(mContext, getString(R.string.start_point));
				isClick = false;
			} else if (s2 == null || s2.equals("")) {
				BaseHelper.shortToast(mContext, getString(R.string.end_point));
				isClick = false;
			} else if (s.equals(s2)) {
				BaseHelper.shortToast(mContext, "起点和终点不能为同一位置");
				isClick = false;
			} else if (tv_date.getText().length() == 0) {
				BaseHelper.shortToast(mContext, "请选择日期");
				isClick = false;
			}
			if (isClick) {
				intent.setClass(mContext, SearchResultActivity.class);
				intent.putExtra("type", "01");
				// Sent as "city,district", for example city "X" and district "Y" give "X,Y".
				intent.putExtra("start_point", start.city + "," + start.district);
				intent.putExtra("end_point", end.city+","+end.district);
				intent.putExtra("start_longitude", start.longitude);
				intent.putExtra("start_latitude", start.latitude);
				intent.putExtra("end_longitude", end.longitude);
				intent.putExtra("end_latitude", end.latitude);
				intent.putExtra("departure_date", tv_date.getText().toString());
				// Only this flag differs between the two searches: false here for finding a
				// driver, true for finding a passenger.
				intent.putExtra("pass", false);
				intent.putExtra("time", calendars);
				startActivity(intent);
			}
			break;
		case R.id.bt_find_passenger:// 找乘客按钮；
			// The search goes ahead only if every check passes and the final else sets this back
			// to true.
			isClick = false;
			if (s == null || s.equals("")) {
				BaseHelper.shortToast(mContext, getString(R.string.start_point));
			} else if (s2 == null || s2.equals("")) {
				BaseHelper.shortToast(mContext, getString(R.string.end_point));
			} else if (s.equals(s2)) {
				BaseHelper.shortToast(mContext, "起点和终点不能为同一位置");
			} else if (tv_date.getText().length() == 0) {
				BaseHelper.shortToast(mContext, "请选择日期");
			} else {
				isClick = true;
			}
			if (isClick) {
				intent.setClass(mContext, SearchResultActivity.class);
				intent.putExtra("type", "01");
				intent.putExtra("start_point", start.city + "," + start.district);
				intent.putExtra("end_point", end.city+","+end.district);
				intent.putExtra("start_longitude", start.longitude);
				intent.putExtra("start_latitude", start.latitude);
				intent.putExtra("end_longitude", end.longitude);
				intent.putExtra("end_latitude", end.latitude);
				intent.putExtra("departure_date", tv_date.getText().toString());
				intent.putExtra("pass", true);
				intent.putExtra("time", calendars);
				startActivity(intent);
			}
			break;
		case R.id.tv_location_start:// 选择起点按钮；
			intent.setClass(mContext, ChoosePlaceActivity.class);
			intent.putExtra("type", START);
			startActivity(intent);
			break;
		case R.id.iv_change_text:// 更换起点终点；
			String text = tv_start.getText().toString();
			String text2 = tv_finish.getText().toString();
			tv_start.setText(text2);
			tv_finish.setText(text);
			LocationItem temp;
			temp = end;
			end = start;
			start = temp;
			// The swap is written back to the shared places because onResume reloads start and end
			// from them and would otherwise undo it.
			mApplication.startPlace = start;
			mApplication.endPlace = end;
			break;
		case R.id.tv_location_finish:// 选择终点按钮；
			intent.setClass(mContext, ChoosePlaceActivity.class);
			intent.putExtra("type", FINISH);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_search_way);
		tv_title.setText("线路搜索");
		initCalendar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that the next search screen does not start with these places.
		mApplication.startPlace = null;
		mApplication.endPlace = null;
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label changes only for a non-null place, but start and end below are assigned either
		// way, so a null place keeps the old text while the field becomes null.
		if (mApplication.startPlace != null) {
			tv_start.setText(mApplication.startPlace.place_name);
		}
		start = mApplication.startPlace;
		if (mApplication.endPlace != null) {
			tv_finish.setText(mApplication.endPlace.place_name);
		}
		end = mApplication.endPlace;
	}

}

/*
 * Screen for choosing a departure date and time. onCreate reads type from the intent extras and
 * records the current date and time as the starting values for the time picker. The date comes
 * back from SampleTimesSquareActivity through onActivityResult, and the time is picked in a
 * TimePickerDialog whose choice goes to TimeSetListener. The finish button returns only after both
 * the date and time views have left their placeholder text, and it sends type back inside the
 * launching intent.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置开始时间界面
 */
public class ChooseTimeActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;	
	@ViewInject(id = R.id.time_layout1)
	private RelativeLayout rl_time1;
	@ViewInject(click = "onClick", id = R.id.tv_time2)
	TextView tv_time;
	@ViewInject(click = "onClick", id = R.id.tv_start_date2)
	private TextView tv_date;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_finish;
	
	private String[] weekday;
	private int[] text = new int[7];
	private ArrayList<TextView> tvList = new ArrayList<TextView>();
	private int mYear, mMonth, mDay, hour, mDate, minute;
	private int type;

	/**
	 * 初始化UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_time);
		
		tv_title.setText("出发时间");
		
		weekday = getResources().getStringArray(R.array.weekday);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getInt("type");	
		initState();
		initDate();
		
		// getInt gives 0 when the extra is missing, so an absent or zero type becomes 1 before it
		// is returned.
		if (type == 0){
			type = 1;
		}
	}
	
	private void initState() {
	}
	
	

	// 读取当前的日期和时间
		private void initDate() {
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so mDate runs from 0 to 6. For
			// example, Wednesday is 4 and gives 3.
			mDate = c.get(Calendar.DAY_OF_WEEK) - 1;
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			if (mDate < 0) {
				mDate = 0;
			}
		}
	
	private void showTimePicker(){
		// Opens in 24-hour mode at the time captured by initDate, for example 14:05.
		TimePickerDialog timePicker = new TimePickerDialog(mContext, new TimeSetListener(this), hour, minute, true);
		timePicker.show();
		View focus = getCurrentFocus();
		if (focus != null) {
			inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any request code is accepted. The returned text must be longer than one character to
		// replace both the stored date and the shown date.
		if(resultCode == RESULT_OK){
			String date = data.getStringExtra("time");
			if(date.length()> 1){
				mApplication.date = date;
				tv_date.setText(date);
			}
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;	
		case R.id.bt_finish:
			// These checks compare against the exact placeholder strings, so any other text counts
			// as a choice.
			if (tv_date.getText().toString().equals("请选择具体日期")) {
				BaseHelper.shortToast(mContext, "请选择日期");
			} else if (tv_time.getText().toString().equals("请选择具体时间")) {
				BaseHelper.shortToast(mContext, "请选择时间");
			} else {
					
				Bundle b = new Bundle();
				b.putInt("type", type);	
				// The launching intent is reused as the result, so the caller receives type among
				// its own extras.
				setResult(RESULT_CANCELED,getIntent().putExtras(b));
				ChooseTimeActivity.this.finish();
			}
			break;
		case R.id.tv_time2:
			showTimePicker();
			break;
		case R.id.tv_start_date2:
			Intent it = new Intent();
			it.setClass(mContext, SampleTimesSquareActivity.class);
			startActivityForResult(it, 1);
			break;				
		}
	}
	

	
	
}

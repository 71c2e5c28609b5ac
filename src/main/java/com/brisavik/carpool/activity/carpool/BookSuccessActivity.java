/*
 * Booking confirmation showing the order number from the "order_id" extra and a message chosen by
 * the "type" extra. The finish button opens PassengerInforActivity with an empty type, posts a
 * FlagHolder(true) event on the default EventBus and closes this screen.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class BookSuccessActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_title) private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.title_back)private ImageView title_back;
	@ViewInject(click = "onClick", id = R.id.bt_finish)private Button bt_ok;
	@ViewInject(id = R.id.tv_order_success)private TextView tv_order_success;
	@ViewInject(id = R.id.tv_order_num)private TextView tv_order_num;
	private String order_id;
	private String type;
	
	public void onClick(View view){
		Intent intent;
		switch (view.getId()) {
		case R.id.title_back:
			finish();		
			break;
		case R.id.bt_finish:
			intent = new Intent(mContext, PassengerInforActivity.class);
			intent.putExtra("type", "");
			startActivity(intent);
			// The event is posted after the next screen is started, and any subscriber registered
			// for FlagHolder receives it.
			EventBus.getDefault().post(new FlagHolder(true));
			finish();	
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_success);
		tv_title.setText("预订成功");
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		type  = intent.getStringExtra("type");
		// String concatenation turns a missing order_id into the text "null" rather than an error.
		tv_order_num.setText("订单编号:"+order_id);
		// The "type" extra must be present here, because equals is called on it. "car" selects the
		// waiting-for-owner text, and any other value selects the booked message with its second
		// line.
		if(type.equals("car")){
			tv_order_success.setText("请等待车主接单\n");
		}else{
			tv_order_success.setText("您已成功预定\n");
			tv_order_success.append("请及时联系车主,按约定时间出发");
		}
	}
	
}

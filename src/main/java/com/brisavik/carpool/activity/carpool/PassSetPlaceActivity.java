/*
 * Lets a passenger confirm where to be picked up and how many seats to book on a searched line,
 * then moves on to order confirmation. The line arrives as a serialized SearchLineItem, and its
 * start point is shown as the default pickup. Tapping the place opens the map screen, and the
 * map's pick comes back through the application-wide onPlace field when this activity gets a
 * result. The seat counter is kept only in its text view and is parsed again on every tap. A
 * FlagHolder event with a true value closes the screen.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.map.BaiDuActivity;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class PassSetPlaceActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.rl_order_seat)
	private RelativeLayout rl_order_seat;
	@ViewInject(click = "onClick", id = R.id.tv_on_bus_place)
	private TextView tv_place;
	@ViewInject(id = R.id.tv_seat_num)
	private TextView tv_seat_num;
	@ViewInject(click = "onClick", id = R.id.iv_minus)
	private ImageView iv_minus;
	@ViewInject(click = "onClick", id = R.id.iv_plus)
	private ImageView iv_plus;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView title_back;
	@ViewInject(click = "onClick", id = R.id.bt_to_book)
	private Button bt_to_book;
	
	private SearchLineItem item;
	private String order_id;
	
	/**
	 * Pickup chosen on the map; it stays null until a map result arrives, and while null the
	 * booking falls back to the line's own start point and coordinates.
	 */
	private LocationItem place;
	
	/**
	 * Static handle to the running screen; onDestroy clears it only while it still points at this
	 * instance, so destroying an older instance does not wipe a newer one.
	 */
	public static PassSetPlaceActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_place);
		bt_to_book.setText("下一步");
		
		item = (SearchLineItem) getIntent().getSerializableExtra("item");
		tv_title.setText("设置上车地点");
		tv_place.setText(item.start_point);
		
		// Registers closeActivity as the handler for FlagHolder events; this is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this, "closeActivity", FlagHolder.class);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void closeActivity(FlagHolder f) {
		if(f.getValue()){
			finish();
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mApplication.onPlace != null) {
			place = mApplication.onPlace;
			tv_place.setText(mApplication.onPlace.place_name);
		}

	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.iv_minus:
			// The count may not drop below 1; at 1 a toast is shown instead of decrementing.
			if (Integer.parseInt(tv_seat_num.getText().toString()) == 1) {
				BaseHelper.shortToast(mContext, "最少订1座！");
			} else {
				tv_seat_num.setText(String.valueOf(Integer.parseInt(tv_seat_num.getText().toString()) - 1));
			}
			break;
		case R.id.iv_plus:
			// Growth is capped by the line's seat_left; with seat_left "3" and the counter already
			// at 3, a tap only shows a toast.
			if (Integer.parseInt(tv_seat_num.getText().toString()) < Integer.parseInt(item.seat_left)) {
				tv_seat_num.setText(String.valueOf(Integer.parseInt(tv_seat_num.getText().toString()) + 1));
			} else {
				BaseHelper.shortToast(mContext, "余座不足！");
			}
			break;
		case R.id.tv_on_bus_place:
			intent = new Intent(mContext, BaiDuActivity.class);
			intent.putExtra("type", 5);
			// Cleared before launch so onActivityResult cannot pick up a place left over from an
			// earlier pick.
			mApplication.onPlace = null;
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_to_book:
			if(tv_place.getText().toString() == null || tv_place.getText().toString().equals("")){
				BaseHelper.shortToast(mContext, getString(R.string.setOnCar));
				return;
			}
			else{
				Intent intents = new Intent(mContext, OrderConfirmActivity.class);
				intents.putExtra("from", "cp");
				intents.putExtra("item", item);
				System.out.println(item.departure_time + "<<<<<<<<时间");
				// Sends the map pick if there is one, otherwise the line's start point, so the
				// next screen always gets a location name with coordinates.
				if (place != null) {
					intents.putExtra("book_location", place.place_name);
					intents.putExtra("book_longitude", place.longitude);
					intents.putExtra("book_latitude", place.latitude);
				} else {
					intents.putExtra("book_location", item.start_point);
					intents.putExtra("book_longitude", item.start_longitude);
					intents.putExtra("book_latitude", item.start_latitude);
				}
				intents.putExtra("num", tv_seat_num.getText().toString());
				startActivity(intents);
			}
			break;

		default:
			break;
		}
	}

}

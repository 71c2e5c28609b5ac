/*
 * Hosts the passenger's two order lists, switching between an "all" list fragment and a "deal"
 * list fragment inside one container and underlining whichever tab is active. The starting tab
 * comes from the "type" extra. Tab taps, and OK results returned from the order detail screen,
 * rebuild the shown list the same way. Every switch creates a fresh fragment and replaces the
 * container's contents, so a list instance is never reused across switches. When launched with
 * push_type "push" it also posts an IMEvent.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.fragment.PassengerAllWayFragment;
import com.brisavik.carpool.fragment.PassengerDealWayFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class PassengerInforActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.tv_all_way)
	public TextView tv_all_way;
	@ViewInject(click = "onClick", id = R.id.tv_to_deal_way)
	public TextView tv_deal_way;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	private String type;

	public PassengerDealWayFragment dealWayFragment;
	public PassengerAllWayFragment allWayFragment;

	private Drawable draw;

	public static PassengerInforActivity instance = null;

	/**
	 * Replace rather than add, so only one list fragment sits in ll_passenger_order at a time.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.ll_passenger_order, fragment);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_infor);
		tv_title.setText("我是乘客");

		//初始化
		draw = getResources().getDrawable(R.drawable.ic_line_green);
		// The underline is stretched to half the screen width to span one of the two side-by-side
		// tabs; the same drawable is moved between tabs, and the other tab's drawable is cleared.
		draw.setBounds(0, 0, CarApplication.widthPixels / 2, draw.getMinimumHeight());

		type = getIntent().getStringExtra("type");
		// "type" must be present: any value other than "all" selects the deal list.
		if (type.equals("all")) {
			tv_deal_way.setCompoundDrawables(null, null, null, null);
			tv_all_way.setCompoundDrawables(null, null, null, draw);

			allWayFragment = PassengerAllWayFragment.newInstance();
			showFragment(allWayFragment);
		} else {
			tv_deal_way.setCompoundDrawables(null, null, null, draw);
			tv_all_way.setCompoundDrawables(null, null, null, null);

			dealWayFragment = PassengerDealWayFragment.newInstance();
			showFragment(dealWayFragment);
		}

		// This local shadows the field, so reading push_type leaves the selected tab unchanged.
		String type = getIntent().getStringExtra("push_type");
		if ("push".equals(type)) {
			EventBus.getDefault().post(new IMEvent(11));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String string = data.getStringExtra("type");
			// A returned type of the literal string "null" keeps the current tab; any other value
			// replaces it before the list is rebuilt.
			if (!string.equals("null")) {
				this.type = string;
			}
			if (type.equals("all")) {
				tv_deal_way.setCompoundDrawables(null, null, null, null);
				tv_all_way.setCompoundDrawables(null, null, null, draw);

				allWayFragment = PassengerAllWayFragment.newInstance();
				showFragment(allWayFragment);
			} else {
				tv_deal_way.setCompoundDrawables(null, null, null, draw);
				tv_all_way.setCompoundDrawables(null, null, null, null);

				dealWayFragment = PassengerDealWayFragment.newInstance();
				showFragment(dealWayFragment);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_way:
			type = "all";

			tv_deal_way.setCompoundDrawables(null, null, null, null);
			tv_all_way.setCompoundDrawables(null, null, null, draw);
			allWayFragment = PassengerAllWayFragment.newInstance();
			showFragment(allWayFragment);
			break;
		case R.id.tv_to_deal_way:
			type = "deal";

			tv_deal_way.setCompoundDrawables(null, null, null, draw);
			tv_all_way.setCompoundDrawables(null, null, null, null);
			dealWayFragment = PassengerDealWayFragment.newInstance();
			showFragment(dealWayFragment);
			break;
		case R.id.title_back:
			// If no MainActivity is alive, one is started first so that finishing this screen
			// still leaves the main screen underneath.
			if(MainActivity.instance == null){
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
			}
			this.finish();
			break;
		}
	}

	/**
	 * Opens the detail screen for one order with request code 1; an OK result is handled in
	 * onActivityResult, which expects the data to carry a "type" extra.
	 */
	public void openOrderDetail(AllWayJsonItem.AllWayItem allWayItem) {
		Intent intent = new Intent();
		intent.setClass(mContext, POrderDetailActivity.class);
		intent.putExtra("item", allWayItem);
		intent.putExtra("order_type", "00");
		startActivityForResult(intent, 1);
	}

}

/*
 * Shows nearby routes in a NearbyWayFragment with two tabs: the user's own nearby routes,
 * newInstance(true), and city routes, newInstance(false). A tab tap moves the green underline to
 * that tab and puts a new fragment into llayout_way, whose arguments carry the current coordinates
 * and a page size of "10". The activity registers with EventBus so a FlagHolder event whose value
 * is true closes it. The static instance field points to the live activity until it is destroyed.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.fragment.NearbyWayFragment;
import com.brisavik.carpool.util.BaseActivity;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 附近的路线
 */
public class NearbyWayActivity extends BaseActivity {

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_search;
	
	@ViewInject(id = R.id.tv_my_nearby_way, click = "onClick")
	private TextView tv_my_way;
	@ViewInject(id = R.id.tv_city_way, click = "onClick")
	private TextView tv_city_way;
	
	private NearbyWayFragment nearbyWayFragment;
	/**
	 * Shared underline image whose bounds are half the screen width, so it spans one of the two
	 * tabs.
	 */
	Drawable draw;
	
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.llayout_way, fragment);
		Bundle bundle = new Bundle();
		bundle.putString("longitude", mApplication.getLongitude());
		bundle.putString("latitude", mApplication.getLatitude());
		bundle.putString("pageSize", "10");
		// Arguments are attached before commit, giving each new fragment the position read at the
		// moment of the tab switch.
		fragment.setArguments(bundle);
		transaction.commit();
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_nearby_way:
			tv_my_way.setCompoundDrawables(null, null, null, draw);
			tv_city_way.setCompoundDrawables(null, null, null, null);
			nearbyWayFragment = NearbyWayFragment.newInstance(true);
			showFragment(nearbyWayFragment);
			break;
		case R.id.tv_city_way:
			tv_my_way.setCompoundDrawables(null, null, null, null);
			tv_city_way.setCompoundDrawables(null, null, null, draw);
			
			nearbyWayFragment = NearbyWayFragment.newInstance(false);
			showFragment(nearbyWayFragment);
			break;
		case R.id.title_back:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_nearby_way);
		
		tv_title.setText("附近的路线");
		iv_search.setImageDrawable(null);
		
		draw = getResources().getDrawable(R.drawable.ic_line_green);
		draw.setBounds(0, 0, CarApplication.widthPixels / 2, draw.getMinimumHeight());
		tv_my_way.setCompoundDrawables(null, null, null, draw);
		nearbyWayFragment = NearbyWayFragment.newInstance(true);
		showFragment(nearbyWayFragment);
		// EventBus calls the method named "closeActivity" for each posted FlagHolder event.
		EventBus.getDefault().register(this, "closeActivity", FlagHolder.class);
	}
	public void closeActivity(FlagHolder holder){
		if(holder.getValue()){
			finish();
			EventBus.getDefault().unregister(this);
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The field is cleared only if it still points to this activity, so a newer screen's
		// reference is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	public static NearbyWayActivity instance = null;
}

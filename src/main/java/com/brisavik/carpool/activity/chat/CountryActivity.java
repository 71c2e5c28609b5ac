/*
 * Hosts the fellow-townsmen association screen in the same way as the club screen: onCreate sets
 * the title, hides the add icon, shows the create button and places a MyFellowFragment into
 * club_layout03. A click on back closes the screen, and a click on create opens
 * CreateCountrymenActivity.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.CreateCountrymenActivity;
import com.brisavik.carpool.engine.CountryAdapter;
import com.brisavik.carpool.fragment.find.MyFellowFragment;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 同乡会
 * 
 */
public class CountryActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.gv_image)
	private GridView gv_country;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_add;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_establish)
	private TextView iv_establish;
	private CountryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);
		tv_title.setText("同乡会");
		iv_add.setVisibility(View.GONE);
		iv_establish.setVisibility(View.VISIBLE);
		mAdapter = new CountryAdapter(mContext);
		// Because replace is used, a recreated activity swaps in a fresh fragment instead of
		// adding a second one.
		showFragment(MyFellowFragment.newInstance());
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.club_layout03, fragment);
		transaction.commit();
	}

	/**
	 * The ViewInject click attributes route clicks here; iv_more is hidden and has no case.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back:
			finish();
			break;
		case R.id.iv_establish:
			startActivity(new Intent(mContext, CreateCountrymenActivity.class));// 创建同乡会
			break;
		}
	}

}

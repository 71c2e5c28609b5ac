/*
 * Hosts the blacklist fragment under a fixed title. onCreate puts a new BlackListFragment into
 * main_layout, and any click on the back view closes the screen.
 */
package com.brisavik.carpool.activity.me;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.fragment.BlackListFragment;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class BlackListActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView back;

	private Fragment onfragment;

	/**
	 * Replaces whatever main_layout holds and keeps a reference in onfragment. commit schedules
	 * the change, so the fragment attaches after this call returns.
	 */
	private void showFragment(Fragment fragment) {
		onfragment = fragment;
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.main_layout, fragment);
		fragmentTransaction.commit();
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		title.setText("黑名单");
		showFragment(BlackListFragment.newInstance());

	}

}

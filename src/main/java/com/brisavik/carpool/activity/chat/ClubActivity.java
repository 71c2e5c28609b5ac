/*
 * Hosts the club screen: onCreate sets the title, hides the add icon, shows the create button and
 * places a MyClubFragment into club_layout02, and that fragment supplies the club list. A click on
 * back closes the screen, and a click on create opens CreateClubActivity.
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
import com.brisavik.carpool.activity.find.CreateClubActivity;
import com.brisavik.carpool.engine.MyClubAdapter;
import com.brisavik.carpool.fragment.find.MyClubFragment;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 俱乐部
 * 
 */
public class ClubActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.gv_image)
	private GridView gv_club;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_add;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_establish)
	private TextView iv_establish;
	private MyClubAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club);
		tv_title.setText("俱乐部");
		iv_add.setVisibility(View.GONE);
		iv_establish.setVisibility(View.VISIBLE);
		// This runs on every onCreate, and it uses replace rather than add, so a recreated
		// activity swaps in a fresh fragment instead of stacking a second one in the container.
		showFragment(MyClubFragment.newInstance());
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.club_layout02, fragment);
		transaction.commit();
	}

	/**
	 * The click attribute of the ViewInject annotations routes clicks here, so only views declared
	 * with click = "onClick" arrive. iv_more is hidden in onCreate and has no case, so its clicks
	 * would do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back:
			finish();
			break;
		case R.id.iv_establish:
			startActivity(new Intent(mContext, CreateClubActivity.class));// 创建俱乐部
			break;
		}
	}

}

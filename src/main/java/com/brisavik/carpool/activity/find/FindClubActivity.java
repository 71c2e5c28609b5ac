/*
 * Hosts a club list with three tabs. Each tab swaps a new HotClubFragment into club_layout, and
 * its "type" argument selects which listing it shows. onCreate opens on type "01" without calling
 * highlightTab, so the first underline state comes from the layout. Each tab tap shows its own
 * underline view, hides the other two, and replaces the fragment. The title buttons open
 * SerchActivity or ClubActivity.
 */
package com.brisavik.carpool.activity.find;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ClubActivity;
import com.brisavik.carpool.fragment.find.HotClubFragment;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class FindClubActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_search;

	@ViewInject(click = "onClick", id = R.id.iv_create)
	private ImageView iv_create;

	@ViewInject(click = "onClick", id = R.id.tv_recommend)
	private TextView tv_recommend;

	@ViewInject(click = "onClick", id = R.id.tv_hot_point)
	private TextView tv_hot_point;

	@ViewInject(click = "onClick", id = R.id.tv_near_club)
	private TextView tv_near_club;

	@ViewInject(id = R.id.view1)
	private TextView tv_line1;

	@ViewInject(id = R.id.view2)
	private TextView tv_line2;

	@ViewInject(id = R.id.view3)
	private TextView tv_line3;

	@ViewInject(id = R.id.view4)
	private TextView tv_line4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_club);

		HotClubFragment mHotClubFragment = HotClubFragment.newInstance();

		Bundle args = new Bundle();

		/**
		 * 01 热门推荐 02 热门圈子 03 附近圈子
		 */
		args.putString("type", "01");

		mHotClubFragment.setArguments(args);

		// No tab is highlighted here, so the underline views keep their layout-defined visibility
		// until the first tab tap.
		showFragment(mHotClubFragment);
	}

	/**
	 * replace drops the current fragment and no back-stack entry is added, so Back leaves the
	 * activity instead of returning to the previous tab. Every call installs a fresh instance,
	 * even for the tab already shown.
	 */
	private void showFragment(Fragment fragment) {

		FragmentManager fragmentManager = getFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.replace(R.id.club_layout, fragment);

		ft.commit();
	}

	/**
	 * The first view becomes visible and the other two become INVISIBLE rather than GONE, so they
	 * keep their space and the tab row does not shift.
	 */
	private void highlightTab(TextView tabTv1, TextView tabTv2, TextView tabTv3) {
		tabTv1.setVisibility(View.VISIBLE);
		tabTv2.setVisibility(View.INVISIBLE);
		tabTv3.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		case R.id.iv_more:
			startActivity(new Intent(mContext, SerchActivity.class));
			break;

		case R.id.iv_create:
			Intent intent = new Intent();
			intent.setClass(mContext, ClubActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_recommend:
			// The underline order matches the tab, and the same order is used below. For example,
			// tapping tv_hot_point shows tv_line2, hides tv_line1 and tv_line3, and loads a
			// fragment with type "02".
			highlightTab(tv_line1, tv_line2, tv_line3);
			HotClubFragment fragment = HotClubFragment.newInstance();

			Bundle args = new Bundle();

			/**
			 * 01 热门推荐 02 热门圈子 03 附近圈子
			 */
			args.putString("type", "01");

			fragment.setArguments(args);

			showFragment(fragment);
			break;

		case R.id.tv_hot_point:
			highlightTab(tv_line2, tv_line1, tv_line3);
			// fragment and args are declared in the tv_recommend case and reused here, because all
			// cases share one switch scope.
			fragment = HotClubFragment.newInstance();

			args = new Bundle();
			/**
			 * 01 热门推荐 02 热门圈子 03 附近圈子
			 */
			args.putString("type", "02");

			fragment.setArguments(args);

			showFragment(fragment);
			break;

		case R.id.tv_near_club:
			highlightTab(tv_line3, tv_line1, tv_line2);

			fragment = HotClubFragment.newInstance();

			args = new Bundle();
			/**
			 * 01 热门推荐 02 热门圈子 03 附近圈子
			 */
			args.putString("type", "03");

			fragment.setArguments(args);

			showFragment(fragment);

			break;

		default:
			break;
		}
	}
}

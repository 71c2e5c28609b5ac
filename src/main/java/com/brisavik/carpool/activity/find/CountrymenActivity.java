/*
 * Hosts a three-tab screen in which each tab loads a new HotOrNearFellowFragment into club_layout,
 * and the tabs differ only in the type code put into its arguments. Title-bar and tab clicks all
 * go through onClick, which the ViewInject annotations name by string. onCreate loads the first
 * tab's fragment so the container has content on entry.
 */
package com.brisavik.carpool.activity.find;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.CountryActivity;
import com.brisavik.carpool.fragment.find.HotOrNearFellowFragment;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class CountrymenActivity extends BaseActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;

	@ViewInject(id = R.id.iv_more, click = "onClick")
	private ImageView iv_search;

	@ViewInject(id = R.id.iv_create, click = "onClick")
	private ImageView iv_create;

	@ViewInject(id = R.id.tv_recommend, click = "onClick")
	private TextView tv_recommend;

	@ViewInject(id = R.id.tv_hot_point, click = "onClick")
	private TextView tv_hot_point;

	@ViewInject(id = R.id.tv_near_club, click = "onClick")
	private TextView tv_near_club;

	@ViewInject(id = R.id.view1)
	private TextView tv_line1;

	@ViewInject(id = R.id.view2)
	private TextView tv_line2;

	@ViewInject(id = R.id.view3)
	private TextView tv_line3;

	@ViewInject(id = R.id.view4)
	private TextView tv_line4;

	/**
	 * Uses replace without addToBackStack, so switching tabs drops the previous fragment and the
	 * back key leaves the activity instead of returning to an earlier tab.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.club_layout, fragment);
		transaction.commit();
	}

	// Shows the underline of the selected tab and hides the other two
	private void highlightTab(TextView highlighted, TextView defaultTo1,
			TextView defaultTo2) {
		highlighted.setVisibility(View.VISIBLE);
		defaultTo1.setVisibility(View.INVISIBLE);
		defaultTo2.setVisibility(View.INVISIBLE);
	}

	/**
	 * The click attributes of the ViewInject annotations bind this method by name, so it must stay
	 * public and keep this name and its View parameter.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// The iv_more view is held in the field iv_search; the search screen gets the string extra
		// type "02".
		case R.id.iv_more:
			Intent intent1 = new Intent(CountrymenActivity.this,
					SerchCountryActivity.class);
			intent1.putExtra("type", "02");
			startActivity(intent1);
			break;
		case R.id.iv_create:
			Intent intent = new Intent();
			intent.setClass(mContext, CountryActivity.class);
			startActivity(intent);
			break;
		// Each tab branch shows its own underline, then builds a new fragment with type "01", "02"
		// or "03". Clicking the current tab again still replaces it with a new instance.
		case R.id.tv_recommend:
			highlightTab(tv_line1, tv_line2, tv_line3);
			HotOrNearFellowFragment recommend = HotOrNearFellowFragment
					.newInstance();
			Bundle recommendBundle = new Bundle();
			recommendBundle.putString("type", "01");
			recommend.setArguments(recommendBundle);
			replaceFragment(recommend);
			break;
		case R.id.tv_hot_point:
			highlightTab(tv_line2, tv_line1, tv_line3);
			HotOrNearFellowFragment hotPoint = HotOrNearFellowFragment
					.newInstance();
			Bundle hotPointBundle = new Bundle();
			hotPointBundle.putString("type", "02");
			hotPoint.setArguments(hotPointBundle);
			replaceFragment(hotPoint);
			break;
		case R.id.tv_near_club:
			highlightTab(tv_line3, tv_line1, tv_line2);
			HotOrNearFellowFragment nearClub = HotOrNearFellowFragment
					.newInstance();
			Bundle nearClubBundle = new Bundle();
			nearClubBundle.putString("type", "03");
			nearClub.setArguments(nearClubBundle);
			replaceFragment(nearClub);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_club);
		tv_title.setText("同乡会");
		// Matches the tv_recommend branch but never calls highlightTab, so the underlines start as
		// the layout defines them.
		HotOrNearFellowFragment recommend = HotOrNearFellowFragment
				.newInstance();
		Bundle recommendBundle = new Bundle();
		recommendBundle.putString("type", "01");
		recommend.setArguments(recommendBundle);
		replaceFragment(recommend);
	}
}

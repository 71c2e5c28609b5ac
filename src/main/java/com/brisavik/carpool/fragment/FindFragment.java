package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.CountrymenActivity;
import com.brisavik.carpool.activity.find.FindClubActivity;
import com.brisavik.carpool.activity.find.FindfirendActivity01;
import com.brisavik.carpool.activity.find.NearPeopleActivity;
import com.brisavik.carpool.activity.find.ShowCarActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

public class FindFragment extends Fragment implements View.OnClickListener
{
	private RelativeLayout	friendsCircleLayout, nearPeopleLayout, clubLayout, associationLayout, carShowLayout;

	private static String	passFlag;

	private Context			context;

	private CarApplication app;

	private TextView numberText;

	private String unreadNum;

	public static FindFragment newInstance()
	{
		FindFragment findFragment = new FindFragment();
		return findFragment;
	}

	public void setUnreadNum(String unreadNum)
	{
		this.unreadNum = unreadNum;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		context = getActivity();

		friendsCircleLayout.setOnClickListener(this);
		nearPeopleLayout.setOnClickListener(this);
		clubLayout.setOnClickListener(this);
		associationLayout.setOnClickListener(this);
		carShowLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent it = new Intent();
		switch (v.getId())
		{
			// 朋友圈
			case R.id.find_friends_circle:
				it.setClass(context, FindfirendActivity01.class);
				it.putExtra("contact", passFlag);
				startActivity(it);
				break;
			// 附近的人
			case R.id.find_near_people:
				it.setClass(context, NearPeopleActivity.class);
				it.putExtra("type", 1);
				startActivity(it);
				break;

			// 展示车
			case R.id.find_car_show:
				it.setClass(context, ShowCarActivity.class);
				startActivity(it);
				break;

			// 俱乐部
			case R.id.find_club:
				it.setClass(context, FindClubActivity.class);
				startActivity(it);
				break;

			// 同乡会
			case R.id.find_association:
				it.setClass(context, CountrymenActivity.class);
				startActivity(it);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		app = CarApplication.getInstance();
		passFlag = app.getPassFlag();

		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_find_main, container, false);

		friendsCircleLayout = (RelativeLayout) rootView.findViewById(R.id.find_friends_circle);
		nearPeopleLayout = (RelativeLayout) rootView.findViewById(R.id.find_near_people);
		clubLayout = (RelativeLayout) rootView.findViewById(R.id.find_club);
		associationLayout = (RelativeLayout) rootView.findViewById(R.id.find_association);
		carShowLayout = (RelativeLayout) rootView.findViewById(R.id.find_car_show);
		numberText = (TextView) rootView.findViewById(R.id.textViewNum);

		if (!unreadNum.equals("0"))
		{
			numberText.setVisibility(View.VISIBLE);
			numberText.setText(unreadNum);
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(IMEvent event)
	{
		switch (event.getI())
		{
			case 17:
				int totalNum = event.getNum();
				if (totalNum > 0)
				{
					numberText.setVisibility(View.VISIBLE);
					numberText.setText("" + totalNum);
				} else
				{
					numberText.setVisibility(View.GONE);
					numberText.setText("" + totalNum);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}

/*
 * Lists clubs from the findClubList endpoint with type "04" in an XListView, with pull-to-refresh
 * and page-by-page loading. onCreateView sets up the adapter and listener and requests page 1;
 * onRefresh restarts at page 1, and onLoadMore asks for the next page. Each request shows a
 * spinner and sends its parameters through FinalHttp to NearClubCallBack, which holds this
 * fragment. stopRefreshing ends both list animations and stamps the refresh time.
 */
package com.brisavik.carpool.fragment.find;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.engine.ClubAdapter;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class NearClubFragment extends Fragment implements XListView.XListViewListener {

	View rootView;
	XListView listView;
	ProgressDialog progressDialog;

	private CarApplication app;

	ClubAdapter adapter;
	ArrayList<ClubItem> clubs = new ArrayList<ClubItem>();
	/**
	 * Last page requested; onRefresh resets it to 1 and onLoadMore raises it before each request.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	public void onRefresh() {
		// Resets paging and empties clubs so the page-1 reply replaces the old rows instead of
		// following them.
		pageIndex = 1;
		if (clubs != null && clubs.size() > 0) {
			clubs.clear();
		}
		loadClubs("04", "1", String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());
	}

	public void loadClubs(String type, String pageCount, String pageSize,
			String longitude, String latitude, String user_id) {
		// A new spinner dialog is created and shown for each request; "search" is always sent as
		// an empty string.
		progressDialog = BaseHelper.showSpinnerProgress(getActivity());
		progressDialog.show();
		AjaxParams p = new AjaxParams();
		p.put("type", type);
		p.put("pageCount", pageCount);
		p.put("pageSize", pageSize);
		p.put("longitude", longitude);
		p.put("latitude", latitude);
		p.put("user_id", user_id);
		p.put("search", "");
		FinalHttp client = new FinalHttp();
		client.post("http://api.rideshare.example/Carpool/appFind/findClubList.do",
				p, new NearClubCallBack(this));
	}

	@Override
	public void onLoadMore() {
		// Increments first, so after the initial load (page 1) the next request sends pageCount
		// "2", then "3", and so on.
		pageIndex += 1;
		loadClubs("04", String.valueOf(pageIndex), String.valueOf(pageSize),
				app.getLongitude(), app.getLatitude(), app.getUserId_2());
	}

	public void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 刷新时间
		String time = new SimpleDateFormat("HH:mm").format(new Date());

		listView.setRefreshTime(time);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = CarApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_near_club, container,
				false);
		listView = (XListView) rootView.findViewById(R.id.lv_club);
		// Pull-up paging starts disabled, so onLoadMore can't fire until something enables it
		// again.
		listView.setPullLoadEnable(false);
		adapter = new ClubAdapter(getActivity());
		listView.setAdapter(adapter);
		// The first request always uses type "04", page "1", and the 10-row pageSize.
		loadClubs("04", "1", String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());
		listView.setHeaderBackgroud(R.color.bg_grey);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new NearClubItemClickListener(this));
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}

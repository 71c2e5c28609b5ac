/*
 * Lists recommended clubs, request type "01", in an XListView that supports pull-to-refresh and
 * pull-to-load. currentPage holds the paging state. onRefresh clears clubs and requests page 1,
 * while onLoadMore advances the page and requests the next one. loadClubs posts the form
 * parameters through FinalHttp, and RecommendedClubCallBack appends the results, toggles load-more
 * and calls finishLoading.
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

public class RecommendedClubFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * The application singleton supplies the coordinates and user id sent with every request.
	 */
	private CarApplication app;
	XListView listView;
	ClubAdapter clubAdapter;
	/**
	 * This list is shared with RecommendedClubCallBack, which appends to it, and with the item
	 * click listener, which reads it at the row index minus one for the header.
	 */
	ArrayList<ClubItem> clubs = new ArrayList<ClubItem>();
	/**
	 * Starts at 1 because page 1 is requested when the view is created.
	 */
	private int currentPage = 1;
	/**
	 * RecommendedClubCallBack enables loading more only when a page has at least 10 rows, the same
	 * number as this size.
	 */
	private int pageSize = 10;
	ProgressDialog progressDialog;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = CarApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog is created before the first loadClubs call, because loadClubs shows it and
		// both callback paths dismiss it.
		progressDialog = BaseHelper.showSpinnerProgress(getActivity());
		rootView = inflater.inflate(R.layout.fragment_near_club, container,
				false);

		listView = (XListView) rootView.findViewById(R.id.lv_club);
		clubAdapter = new ClubAdapter(getActivity());
		listView.setAdapter(clubAdapter);

		listView.setHeaderBackgroud(R.color.bg_grey);
		// Loading more starts off; the callback turns it on once a full page has arrived.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

		loadClubs("01", "1", String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());

		listView.setOnItemClickListener(new RecommendedClubItemClickListener(
				this));

		return rootView;
	}

	/**
	 * Shows the progress dialog, then posts one page request. The callback does the rest, so the
	 * list changes only when the reply arrives.
	 */
	public void loadClubs(String type, String pageIndex, String pageSize,
			String longitude, String latitude, String user_id) {
		progressDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		// The page number is sent under the key "pageCount".
		params.put("pageCount", pageIndex);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("user_id", user_id);
		params.put("search", "");

		FinalHttp fh = new FinalHttp();
		String end_url = "http://api.example/Carpool/appFind/findClubList.do";
		fh.post(end_url, params, new RecommendedClubCallBack(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so the new number is sent; after the first page, this asks
		// for "2".
		currentPage++;
		loadClubs("01", String.valueOf(currentPage),
				String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Cleared before reloading because the callback only appends, so a refresh would otherwise
		// repeat every row.
		if (clubs != null && clubs.size() > 0) {
			clubs.clear();
		}
		loadClubs("01", "1", String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());
	}

	/**
	 * Stops both the refresh and load-more indicators whichever gesture started the load, then
	 * updates the list's refresh time label.
	 */
	public void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("");
		listView.setRefreshTime(format.format(new Date()));
	}

}

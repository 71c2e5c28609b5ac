/*
 * Shows a driver's route orders in a pull-to-refresh list, paging through the allDriverLineList
 * service. onCreateView creates the progress dialog and reads user_id and page_size from the
 * arguments, then initView sets up the list and posts the first request. A refresh resets page to
 * 1 and clears items, a load-more advances page, and each posts with the current page.
 * CarAllWayResponseHandler receives every reply, and updateState pushes items to the adapter and
 * sets the list's visibility and pull mode.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.engine.OrderListAdapter;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CarAllWayFragment extends Fragment implements XListView.XListViewListener {

	protected CarApplication app;
	PullToRefreshListView refreshListView;
	private ListView listView;
	boolean loading;
	Context context;
	PleaseDialogFragment dialog;
	private String userId;
	private String pageSize;
	OrderListAdapter adapter;

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	RefreshType refreshType = RefreshType.LOAD_MORE;

	private void initView(View view) {
		context = getActivity();
		app = CarApplication.getInstance();

		adapter = new OrderListAdapter(context);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_lists);

		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CarAllWayItemClickListener(CarAllWayFragment.this));
		requestList();
		refreshListView.setOnRefreshListener(new CarAllWayRefreshListener(CarAllWayFragment.this));
	}

	public static CarAllWayFragment newInstance() {

		return new CarAllWayFragment();
	}

	/**
	 * The page number is sent as pageCount. It starts at 1 and grows only through onLoadMore until
	 * a refresh or resetPage.
	 */
	int page = 1;
	/**
	 * This shared list is what the adapter shows; updateState passes it to the adapter.
	 */
	ArrayList<AllWayJsonItem.AllWayItem> items = new ArrayList<AllWayJsonItem.AllWayItem>();

	final void resetPage() {

		page = 1;
	}

	final void requestList() {
		// The dialog must already exist; onCreateView creates it before initView calls this.
		dialog.showDialog();
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		params.put("user_id", userId);
		params.put("pageCount", String.valueOf(page));
		// Falls back to "10" when no page_size argument was given.
		params.put("pageSize", pageSize != null ? pageSize : "10");
		client.post("http://api.carpool.example/Carpool/appCarpool/allDriverLineList.do", params, new CarAllWayResponseHandler(this));
	}

	@Override
	public void onRefresh() {
		// Clearing the list before the request means a refresh rebuilds it starting from page 1.
		items.clear();
		page = 1;
		requestList();
	}

	// 1: hide an empty list, 2: show with both pull modes, 3: empty list only pulls from start
	public void updateState(int state) {

		// The adapter gets the current items before the switch for every state, so an unknown
		// state changes only the data.
		adapter.setOrders(items);
		switch (state) {
			case 1:
				if (items.size() == 0) {
					refreshListView.setVisibility(View.GONE);
				}
				break;
			case 2:
				refreshListView.setVisibility(View.VISIBLE);
				refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

				break;
			case 3:
				if (items.size() == 0) {
					refreshListView.setVisibility(View.VISIBLE);
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// Incremented before posting; for example, from page 1 the next request asks for page 2.
		page++;
		requestList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_deal_way, null, true);
		// Created before initView because initView calls requestList, which shows the dialog at
		// once.
		dialog = PleaseDialogFragment.newInstance(getFragmentManager());
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("user_id");
			pageSize = bundle.getString("page_size");

		}
		initView(view);
		return view;
	}

}

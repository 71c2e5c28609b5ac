/*
 * Lists fellow groups from the server in a pull-to-refresh view for the category passed as the
 * "type" argument, and follows the same flow as the club list. onCreate reads the type and
 * registers with EventBus. onCreateView wires the adapter and listeners and requests the first
 * page, handing the reply to FellowResponseHandler with this fragment. setLoadState picks between
 * progress bar, list and network tip based on whether fellows holds rows. EventBus handlers locate
 * a fellow by fellow_id or by list position to update its join flag or drop it.
 */
package com.brisavik.carpool.fragment.find;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.FellowBean;
import com.brisavik.carpool.engine.ClubListAdapter2;
import com.brisavik.carpool.util.DeletePeopleEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvent;
import com.brisavik.carpool.util.UpdateJoinEvaEvents;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotOrNearFellowFragment extends Fragment {
	View rootView;
	PullToRefreshListView refreshList;
	private ListView listView;
	private TextView networkTipsView;
	private ProgressBar progressBar;
	CarApplication app;

	ClubListAdapter2 adapter;
	/**
	 * Rows the adapter draws after setFellows; the event handlers change this list in place, so
	 * positions in events must refer to its current order.
	 */
	List<FellowBean> fellows = new ArrayList<FellowBean>();
	int pageIndex = 1;
	int pageSize = 10;

	boolean loading;
	RefreshType refreshType = RefreshType.LOAD_MORE;
	String loadTime;
	String fellowType;

	public static HotOrNearFellowFragment newInstance() {
		HotOrNearFellowFragment fragment = new HotOrNearFellowFragment();
		return fragment;
	}
	final String formatNow(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = format.format(new Date(System.currentTimeMillis()));
		return now;
	}
	/**
	 * Events are matched against fellow_id even though the id is read via getClub_id. For judgment
	 * "01" every matching entry gets the new join flag; for "02" the first match is removed.
	 */
	public void getClub_id(UpdateJoinEvaEvents e) {
		if (e.getJudgment().equals("01")) {
			for (int i = 0; i < fellows.size(); i++) {
				if (fellows.get(i).fellow_id.equals(e.getClub_id())) {
					fellows.get(i).setIsJoin(e.getIsJoin());
				}
			}
		} else if (e.getJudgment().equals("02")) {
			for (int i = 0; i < fellows.size(); i++) {
				// Returns straight after remove because later indices have shifted by one. The
				// list is then redrawn, shown in BOTH mode, and any running refresh animation is
				// stopped.
				if (fellows.get(i).fellow_id.equals(e.getClub_id())) {
					fellows.remove(i);
					adapter.setFellows(fellows);
					adapter.notifyDataSetChanged();
					setLoadState(2);
					refreshList.onRefreshComplete();
					return;
				}
			}
		}
	}
	// 1: 加载中, 2: 加载成功, 3: 加载失败
	public void setLoadState(int state) {
		switch (state) {
		case 1:
			// While loading, the spinner replaces the list only when there is nothing to show yet;
			// existing rows stay visible during a reload.
			if(fellows.size()==0){
				refreshList.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);	
			}
			networkTipsView.setVisibility(View.GONE);
			break;
		case 2:
			networkTipsView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshList.setVisibility(View.VISIBLE);
			refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case 3:
			// A failed load over an empty list shows the tip and allows only pull-from-start, so a
			// pull down triggers a retry and pull-up paging is off until a later success sets BOTH
			// again.
			if(fellows.size()==0){
				refreshList.setVisibility(View.VISIBLE);
				refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				networkTipsView.setVisibility(View.VISIBLE);
			}
			progressBar.setVisibility(View.GONE);		
			break;
		}
	}

	/**
	 * Sets the loading state before the asynchronous post. Location, user id and paging values all
	 * go as strings; page 1 with size 10 is sent as "1" and "10".
	 */
	public void loadFellowList(String type, String pageCount, String pageSize,
			String longitude, String latitude, String user_id) {
		setLoadState(1);

		RequestParams rp = new RequestParams();
		rp.put("user_id", user_id);
		rp.put("type", type);
		rp.put("pageCount", pageCount);
		rp.put("pageSize", pageSize);
		rp.put("longitude", longitude);
		rp.put("latitude", latitude);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFind/findFellowList.do",
				rp, new FellowResponseHandler(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = CarApplication.getInstance();
		loadTime = formatNow();
		// Requires a Bundle with "type" to have been set on the fragment before it is created;
		// newInstance sets none.
		fellowType=getArguments().getString("type");
		EventBus.getDefault().register(this);
		// Subscribes getClub_id by name so UpdateJoinEvaEvents reach it alongside the onEvent
		// handlers registered just before.
		EventBus.getDefault().register(this, "getClub_id", UpdateJoinEvaEvents.class);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public enum RefreshType {
		REFRESH, LOAD_MORE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_find_refresh, container,
				false);
		refreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		listView = refreshList.getRefreshableView();
		adapter = new ClubListAdapter2(getActivity());
		listView.setAdapter(adapter);
		networkTipsView = (TextView) rootView.findViewById(R.id.networkTips);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// The initial load always requests page "1", with pageSize 10 and the coordinates and user
		// id kept by CarApplication.
		loadFellowList(fellowType, "1", String.valueOf(pageSize), app.getLongitude(),
				app.getLatitude(), app.getUserId_2());
		listView.setOnItemClickListener(new FellowItemClickListener(this));
		refreshList.setOnRefreshListener(new FellowRefreshListener(this));
		return rootView;
	}
	/**
	 * Drops the entry at the event's position index, redraws, and leaves the list in the loaded
	 * state with the refresh gesture finished.
	 */
	public void onEvent(DeletePeopleEvent event) {
		fellows.remove(event.getPosition());
		adapter.setFellows(fellows);
		adapter.notifyDataSetChanged();
		setLoadState(2);
		refreshList.onRefreshComplete();
	}
	public void onEvent(UpdateJoinEvaEvent event) {
		// Changes only the join flag of the entry at the given position, which Integer.valueOf
		// turns into a list index.
		fellows.get(Integer.valueOf(event.getPosition())).setIsJoin(event.getIsJoin());
	}
}

/*
 * Shows fellow groups the user created and those the user joined, in two lists on the
 * fragment_my_club layout with its titles replaced. onCreateView wires adapters and click
 * listeners and calls loadFellows, and MyFellowListHandler receives the reply with this fragment.
 * delete, reached from the swipe-dismiss and undo callbacks, posts a delete and hands the position
 * to MyFellowDeleteHandler. Row taps open ClubDetailActivity with the fellow's id and name and
 * type "02". Every UpdateCarEvent clears both lists and reloads.
 */
package com.brisavik.carpool.fragment.find;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.ClubDetailActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.MyFellowBean;
import com.brisavik.carpool.engine.FellowAdapter;
import com.brisavik.carpool.engine.FellowAdapter2;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyFellowFragment extends Fragment implements OnDismissCallback,
		ContextualUndoAdapter.DeleteItemCallback {
	View rootView;
	MyListView createdListView;
	FellowAdapter2 joinedAdapter;
	MyListView joinedListView;
	FellowAdapter createdAdapter;
	TextView createdTitle;
	TextView joinedTitle;
	ProgressDialog progressDialog;
	/**
	 * Stay alive across view recreation; the click listeners and delete index into them by row
	 * position.
	 */
	ArrayList<MyFellowBean> createdFellows = new ArrayList<MyFellowBean>();
	ArrayList<MyFellowBean> joinedFellows = new ArrayList<MyFellowBean>();
	private CarApplication app;

	public static MyFellowFragment newInstance() {
		MyFellowFragment fragment = new MyFellowFragment();
		return fragment;
	}

	// 获取我创建的和我加入的同乡会
	public void loadFellows(String userId, String pageIndex, String pageSize) {
		// Needs the progressDialog created in onCreateView; the request sends user_id only, and
		// pageIndex and pageSize go unused.
		progressDialog.show();
		RequestParams rp = new RequestParams();
		rp.put("user_id", userId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/selectFellow.do",
				rp, new MyFellowListHandler(this));
	};

	public void delete(int position) {
		progressDialog.show();
		// Reads the id from joinedFellows at this position and posts it as "de_id" with type "02";
		// MyFellowDeleteHandler keeps the position for the reply.
		String id = joinedFellows.get(position).fellow_id;
		RequestParams rp = new RequestParams();
		rp.put("de_id", id);
		rp.put("type", "02");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appPersonalFind/delete.do",
				rp, new MyFellowDeleteHandler(this, position));
	}

	@Override
	public void deleteItem(int position) {
		delete(position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		app = CarApplication.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the club layout: createdListView binds lv_club and joinedListView binds
		// lv_myclub, and both titles are overwritten with fellow-group text.
		rootView = inflater.inflate(R.layout.fragment_my_club, container, false);
		progressDialog = BaseHelper.showSpinnerProgress(getActivity());
		createdListView = (MyListView) rootView.findViewById(R.id.lv_club);
		createdTitle = (TextView) rootView.findViewById(R.id.tv_myclub);
		createdTitle.setText("我创建的同乡会");
		joinedTitle = (TextView) rootView.findViewById(R.id.tv_myjoin);
		joinedTitle.setText("我加入的同乡会");
		createdListView.setOnItemClickListener(new CreatedFellowClickListener());
		joinedListView = (MyListView) rootView.findViewById(R.id.lv_myclub);
		joinedListView.setOnItemClickListener(new JoinedFellowClickListener());
		joinedAdapter = new FellowAdapter2(getActivity());
		joinedListView.setAdapter(joinedAdapter);
		createdAdapter = new FellowAdapter(getActivity());
		createdListView.setAdapter(createdAdapter);
		// Unlike the club screen, the lists aren't cleared here before loading.
		loadFellows(app.getUserId_2(), "1", "10");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class JoinedFellowClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyFellowBean fellow = joinedFellows.get(position);
			Intent intent = new Intent();
			intent.putExtra("club_id", fellow.fellow_id);
			intent.putExtra("title", fellow.fellow_name);
			// Joined entries are opened with status "01" and created ones with "02"; type "02"
			// sets them apart from the clubs screen, which sends "01".
			intent.putExtra("type", "02");
			intent.putExtra("status", "01");
			intent.putExtra("isJoin", "01");
			intent.putExtra("position", String.valueOf(position));
			intent.putExtra("judgment", "02");
			intent.setClass(getActivity(), ClubDetailActivity.class);
			startActivity(intent);
		}

	}

	private class CreatedFellowClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyFellowBean fellow = createdFellows.get(position);
			Intent intent = new Intent();
			intent.putExtra("club_id", fellow.fellow_id);
			intent.putExtra("title", fellow.fellow_name);
			intent.putExtra("type", "02");
			intent.putExtra("status", "02");
			intent.putExtra("isJoin", "01");
			intent.putExtra("judgment", "02");
			intent.putExtra("position", String.valueOf(position));
			intent.setClass(getActivity(), ClubDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		// Each dismissed position, highest first, starts its own delete request.
		for (int position : reverseSortedPositions) {
			delete(position);
		}
	}

	public void onEvent(UpdateCarEvent event) {
		// Reacts to every UpdateCarEvent regardless of its name, emptying both lists before the
		// reload so old rows aren't kept.
		createdFellows.clear();
		joinedFellows.clear();
		loadFellows(app.getUserId_2(), "1", "10");
	}

}

/*
 * Shows two lists on one screen: clubs the user created (owned) and clubs the user joined, both
 * filled from a single request. onCreateView wires the adapters and click listeners, clears both
 * lists and calls loadClubs, and MyClubListHandler receives the reply with this fragment.
 * Swipe-dismiss and undo callbacks go through delete, which posts a delete for an owned club and
 * passes the position to MyClubDeleteHandler. Tapping a row opens ClubDetailActivity with the
 * club's id and name plus fixed code extras. An UpdateCarEvent whose name is "1" clears both lists
 * and reloads.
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
import com.brisavik.carpool.domain.MyClubBean;
import com.brisavik.carpool.engine.ClubListAdapter;
import com.brisavik.carpool.engine.MyClubAdapter2;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyClubFragment extends Fragment implements OnDismissCallback,
		ContextualUndoAdapter.DeleteItemCallback {
	View rootView;
	MyListView ownedListView;
	MyClubAdapter2 ownedAdapter;
	MyListView joinedListView;
	ClubListAdapter joinedAdapter;
	TextView ownedTitle;
	TextView joinedTitle;
	ProgressDialog progressDialog;
	/**
	 * Public so code outside the fragment can fill them; the click listeners and delete index into
	 * them by row position.
	 */
	public ArrayList<MyClubBean> ownedClubs = new ArrayList<MyClubBean>();
	public ArrayList<MyClubBean> joinedClubs = new ArrayList<MyClubBean>();
	private CarApplication app;

	public static MyClubFragment newInstance() {
		MyClubFragment fragment = new MyClubFragment();
		return fragment;
	}

	// 获取我创建的和我加入的俱乐部
	public void loadClubs(String userId, String pageIndex, String pageSize) {
		// progressDialog is created in onCreateView, so this must not run before the view exists.
		progressDialog.show();
		RequestParams rp = new RequestParams();
		// Only user_id goes into the request; the pageIndex and pageSize arguments don't reach it.
		rp.put("user_id", userId);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/selectClub.do",
				rp, new MyClubListHandler(this));
	};

	/**
	 * Looks up the club id by position in ownedClubs, so position must be a valid index there. The
	 * post carries that id as "de_id" with type "01", and the position is kept in
	 * MyClubDeleteHandler for the reply.
	 */
	public void delete(int position) {
		progressDialog.show();
		String id = ownedClubs.get(position).club_id;
		RequestParams rp = new RequestParams();
		rp.put("de_id", id);
		rp.put("type", "01");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appPersonalFind/delete.do",
				rp, new MyClubDeleteHandler(this, position));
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
		app = CarApplication.getInstance();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_club, container, false);
		// The spinner dialog is built once per view here and reused by loadClubs and delete.
		progressDialog = BaseHelper.showSpinnerProgress(getActivity());
		joinedListView = (MyListView) rootView.findViewById(R.id.lv_club);
		joinedListView.setOnItemClickListener(new JoinedClubClickListener());
		ownedListView = (MyListView) rootView.findViewById(R.id.lv_myclub);
		ownedTitle = (TextView) rootView.findViewById(R.id.tv_myclub);
		joinedTitle = (TextView) rootView.findViewById(R.id.tv_myjoin);
		ownedListView.setOnItemClickListener(new OwnedClubClickListener());
		ownedAdapter = new MyClubAdapter2(getActivity());
		ownedListView.setAdapter(ownedAdapter);
		joinedAdapter = new ClubListAdapter(getActivity());
		joinedListView.setAdapter(joinedAdapter);
		// Both lists are fields that outlive the view, so they are cleared before loading;
		// otherwise a recreated view would add the server rows again behind the old ones.
		ownedClubs.clear();
		joinedClubs.clear();
		loadClubs(app.getUserId_2(), "1", "10");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class JoinedClubClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions map straight onto joinedClubs, so its order must match what the
			// adapter shows.
			MyClubBean club = joinedClubs.get(position);
			Intent intent = new Intent();
			intent.putExtra("club_id", club.club_id);
			intent.putExtra("title", club.club_name);
			intent.putExtra("type", "01");
			// Joined clubs open with status "02" and owned clubs with "01"; the other extras are
			// the same fixed codes in both listeners.
			intent.putExtra("status", "02");
			intent.putExtra("isJoin", "01");
			intent.putExtra("position", String.valueOf(position));
			intent.putExtra("judgment", "02");
			intent.setClass(getActivity(), ClubDetailActivity.class);
			startActivity(intent);
		}

	}

	private class OwnedClubClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyClubBean club = ownedClubs.get(position);
			Intent intent = new Intent();
			intent.putExtra("club_id", club.club_id);
			intent.putExtra("title", club.club_name);
			intent.putExtra("type", "01");
			intent.putExtra("status", "01");
			intent.putExtra("isJoin", "01");
			intent.putExtra("position", String.valueOf(position));
			intent.putExtra("judgment", "02");
			intent.setClass(getActivity(), ClubDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

		// Positions arrive in descending order and each becomes its own asynchronous delete
		// request.
		for (int position : reverseSortedPositions) {
			delete(position);
		}
	}

	public void onEvent(UpdateCarEvent event) {
		// Only the name "1" triggers a reload: both lists are cleared first so the reply replaces
		// them rather than adding to them.
		if ("1".equals(event.getCarName())) {
			ownedClubs.clear();
			joinedClubs.clear();
			loadClubs(app.getUserId_2(), "1", "10");
		}
	}

}

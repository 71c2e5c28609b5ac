/*
 * Shows a searchable club list. onCreate binds a ClubAdapter to the XListView, turns
 * pull-to-load-more off, and hands this activity to separate item-click and text-change listener
 * classes. Every request goes through loadClubs, which shows the dialog and posts the query; a new
 * SerchClubResponseHandler receives each reply. Pull-to-refresh empties clubs and asks for page 1,
 * and load-more asks for the next page. finishListRefresh stops both list indicators.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ClubItem;
import com.brisavik.carpool.engine.ClubAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 俱乐部搜索页面
 */
public class SerchActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.serch_edi) private EditText serchEidtext;
	@ViewInject(id = R.id.serch_listview) private XListView xlListView;
	@ViewInject(click = "onClick", id = R.id.tv_back) private TextView back;//后退

	/**
	 * Page number advanced only by onLoadMore.
	 */
	private int pageNow = 1;
	/**
	 * Rows per page; sent as pageSize, not as the page number.
	 */
	int pageCount = 10;
	ClubAdapter adapter;
	/**
	 * Shared with the handler and listener classes; onRefresh empties it before reloading.
	 */
	ArrayList<ClubItem> clubs = new ArrayList<ClubItem>();
	/**
	 * Holds the handler of the most recent request, replaced on each loadClubs call.
	 */
	SerchClubResponseHandler loading;

	@Override
	public void onRefresh() {
		if (clubs != null && clubs.size() > 0) {
			clubs.clear();
		}
		// Passes "1" as the page number and an empty search string.
		loadClubs(
			"04",
			"1", 
			pageCount + "", 
			mApplication.getLongitude(),
			mApplication.getLatitude(), 
			mApplication.getUserId_2(), "");
	}

	/**
	 * The parameter named pageCount is the page number to fetch, and pageSize is the row count.
	 */
	public void loadClubs(String appType, String pageCount, String pageSize,
			String longitude, String latitude, String userId, String search) {
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("type", appType);
		params.put("pageCount", pageCount);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("user_id", userId);
		params.put("search", search);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appFind/findClubList.do", params,
				loading = new SerchClubResponseHandler(SerchActivity.this));
	}

	@Override
	public void onLoadMore() {
		// After the first load, pageNow goes from 1 to 2, so page 2 is requested.
		pageNow += 1;

		loadClubs(
			"04", 
			pageNow + "",
			pageCount + "", 
			mApplication.getLongitude(),
			mApplication.getLatitude(), 
			mApplication.getUserId_2(),
			"");
	}

	// 结束列表的更新
	public void finishListRefresh() {
		xlListView.stopRefresh();
		xlListView.stopLoadMore();
		// The refresh time is shown as hour:minute, for example 14:05.
		xlListView.setRefreshTime(new SimpleDateFormat("HH:mm")
				.format(new Date()));
	}

	// 后退
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serch);
		adapter = new ClubAdapter(this);
		xlListView.setAdapter(adapter);
		xlListView.setPullLoadEnable(false);
		xlListView.setOnItemClickListener(new SerchClubItemClickListener(SerchActivity.this));
		serchEidtext.addTextChangedListener(new SerchClubTextWatcher(SerchActivity.this));
	}
}

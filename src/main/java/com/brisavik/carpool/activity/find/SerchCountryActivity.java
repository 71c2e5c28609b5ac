/*
 * Searches member (fellow) records. onCreate binds a ClubListAdapter2 to the XListView, turns
 * pull-to-load-more off, and passes this activity to separate item-click and text-change listener
 * classes. loadFellows shows the dialog and posts the query, and a new CountryClubResponseHandler
 * handles each reply. Refresh empties the clubs list and asks for page 1, and load-more asks for
 * the next page. finishListRefresh stops both list indicators and stamps the current time.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FellowBean;
import com.brisavik.carpool.engine.ClubListAdapter2;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 寻找会员
 */
public class SerchCountryActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.serch_edi) private EditText serchEidtext;
	@ViewInject(click = "onClick", id = R.id.tv_back) private TextView back;//返回
	@ViewInject(id = R.id.serch_listview) XListView lv_club;
	
	/**
	 * Page counter; only onLoadMore changes it.
	 */
	private int pageNow = 1;
	/**
	 * Page size, sent as pageSize.
	 */
	int pageCount = 10;
	ClubListAdapter2 adapter;
	/**
	 * Member rows shared with the handler and listeners; cleared on refresh before the new
	 * request.
	 */
	List<FellowBean> clubs = new ArrayList<FellowBean>();
	/**
	 * Keeps the handler created by the latest loadFellows call.
	 */
	CountryClubResponseHandler loading;

	@Override
	public void onRefresh() {
		if (clubs != null && clubs.size() > 0) {
			clubs.clear();
		}
		// Requests the first page with an empty search term.
		loadFellows(
			"04", 
			"1",
			pageCount + "", 
			mApplication.getLongitude(),
			mApplication.getLatitude(), 
			mApplication.getUserId_2(), "");
	}

	/**
	 * screenMode is sent as type, pageCount is the page number, and pageSize is the rows per page.
	 */
	public void loadFellows(String screenMode, String pageCount, String pageSize, 
			String longitude, String latitude, String userId, String search) {
		// The dialog is shown before the asynchronous post returns.
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("type", screenMode);
		params.put("pageCount", pageCount);
		params.put("pageSize", pageSize);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("search", search);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appFind/findFellowList.do", params,
			loading = new CountryClubResponseHandler(SerchCountryActivity.this));
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before requesting, for example from 3 to 4.
		pageNow += 1;
		loadFellows(
			"04",
			pageNow + "", 
			pageCount + "",
			mApplication.getLongitude(), 
			mApplication.getLatitude(),
			mApplication.getUserId_2(), "");
	}

	public void finishListRefresh() {
		lv_club.stopRefresh();
		lv_club.stopLoadMore();
		// Stops both indicators and shows the refresh time as hour:minute.
		lv_club.setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	// 监听器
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
		adapter = new ClubListAdapter2(this);
		lv_club.setAdapter(adapter);
		// Pull-to-load-more is off after creation, so onLoadMore runs only if something re-enables
		// it.
		lv_club.setPullLoadEnable(false);
		lv_club.setOnItemClickListener(new SerchCountryItemClickListener(SerchCountryActivity.this));//ListView的条目监听事件
		serchEidtext.addTextChangedListener(new SerchCountryTextWatcher(SerchCountryActivity.this));//EditText的监听事件
	}
}

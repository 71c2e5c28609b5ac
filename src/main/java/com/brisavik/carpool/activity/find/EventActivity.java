/*
 * Lists a club's events in a pull-to-refresh list and reloads the first page every time the screen
 * resumes. loadActivities posts the club id and paging values, with EventListResponseHandler
 * receiving this activity. updateViewState switches between the list, the progress bar and the
 * network tip based on how many items lists holds. The header button opens CreateEventActivity for
 * this club, but it is only shown to the user whose id matches the "user_id" extra.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.ActiviesBean;
import com.brisavik.carpool.engine.ActivityListAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class EventActivity extends BaseActivity {

	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	private ListView actualListView;

	ActivityListAdapter adapter;

	private final static int LOADING = 1;
	private final static int LOADING_COMPLETED = 2;
	private final static int LOADING_FAILED = 3;
	private final static int NORMAL = 4;

	String lastItemTime;
	String club_id;

	boolean pullFromUser;
	RefreshType mRefreshType = RefreshType.LOAD_MORE;
	/**
	 * updateViewState checks its size to tell a first load from a reload; onResume empties it
	 * before each load.
	 */
	List<ActiviesBean> lists = new ArrayList<ActiviesBean>();
	int pageCouut = 1;
	private String user_id;

	public enum RefreshType {
		REFRESH, LOAD_MORE
	}

	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;

	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;

	/**
	 * Formats the current moment with the default time zone and a 24-hour "yyyy-MM-dd HH:mm:ss"
	 * pattern.
	 */
	final String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());

		String time = sdf.format(date);

		return time;
	}

	/**
	 * LOADING hides the list behind the progress bar only when no items are held, so a reload over
	 * existing items keeps the list visible. LOADING_COMPLETED shows the list and allows pulling
	 * from both ends. LOADING_FAILED with an empty list shows the list, allows only
	 * pull-from-start for a retry, and shows the tip; with items it just hides the progress bar.
	 * Any other value changes nothing.
	 */
	public void updateViewState(int state) {
		switch (state) {
		case LOADING:
			if (lists.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}

			networkTips.setVisibility(View.GONE);

			break;
		case LOADING_COMPLETED:

			networkTips.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mPullRefreshListView.setMode(Mode.BOTH);

			break;
		case LOADING_FAILED:
			if (lists.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			progressbar.setVisibility(View.GONE);

			break;

		}

	}

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView ic_back;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView ic_more;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	/**
	 * The page values are passed as strings; onResume asks for page "1" with size "10".
	 */
	public void loadActivities(String organize_id, String pageCount, String pageSize) {

		// Called before the post, so the progress state is already set when the response handler
		// runs.
		updateViewState(LOADING);

		RequestParams params = new RequestParams();

		params.put("organize_id", organize_id);

		params.put("pageCount", pageCount);

		params.put("pageSize", pageSize);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.rideshare.example/Carpool/appPersonalFind/userActivitiesList.do", params,
				new EventListResponseHandler(this));

	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			// The club id travels as the "id" extra, which CreateEventActivity sends as
			// organize_id.
			intent.putExtra("id", club_id);

			intent.setClass(this, CreateEventActivity.class);
			startActivity(intent);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);

		club_id = getIntent().getStringExtra("id");

		user_id = getIntent().getStringExtra("user_id");

		tv_title.setText("活动");

		actualListView = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView.setMode(Mode.BOTH);

		// "".equals accepts null, and the explicit null check guards user_id.equals below. The
		// icon shows only when user_id is non-null and non-empty, club_id is not empty, and
		// user_id equals mApplication.getUserId_2(); in every other case it is hidden.
		if (!"".equals(user_id) && !"".equals(club_id) && user_id != null) {

			if (user_id.equals(mApplication.getUserId_2())) {
				ic_more.setImageResource(R.drawable.ic_create);
			} else {
				ic_more.setVisibility(View.GONE);
			}

		} else {
			ic_more.setVisibility(View.GONE);

		}

		adapter = new ActivityListAdapter(this);

		actualListView.setAdapter(adapter);

		// The item click and refresh listeners both get this activity so they can act on its list
		// and loader.
		actualListView.setOnItemClickListener(new EventItemClickListener(this));

		mPullRefreshListView.setOnRefreshListener(new EventRefreshListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the list first makes updateViewState(LOADING) treat the reload as empty and
		// show the progress bar. Coming back from CreateEventActivity also runs this path.
		if (lists != null && lists.size() > 0) {
			lists.clear();
		}

		loadActivities(club_id, "1", "10");
	}

}

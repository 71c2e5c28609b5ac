/*
 * Shows a club's welfare entries in a pull-to-refresh list, requesting them from the server
 * through loadWelfares and a WelfareListHandler. showLoadingState switches between the spinner,
 * the list and the network tips, depending on whether any rows are already held in list. Each
 * return to the screen through onResume clears the rows and requests the first page again, so
 * entries added through AddWelfareActivity are fetched on return. The create button is shown only
 * when the passed user id matches the logged-in user's id.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.WelfareBean;
import com.brisavik.carpool.engine.WelfareAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MemberWelfareActivity extends BaseActivity {
	private static final int LOADING = 1;
	private static final int LOADING_COMPLETED = 2;
	private static final int LOADING_FAILED = 3;
	private static final int NORMAL = 4;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_create;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
    @ViewInject(id = R.id.networkTips)
    private TextView networkTips;
    @ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;
    @ViewInject(id = R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    WelfareAdapter adapter;
    private ListView actualListView;
    boolean pullFromUser;
	String lastItemTime;
    RefreshType mRefreshType = RefreshType.LOAD_MORE;
    List<WelfareBean> list = new ArrayList<WelfareBean>();
    int pageCount = 1;
	/**
	 * Formats the current time with the default locale and time zone in the "yyyy-MM-dd HH:mm:ss"
	 * pattern.
	 */
	final String formatCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				System.currentTimeMillis()));
	}
	public enum RefreshType {
        REFRESH, LOAD_MORE
    }
	/**
	 * LOADING swaps the list for the spinner only when no rows are held, so existing rows stay
	 * visible during a refresh. On failure with no rows, the list is shown in PULL_FROM_START mode
	 * beside the network tips, so a pull from the top can start another load. LOADING_COMPLETED
	 * restores BOTH.
	 */
	public void showLoadingState(int state) {
        switch (state) {
            case LOADING:
                if (list.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                }
                networkTips.setVisibility(View.GONE);
                break;
            case LOADING_COMPLETED:
                networkTips.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            case LOADING_FAILED:
            	if(list.size() == 0) {
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                networkTips.setVisibility(View.VISIBLE);
            	}
                progressbar.setVisibility(View.GONE);
                break;
        }
    }
	
	/**
	 * The third argument is sent as pageSize, so the call in onResume asks for page 1 with 10
	 * entries.
	 */
	public void loadWelfares(String organize_id,String pageCount,String type) {
    	showLoadingState(LOADING);
    	RequestParams params = new RequestParams();
		params.put("organize_id", organize_id);
		params.put("pageCount", pageCount);
		params.put("pageSize", type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appPersonalFind/userWelfaresList.do", params, new WelfareListHandler(this));
	}
	String club_id;
	private String user_id;
	/**
	 * The create icon is hidden when either id is empty or user_id is missing. The null check
	 * comes before user_id.equals, so a missing extra never reaches that call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_welfare);
		tv_title.setText("成员福利");
		club_id = getIntent().getStringExtra("id");
		user_id = getIntent().getStringExtra("user_id");
		if("".equals(user_id) || "".equals(club_id) || user_id == null) {
			iv_create.setVisibility(View.GONE);
		} else if(user_id.equals(mApplication.getUserId_2())) {
			iv_create.setImageResource(R.drawable.ic_create);
			iv_create.setPadding(0, 0, 10, 0);
		} else {
			iv_create.setVisibility(View.GONE);
		}
		adapter = new WelfareAdapter(this);
		actualListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new WelfareItemClickListener(this));
        mPullRefreshListView.setOnRefreshListener(new WelfareRefreshListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are cleared before each reload, so showLoadingState(LOADING) sees an empty list and
		// shows the spinner.
		if(list != null && list.size() >0) {
			list.clear();
		}
		loadWelfares(club_id,"1","10");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Opens AddWelfareActivity for this club. onCreate leaves iv_more visible only when the
		// passed user id matches the logged-in user.
		case R.id.iv_more:
			Intent intent = new Intent();
			intent.setClass(mContext, AddWelfareActivity.class);
			intent.putExtra("id", club_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

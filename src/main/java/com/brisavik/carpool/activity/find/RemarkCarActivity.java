/*
 * Shows a paged list of album entries for the album id passed in the intent, with a comment box
 * below it. onCreate reads the intent extras, titles the page with "description", attaches
 * ShowAlbumAdapter to the shared items list and requests page 1. The pull-to-refresh listener and
 * the response handlers each receive this activity. loadAlbumPage, addComment and updatePeakState
 * each post a request and hand the reply to a separate handler class. setLoadState chooses between
 * the progress bar, the list and the network tip, depending on whether items is empty.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.domain.ShowAlbumBean;
import com.brisavik.carpool.engine.ShowAlbumAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RemarkCarActivity extends BaseActivity {

	/**
	 * 页面状态:<br>
	 * <lu><li>可加载</li> <li>加载完成</li> <li>加载出错</li> <li>普通(非加载)状态</li> </lu>
	 */
	private static final int LOADING = 1, LOADING_COMPLETED = 2,
			LOADING_FAILED = 3, NORMAL = 4;
	@ViewInject(id = R.id.lv_remark)
	PullToRefreshListView mPullRefreshListView;
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView title_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.networkTips)
	private TextView networkTips;
	@ViewInject(id = R.id.progressBar)
	private ProgressBar progressbar;
	ShowAlbumAdapter adapter;
	Animation animation;
	boolean pullFromUser;
	RefreshType mRefreshType = RefreshType.LOAD_MORE;
	/**
	 * The list shared with ShowAlbumAdapter; whether it is empty decides what setLoadState shows.
	 */
	List<ShowAlbumBean> items = new ArrayList<ShowAlbumBean>();
	String id, isOpen;
	private String description;
	/**
	 * position comes from the intent extra and defaults to 0; pageNow starts at 1.
	 */
	int position, pageNow = 1;
	ListView actualListView;
	ShowAlbumBean clickBean;
	@ViewInject(id = R.id.btn_tiezi_send, click = "onClick")
	private Button btn_tiezi_send;
	@ViewInject(id = R.id.edi_tiezi)
	EditText edi_tiezi;
	@ViewInject(id = R.id.include_tiezi)
	private RelativeLayout include_tiezi;
	private String car_brand;
	private String topic;
	private String nickname;
	private String path;
	private String user_id;

	public static enum RefreshType {
		REFRESH, LOAD_MORE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_car);
		// The "id" extra is the album id, used both for paging and as album_id on new comments.
		id = getIntent().getStringExtra("id");
		description = getIntent().getStringExtra("description");
		tv_title.setText(description);
		isOpen = getIntent().getStringExtra("isOpen");
		position = getIntent().getIntExtra("position", 0);
		topic = getIntent().getStringExtra("topic");
		car_brand = getIntent().getStringExtra("car_brand");
		nickname = getIntent().getStringExtra("nickname");
		path = getIntent().getStringExtra("path");
		user_id = getIntent().getStringExtra("user_id");
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setMode(Mode.BOTH);
		clickBean = new ShowAlbumBean();
		animation = AnimationUtils.loadAnimation(this, R.anim.ding);
		adapter = new ShowAlbumAdapter(RemarkCarActivity.this, items);
		actualListView.setAdapter(adapter);
		// The first page is requested with the literal "1", not with pageNow.
		loadAlbumPage(id, "1");
		mPullRefreshListView.setOnRefreshListener(new RemarkCarPullRefreshListener(this));
	}

	/**
	 * 更新赞数据
	 * 
	 * @param clickBean2
	 * @param string
	 * @param position
	 * @param tv_complain_time
	 * @param tv_compalin_num
	 * @param tv_oppose
	 */
	public void updatePeakState(ShowAlbumBean clickBean2, String string,
			int position, TextView tv_complain_time, TextView tv_compalin_num,
			TextView tv_oppose) {
		// A loading dialog is shown before the request. The handler receives the type string, the
		// bean, its position and the three text views to act on the reply.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		// evaluation_id is read from the bean, so clickBean2 must not be null.
		params.put("evaluation_id", clickBean2.evaluation_id);
		params.put("type", string);
		AsyncHttpClient myClient = new AsyncHttpClient();
		myClient.post("http://api.ridehub.example/Carpool/appPeak/peakUpdate.do", params,
				new PraiseResponseHandler3(this, string, clickBean2, position,
						tv_complain_time, tv_compalin_num, tv_oppose));
	}

	/**
	 * 发帖提交评论
	 * 
	 * @param content
	 */
	public void addComment(String content) {
		// Callers are expected to pass non-empty text; onClick checks for this before calling.
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", id);
		params.put("content", content);
		AsyncHttpClient myClient = new AsyncHttpClient();
		myClient.post("http://api.ridehub.example/Carpool/appFind/carAlbumEvalAdd.do", params,
				new RemarkCarResponseHandler(this));
	}

	/**
	 * NORMAL has no case. Only a load into an empty list hides the list behind the progress bar,
	 * and a failure on an empty list leaves the list in pull-from-start mode with the network tip
	 * showing.
	 */
	public void setLoadState(int state) {
		switch (state) {
		case LOADING:
			// 如果是首次加载
			if (items.size() == 0) {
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
			// 列表为空时, 显示网络错误提示
			if (items.size() == 0) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			progressbar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 车型车友圈专辑列表数据获取
	 * 
	 * @param user_album_id
	 * 
	 * @param pageCount
	 */
	public void loadAlbumPage(String user_album_id, String pageCount) {
		setLoadState(LOADING);
		RequestParams params = new RequestParams();
		params.put("user_album_id", user_album_id);
		params.put("pageCount", pageCount);
		// Ten entries per page; pageCount is the page number as text.
		params.put("pageSize", 10 + "");
		params.put("user_id", mApplication.getUserId_2());
		AsyncHttpClient myClient = new AsyncHttpClient();
		// The reply goes to ShowAlbumResponseHandler, which is given this activity.
		myClient.post("http://api.ridehub.example/Carpool/appPersonalFind/carAlbumT.do", params,
				new ShowAlbumResponseHandler(this));
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.iv_my_chat_head: // 查看用户
			// Opens the contact page for the user_id intent extra.
			intent = new Intent(this, ContactDetailActivity.class);
			intent.putExtra("id", user_id);
			startActivity(intent);
			break;
		case R.id.btn_tiezi_send:
			String content = edi_tiezi.getText().toString();
			// Empty text shows a toast and sends nothing; text of only spaces is still sent,
			// because isEmpty checks only the length.
			if (TextUtils.isEmpty(content)) {
				BaseHelper.shortToast(this, "评论不可为空");
			} else {
				addComment(content);
			}
			break;
		default:
			break;
		}
	}
}

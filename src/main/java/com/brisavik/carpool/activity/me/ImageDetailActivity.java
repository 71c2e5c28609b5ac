/*
 * Shows the photos of one album entry in a swipeable pager, together with its title, caption,
 * praise count and comment count. onCreate reads the photo item, the circle item and the flags
 * from the intent, builds the views and subscribes two named methods to EventBus; onResume posts a
 * picture-info request on every return to the foreground. The praise button asks the server to
 * flip the current state, and the comment button opens PhotoDetails with the circle item. The
 * UpdateCarEvaEvent and UpdateCarPraiseEvent handlers keep circleItem's evaluation and praise
 * lists and the shown counts in step, and tapping a photo shows or hides both bars.
 */
package com.brisavik.carpool.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.PhotoDetails;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyPhotoChildItem;
import com.brisavik.carpool.fragment.PleaseDialogFragment;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.UpdateCarEvaEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 相册详情界面
 */

public class ImageDetailActivity extends FragmentActivity implements
		View.OnClickListener, ImageDetailFragment.PhotoClickListener {

	protected CarApplication app;
	String praiseFlag;
	String praiseType;
	/** 显示图片详情的view */
	private ViewPager pager;

	/** 用于显示PhotoView图片总数量和当前位置的textView */
	TextView pageSizeView;
	/**
	 * 存放图片URL的List
	 */
	private List<FriendCirclePicItem> picList;

	/**
	 * PhotoView适配器
	 */
	private ImageDetailPagerAdapter pagerAdapter;

	private ImageView backView, commentView;

	private RelativeLayout actionLayout, titleLayout;

	TextView statusView, praiseText, infoView;
	TextView evaluationText, titleView;
	private TextView contentView;

	private String title;
	private String imagePath;
	private String nickname;
	private String type;
	ImageView praiseView;

	MyPhotoChildItem photoItem;

	int praiseCount;
	int commentNum;

	String countText;

	/** 翻页监听器 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(this);

	HashSet<String> clickedSet = new HashSet<String>();

	/** 图片数量 */
	int picCount;

	FriendCircleDao circleDao;
	FriendCircleItem circleItem;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
	 * older instance being destroyed cannot wipe out a newer one.
	 */
	public static ImageDetailActivity instance = null;
	Context context;

	private PleaseDialogFragment loadingDialog = PleaseDialogFragment
			.newInstance(getFragmentManager());

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.image_detail_pager);
		// The "key" extra must hold a MyPhotoChildItem; its piclist feeds the pager, and its
		// praise and evaluation strings fill the counters.
		photoItem = (MyPhotoChildItem) getIntent().getSerializableExtra("key");

		picList = photoItem.piclist;
		circleItem = (FriendCircleItem) getIntent().getSerializableExtra(
				"childItem");
		context = this;
		circleDao = new FriendCircleDao(context);
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		praiseFlag = getIntent().getStringExtra("isPraise");
		imagePath = getIntent().getStringExtra("path");
		nickname = getIntent().getStringExtra("nickname");
		position = getIntent().getIntExtra("position", 0);
		countText = getIntent().getStringExtra("num");
		// "num" is optional and commentNum stays 0 when it is absent; a value that is present but
		// not numeric makes parseInt throw.
		if (countText != null)
			commentNum = Integer.parseInt(countText);

		initViews();

		// EventBus calls the named methods by reflection: myupdateCount for UpdateCarEvaEvent and
		// detailUpdateNum for UpdateCarPraiseEvent. The single unregister in onDestroy removes
		// both subscriptions.
		EventBus.getDefault().register(this, "myupdateCount",
				UpdateCarEvaEvent.class);
		EventBus.getDefault().register(this, "detailUpdateNum",
				UpdateCarPraiseEvent.class);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on each resume, for example after returning from PhotoDetails, so the picture
		// data is fetched again every time.
		loadPictures();
	}

	int position;
	private void initViews() {

		backView = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		praiseView = (ImageView) findViewById(R.id.tv_mesg_praise);

		commentView = (ImageView) findViewById(R.id.tv_mesg_comment);
		contentView = (TextView) findViewById(R.id.tv_mesg_content);
		pageSizeView = (TextView) findViewById(R.id.tv_image_page_size);
		actionLayout = (RelativeLayout) findViewById(R.id.rl_action_option);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		praiseText = (TextView) findViewById(R.id.tv_mesg1);
		evaluationText = (TextView) findViewById(R.id.tv_mesg2);
		praiseText.setText(photoItem.praise);
		evaluationText.setText(photoItem.evaluation);
		pager = (ViewPager) findViewById(R.id.pager);

		// The page count is fixed here; getCount returns this stored value, so later changes to
		// picList do not change the number of pages.
		picCount = picList.size();
		pagerAdapter = new ImageDetailPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);

		if (title != null && !"".equals(title)) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.my_photo_str);
		}

		backView.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		if (BaseHelper.isNull(photoItem.title)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setText(photoItem.title);
		}

		// praiseFlag must not be null. "01" is the state that detailUpdateNum reaches after adding
		// the current user's praise, and it shows the ic_car_remark2 icon.
		if (praiseFlag.equals("01")) {

			praiseView.setImageResource(R.drawable.ic_car_remark2);

		} else {

			praiseView.setImageResource(R.drawable.ic_car_remark1);

		}
		app = CarApplication.getInstance();

		// photoItem.praise must be a numeric string, or parseInt throws.
		praiseCount = Integer.parseInt(photoItem.praise);
	}

	/** 用于适配ViewPage的适配器 */
	class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
		final ImageDetailActivity activity = ImageDetailActivity.this;

		public ImageDetailPagerAdapter(FragmentManager fm) {
			super(fm);
			// Starts the counter at the first page, so three pictures show "1/3".
			pageSizeView.setText(new StringBuffer().append(1).append("/")
					.append(picCount));
		}

		@Override
		public int getCount() {
			return picCount;
		}

		/** 需要显示的图片 */
		@Override
		public Fragment getItem(int position) {
			// The inline listener lives only as long as this fragment object. Fragments rebuilt
			// from saved state fall back to the activity's own onPhotoClick.
			return ImageDetailFragment.newInstance(
					photoItem.piclist.get(position).getPath(),
					new ImageDetailFragment.PhotoClickListener() {
						@Override
						public void onPhotoClick() {
							toggleActionBar();
						}
					});
		}

		/** 删除Item时释放资源 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ImageDetailFragment) object).releaseImage();
			// The fragment drops its drawable first, so the bitmap of a page scrolled out of range
			// can be reclaimed.
			super.destroyItem(container, position, object);
		}

	}

	/** 页面恢复后重建的图片页没有监听器，点击交给这里 */
	public void onPhotoClick() {
		toggleActionBar();
	}

	final void toggleActionBar() {
		// Both bars take the state of actionLayout, so they always appear and disappear together.
		if (actionLayout.getVisibility() == View.GONE) {
			actionLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			actionLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends praiseType, which onClick has set to the opposite of the current state. album_type is
	 * always "01", and FriendCirclePraiseHandler receives the reply.
	 */
	private void updatePraise() {
		final RequestParams params = new RequestParams();
		params.put("user_id", app.getCurrentUserId());
		params.put("album_id", photoItem.album_id);
		params.put("album_type", "01");
		params.put("type", praiseType);

		final AsyncHttpClient client = new AsyncHttpClient();

		client.post("http://api.rideshare.example/Carpool/appFind/updatePraise.do", params,
				new FriendCirclePraiseHandler(this));
	}

	public void loadPictures() {
		RequestParams param = new RequestParams();

		// A type of "01" asks for the car album; any other value, null included, uses the user
		// album id.
		if ("01".equals(type)) {

			param.put("car_album_id", photoItem.car_album_id);
		} else {

			param.put("user_album_id", photoItem.album_id);
		}
		param.put("user_id", app.getCurrentUserId());
		new AsyncHttpClient().post(
				"http://api.rideshare.example/Carpool/appPersonal/personalSeePic.do", param,
				new ImageDetailInfoHandler(this));
	}

	public void myupdateCount(final UpdateCarEvaEvent event) {
		// A true flag appends the new evaluation; an empty list is replaced by a new one-item
		// list. A false flag removes the first entry with the same evaluation_id.
		if (event.getFlag()) {

			if (circleItem.getElist().size() > 0) {
				circleItem.getElist().add(event.getEva());
			} else {
				List<FriendCircleEvaluationItem> lstLst = new ArrayList<FriendCircleEvaluationItem>();
				lstLst.add(event.getEva());
				circleItem.setElist(lstLst);
			}

		} else {
			for (FriendCircleEvaluationItem item : circleItem.getElist()) {
				if (item.getEvaluation_id().equals(
						event.getEva().getEvaluation_id())) {
					// The break directly after remove is needed, because continuing the for-each
					// over the changed list would throw ConcurrentModificationException.
					circleItem.getElist().remove(item);
					break;
				}
			}
		}
		// The count shown is the list size after the change, for example 4 entries plus one added
		// shows "5".
		evaluationText
				.setText(circleItem.getElist().size() + "");
	}

	public void detailUpdateNum(final UpdateCarPraiseEvent event) {

		System.out.println("=================" + circleItem.getFlist().size());
		// "02" withdraws the current user's praise and removes that user's first entry from the
		// praise list. "01" marks it as given and appends a new entry with the user's id and
		// nickname.
		if (event.getFlag().equals("02")) {
			praiseView.setImageResource(R.drawable.ic_car_remark1);
			praiseFlag = "02";

			for (FriendCirclePraiseItem item : circleItem.getFlist()) {
				if (app.getCurrentUserId().equals(item.getUser_id())) {
					circleItem.getFlist().remove(item);
					break;
				}
			}

		} else if (event.getFlag().equals("01")) {

			praiseView.setImageResource(R.drawable.ic_car_remark2);
			praiseFlag = "01";

			FriendCirclePraiseItem praiseItem = new FriendCirclePraiseItem();
			praiseItem.setUser_id(app.getCurrentUserId());
			praiseItem.setNickname(app.getNickname());
			if (circleItem.getFlist().size() > 0) {

				circleItem.getFlist().add(praiseItem);
			} else {

				List<FriendCirclePraiseItem> plist = new ArrayList<FriendCirclePraiseItem>();
				plist.add(praiseItem);
				circleItem.setFlist(plist);
			}
		}
		// The shown number comes from the event rather than from the list size, and is stored in
		// commentNum.
		commentNum = event.getNum();
		praiseText.setText(String.valueOf(commentNum));
		System.out.println("=================" + circleItem.getFlist().size());

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.title_back:
			finish();
			break;
		case R.id.tv_mesg_comment:
			intent = new Intent(context, PhotoDetails.class);
			// position is the intent's "position" extra.
			intent.putExtra("data", circleItem);
			intent.putExtra("position", position);
			startActivity(intent);
			break;
		case R.id.tv_mesg_praise:
			// The request asks for the opposite state: a flag of "02" sends "01", and any other
			// value sends "02". praiseFlag itself changes only when an UpdateCarPraiseEvent
			// arrives.
			if (praiseFlag.equals("02")) {
				praiseType = "01";
			} else {
				praiseType = "02";
			}
			clickedSet.clear();
			updatePraise();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows one show-car album from the "data" extra as a swipeable photo pager with a page counter,
 * title and description. The viewer can like or unlike it, report it, open the owner's profile or
 * download the visible photo. onPageSelected keeps downUrl and pid pointed at the current picture,
 * and the download button reads downUrl. A like tap posts the toggled state to the praise endpoint
 * through CarPraiseResponseHandler; the icon and isPraise change when an UpdateCarPraiseEvent for
 * this album's id reaches updateNum through EventBus. onDestroy unregisters the two EventBus
 * subscriptions made in onCreate.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.dao.ShowCarDao;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.domain.ShowCarDetailItem;
import com.brisavik.carpool.engine.ViewPagerAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.ShowCarUpdateEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoView;

public class CarContentActivity extends BaseActivity implements OnPageChangeListener{
	
	@ViewInject(id=R.id.viewpager)
	private ViewPager mPager;
	@ViewInject(id=R.id.car_introduce)
	private TextView car_introduce;
	@ViewInject(click="onClick",id=R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click="onClick",id=R.id.iv_download)
	private ImageView iv_download;
	@ViewInject(click="onClick",id=R.id.iv_collect)
	private ImageView iv_collect;
	@ViewInject(click="onClick",id=R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(click="onClick",id=R.id.user_head)
	private CircleImageView user_head;
	@ViewInject(id=R.id.show_car_name)
	private TextView tv_car_name;
	@ViewInject(id=R.id.show_car_num)
	private TextView tv_car_num;
	@ViewInject(id=R.id.ll_viewpager)
	private LinearLayout ll_viewpager;
	@ViewInject(click="onClick",id=R.id.im_remark)
	ImageView im_remark;
	String id;
	private String pid;
	String isPraise;
	private String downUrl;
	FinalBitmap finalBitMap=null;
	private String user_id;
	private String car_logo;
	private String nickname;
	private String types;
	private String idiograph;
	private String sex;
	private String praise;
	private String path;
	private String type;
	String topraise;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> views;
	List<FriendCirclePicItem> imgs;
	private int count;
	MyShowCarItem items;
	private ShowCarDetailItem item;
	private String num;
	private String verifyfriend;
	private String description;
	private String come_no;
	int perNum;
	int position;
	private ContactDao contactDB;
	ShowCarDao showCarDao;
	int nowCount=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_content);
		showCarDao = new ShowCarDao(mContext);
		views = new ArrayList<View>();
		pagerAdapter = new ViewPagerAdapter(views,mContext);
		iv_share.setVisibility(View.GONE);
		id = getIntent().getStringExtra("id");
		path = getIntent().getStringExtra("path");
		user_id = getIntent().getStringExtra("user_id");
		isPraise = getIntent().getStringExtra("isPraise");
		car_logo = getIntent().getStringExtra("car_logo");
		come_no = getIntent().getStringExtra("come_no");
		idiograph = getIntent().getStringExtra("idiograph");
		nickname = getIntent().getStringExtra("nickname");
		sex = getIntent().getStringExtra("sex");
		types = getIntent().getStringExtra("type");
		verifyfriend=getIntent().getStringExtra("isVerification");
		// updatePraiseIcon calls equals on the flag, so the "isPraise" extra must be present. "01"
		// shows the liked icon and any other value shows the unliked one.
		updatePraiseIcon(isPraise);
		description = getIntent().getStringExtra("description");
		position = getIntent().getIntExtra("position", 0);
		num = getIntent().getStringExtra("num");
		// When the album belongs to the viewer, the avatar is hidden, and with it the tap that
		// opens the owner's profile.
		boolean me = getIntent().getBooleanExtra("me", false);
		if (Boolean.valueOf(me)) {
			user_head.setVisibility(View.GONE);
		}
		// perNum is parsed only when "num" is supplied; a non-numeric value throws
		// NumberFormatException.
		if (num!=null) {
			perNum=  Integer.parseInt(num);
		}
		items = (MyShowCarItem) getIntent().getSerializableExtra("data");
		bindCar(items);
		// Subscribes the methods updateCount and updateNum by name for these two event types;
		// onDestroy unregisters both.
		EventBus.getDefault().register(this, "updateCount", ShowCarUpdateEvent.class);
		EventBus.getDefault().register(this, "updateNum", UpdateCarPraiseEvent.class);
	}
	private void bindCar(MyShowCarItem item) {
		// The album needs at least one picture: the counter starts at "1/size", and the first
		// picture gives the initial download URL and pid.
		imgs = item.getPiclist();
		tv_car_num.setText("1"+"/"+imgs.size());
		downUrl = imgs.get(0).getPath();
		pid = imgs.get(0).getPid();
		praise = item.getIsPraise();
		PhotoLoader.displayImage(path, user_head, R.drawable.ic_chat_head);
		if ("0".equals(praise)) {
		}
		tv_car_name.setText(item.getTopic());
		car_introduce.setText(item.getDescription());
		populatePager(imgs);
	}
	/**
	 * Builds one PhotoView per picture in order, so pager page i shows imgs index i, which
	 * onPageSelected relies on.
	 */
	private void populatePager(List<FriendCirclePicItem> imgs) {
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for(int i=0;i<imgs.size();i++){
			PhotoView view = new PhotoView(this);
			PhotoLoader.displayImage(imgs.get(i).getPath(), view, R.drawable.ic_stub);
			view.setScaleType(ScaleType.FIT_CENTER);
			view.setLayoutParams(params);
			views.add(view);
		}
		// views was handed to pagerAdapter in onCreate, so the pages added above are already in
		// the adapter when it is attached here.
		mPager.setAdapter(pagerAdapter);
		mPager.setOnPageChangeListener(this);
	
	}
	/**
	 * topraise must already be set by the like tap in onClick. album_type is always "02" for this
	 * screen.
	 */
	public void updatePraise(){
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("album_id", id);
		params.put("album_type", "02");
		params.put("type", topraise);
		new AsyncHttpClient().post("http://api.carpool.example/Carpool/appFind/updatePraise.do", params, new CarPraiseResponseHandler(this));
	}
	/**
	 * 根据点赞状态切换图标
	 * 
	 * @param flag
	 */
	public void updatePraiseIcon(String flag) {
		if (flag.equals("01")) {
			im_remark.setImageResource(R.drawable.ic_car_remark2);
		} else {
			im_remark.setImageResource(R.drawable.ic_car_remark1);
		}
	}
	
	public void onClick(View view){
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.im_remark:
			// Asks for the opposite state: "01" when isPraise is "02", otherwise "02". isPraise
			// itself changes only in updateNum.
			if(isPraise.equals("02")){
				topraise="01";
			}else{
				topraise="02";
			}
			updatePraise();
			break;
		case R.id.user_head:
			mApplication.goToDetail(mContext, come_no, user_id);
			break;
		case R.id.iv_collect:
			intent.setClass(mContext, ReportActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("user_id", user_id);
			intent.putExtra("num", "04");
			startActivity(intent);
			break;
		case R.id.iv_download:
			if (!"".equals(downUrl)) {
				// Keeps everything from the last slash on, slash included, so a URL ending in
				// "/a/b.jpg" gives "/b.jpg", which is appended directly to AppPaths.imagesDir.
				String fileName=downUrl.substring(downUrl.lastIndexOf("/"),downUrl.length());
				String path=AppPaths.imagesDir+fileName;
				File file=new File(path);
				// An existing file of the same name is deleted first so the download writes a
				// fresh copy; CarContentFileCallBack receives the outcome.
				if(file.exists()){
					file.delete();
				}
				FinalHttp fh=new FinalHttp();  
			    fh.download(downUrl,path,new CarContentFileCallBack(this));  
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int index) {
		// Page counts are 1-based for display, so index 0 of three pages shows "1/3".
		tv_car_num.setText((index+1)+"/"+pagerAdapter.getCount());
		downUrl = imgs.get(index).getPath();
		pid = imgs.get(index).getPid();
	}
	public void updateCount(ShowCarUpdateEvent event){
		// Recomputes from count on every event instead of adding up, so events carrying 2 and then
		// 3 leave nowCount at count plus 3.
		nowCount = count+event.getCount();
	}
	public void updateNum(UpdateCarPraiseEvent event){
		// Events for other albums are ignored. Flag "02" shows the unliked icon and "01" the liked
		// one, and any other flag changes nothing.
		if (event.getId().equals(id)) {
			if (event.getFlag().equals("02")) {
				im_remark.setImageResource(R.drawable.ic_car_remark1);
				isPraise="02";
				perNum=event.getNum();
			}else if (event.getFlag().equals("01")) {
				im_remark.setImageResource(R.drawable.ic_car_remark2);
				isPraise="01";
				perNum=event.getNum();
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

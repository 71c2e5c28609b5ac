/*
 * Shows a paged list of carpool partners near the user, with a drop-down filter panel for two
 * category lists and pull-to-refresh paging. onCreate wires the views, registers for car-selection
 * events and calls loadNearPeople, which posts the current page, sex and car filters plus the
 * user's location to one of two endpoints chosen by the "type" intent extra. contentList is the
 * shared data behind NearPeopleAdapter, and updateLoadingState switches between spinner, list and
 * network tip depending on whether that list is empty. The filter panel is opened and closed
 * through toggleCategoryView, which both the filter headers and the back key go through.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.NearPeopleItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.GetCarIdsEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 顺路的人
 */
public class NearPeopleActivity extends BaseActivity {
	
	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView title_back;
	
	@ViewInject(id = R.id.iv_more)
	private ImageView iv_more;
	
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id = R.id.lv_category)
	private ListView lv_category;
	
	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	
	@ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;
	
	@ViewInject(id = R.id.networkTips)
    private TextView networkTips;
	
	@ViewInject(id = R.id.ll_category, click = "onClick")
	private LinearLayout ll_category;
	
	@ViewInject(id = R.id.tv_open_sex, click = "onClick")
	TextView tv_open_sex;
	
	@ViewInject(id = R.id.tv_limited_models, click = "onClick")
	TextView tv_limited_models;
	
	

	/**
	 * True while the filter panel ll_category is shown; toggleCategoryView is the only place that
	 * flips it.
	 */
	private boolean categoryViewFlag;
	private Drawable ic_arrow_down;
	private Drawable ic_arrow_up;
	private String[] category_one_array;
	private String[] category_two_array;
	
	
	/**
	 * Shared with the refresh listener and response handler to tell a pull-down refresh from a
	 * load of the next page.
	 */
	public enum RefreshType {REFRESH, LOAD_MORE}
	RefreshType mRefreshType = RefreshType.LOAD_MORE;
	
	CategoryAdapter mCategoryAdapter;
	
	/**
	 * Request code checked in onActivityResult; a result with this code may remove the row at
	 * intent_position.
	 */
	private final int IS_DELETE_CODE = 0;
	
	// 选中的类别
	int select_category_one;
	/**
	 * Selected row indexes in the two category lists; CategoryAdapter highlights the row whose
	 * position matches the index for its list type.
	 */
	int select_category_two;
	String sex;
	String car_id,mCarId;
	private ContactDao contactDB;

	/** 正在加载 */
	private static final int LOADING = 1;
	/** 加载完成 */
	private static final int LOADING_COMPLETED = 2;
	/** 加载失败 */
	private static final int LOADING_FAILED = 3;
	/** 正常 */
	private static final int NORMAL = 4;
	private ListView actualListView;
	private String lastItemTime;
	
	int intent_position;
	/**
	 * Server page number sent as "pageCount"; it starts at 1 and resetPage puts it back to 1.
	 */
	int page_now = 1;
	ArrayList<NearPeopleItem> contentList = new ArrayList<NearPeopleItem>();
	NearPeopleAdapter mAdapter;
	/**
	 * The filter header whose colour and arrow are switched when the panel opens or closes.
	 */
	private TextView SelectNow;
	boolean pullFromUser;

	private void initDrawablesAndContactDao() {
		ic_arrow_down = getResources().getDrawable(R.drawable.ic_arrow_down);
		ic_arrow_up = getResources().getDrawable(R.drawable.ic_arrow_up);
		// setCompoundDrawables needs explicit bounds, so each arrow is sized to its intrinsic
		// minimum before use.
		ic_arrow_down.setBounds(0, 0, ic_arrow_down.getMinimumWidth(), ic_arrow_down.getMinimumHeight());
		ic_arrow_up.setBounds(0, 0, ic_arrow_up.getMinimumWidth(), ic_arrow_up.getMinimumHeight());
		
		contactDB = new ContactDao(this);
	}
	
	/**
     * 点击筛选栏
     */
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.title_back:
    		finish();
    		break;
    	case R.id.tv_open_sex:
			// The header is only recorded while the panel is closed, so a click while it is open
			// restores the header that opened it rather than the one just tapped.
			if (!categoryViewFlag) {
				SelectNow = tv_open_sex;
			}
			showCategory(category_one_array, "01");
			break;
		case R.id.tv_limited_models:
			if (!categoryViewFlag) {
				SelectNow = tv_limited_models;
			}
			showCategory(category_two_array, "02");
			break;
		case R.id.ll_category:
			toggleCategoryView(false);
			break;
		default:
			break;
		}
    }
    
    private void showCategory(String[] categories, String type) {
		// Opens the panel if it was closed (returns false) and only then installs a fresh adapter;
		// if it was open, this click just closes it.
		boolean ret = toggleCategoryView(false);
		if (!ret) {
			mCategoryAdapter = new CategoryAdapter();
			mCategoryAdapter.setCategories(categories, type);
			lv_category.setAdapter(mCategoryAdapter);
		}
	}
    
	/**
	 * Returns true only when it closed an open panel. With the panel closed it opens it and
	 * returns false, unless isBackAction is set, in which case it does nothing and also returns
	 * false so the caller can finish the activity.
	 */
	boolean toggleCategoryView(boolean isBackAction) {
		boolean canceled = true;
		if (categoryViewFlag) {
			SelectNow.setTextColor(getResources().getColor(R.color.text_color_black));
			SelectNow.setCompoundDrawables(null, null, ic_arrow_down, null);
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.to_up_s);
			ll_category.startAnimation(anim);
			ll_category.setVisibility(View.GONE);
			categoryViewFlag = false;
		} else if(!isBackAction){
			SelectNow.setTextColor(getResources().getColor(R.color.text_color_blue));
			SelectNow.setCompoundDrawables(null, null, ic_arrow_up, null);
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.to_down_s);
			ll_category.startAnimation(anim);
			ll_category.setVisibility(View.VISIBLE);
			categoryViewFlag = true;
			canceled = false;
		} else {
			canceled = false;
		}
		return canceled;
	}
	
	
	/**
	 * Page reset used when the list is reloaded from the start.
	 */
	final void resetPage(){
		page_now = 1;
	}
	
	// 获取附近拼友接口的数据
	final void loadNearPeople(){
		updateLoadingState(LOADING);
		RequestParams params = new RequestParams();
		// Each request asks for 10 rows of page page_now; CheckUtil.checkValue is applied to the
		// optional sex and car filters before they are sent.
		params.put("user_id", mApplication.getUserId_2());
		params.put("pageCount", String.valueOf(page_now));
		params.put("pageSize", "10");
		params.put("sex", CheckUtil.checkValue(sex));
		params.put("car_id", CheckUtil.checkValue(car_id));
		
		String httpJsonUrl ;
		// Type 1 sends plain latitude/longitude to the nearby-friends endpoint; any other value
		// sends them as start_latitude/start_longitude to the route-based endpoint.
		if(getIntent().getIntExtra("type", 0) == 1){
			params.put("latitude", mApplication.getLatitude());
			params.put("longitude", mApplication.getLongitude());
			httpJsonUrl = "https://api.carpool.example/Carpool/appFind/nearFriends.do";
			
		}else{
			params.put("start_latitude", mApplication.getLatitude());
			params.put("start_longitude", mApplication.getLongitude());
			httpJsonUrl = "https://api.carpool.example/Carpool/appCarpool/nearLineFriends.do";
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The reply is handled asynchronously by NearPeopleResponseHandler, which gets this
		// activity as its argument.
		client.post(httpJsonUrl, params, new NearPeopleResponseHandler(NearPeopleActivity.this));
		
	}


	/**
     * 更新当前加载数据的状态
     * @param loading
     */
    public void updateLoadingState(int loading){
    	switch (loading) {
		case LOADING:
			// The spinner replaces the list only on the first load; when rows already exist they
			// stay visible while another page loads.
			if (contentList.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			}
			networkTips.setVisibility(View.GONE);
			break;
			
		case LOADING_COMPLETED:
			// 加载完毕，显示加载数据和刷新
			progressbar.setVisibility(View.GONE);
			networkTips.setVisibility(View.GONE);
	        mPullRefreshListView.setVisibility(View.VISIBLE);
	        // BOTH lets the user pull down to refresh and pull up to fetch the next page.
	        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LOADING_FAILED:
			
			progressbar.setVisibility(View.GONE);
			// A failure with no rows shows the network tip and allows only pull-from-start, so the
			// user can retry; a failure with rows keeps the list as it was.
			if(contentList.size() == 0){
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				networkTips.setVisibility(View.VISIBLE);
			}
			
			break;
		case NORMAL:
			break;
		default:
			break;
		}
    }
    
	/**
	 * Adapter for the drop-down filter list; categoryType "01" or "02" selects which array and
	 * which selected index it uses.
	 */
	class CategoryAdapter extends BaseAdapter {

		private String[] categories;
		public String categoryType;
		private ColorStateList selectedColor = getResources().getColorStateList(R.color.text_color_blue);
		
		public void setCategories(String[] categories, String categoryType) {
			// The array is copied one slot longer with "═" appended, so 3 categories give
			// getCount() of 4.
			this.categories = new String[categories.length + 1];
			System.arraycopy(categories, 0, this.categories, 0, categories.length);
			this.categories[categories.length] = "═";
			this.categoryType = categoryType;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.length;
		}

		@Override
		public Object getItem(int position) {
			return categories[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			CategoryViewHolder holder = null;
			if(view == null) {
				view = inflater.inflate(R.layout.item_category, null);
				holder = new CategoryViewHolder();
				holder.selectFlagView = view.findViewById(R.id.v_select_flg);
				holder.nameView = (TextView) view.findViewById(R.id.tv_category_name);
				view.setTag(holder);
			} else {
				holder = (CategoryViewHolder) view.getTag();
			}
			
			String category = getItem(position).toString();
			final TextView cateNameView = holder.nameView;
			if ("01".equals(categoryType)) {
				if(position == select_category_one) {
					holder.selectFlagView.setVisibility(View.VISIBLE);
					cateNameView.setTextColor(selectedColor);
				} else {
					holder.selectFlagView.setVisibility(View.INVISIBLE);
					cateNameView.setTextColor(Color.BLACK);
				}
			} else {
				if(position == select_category_two) {
					holder.selectFlagView.setVisibility(View.VISIBLE);
					cateNameView.setTextColor(selectedColor);
				} else {
					holder.selectFlagView.setVisibility(View.INVISIBLE);
					cateNameView.setTextColor(Color.BLACK);
				}
			}
			cateNameView.setText(category);
			
			// The appended "═" row gets its height limits removed so it is not held to the row's
			// minimum height.
			if ("═".equals(category)) {
				cateNameView.setMinHeight(0);
				cateNameView.setMaxHeight(Integer.MAX_VALUE);
			}
			return view;
		}
	}
	
	
	/**
	 * 删除联系人后，返回选择删除的联系人，刷新数据
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Only RESULT_OK results are handled, and only for IS_DELETE_CODE with a true "type"
    	// extra.
    	if (RESULT_OK == resultCode) {
    		switch (requestCode) {
    		case IS_DELETE_CODE:
    			if (intent != null) {
    				boolean is_delete = intent.getBooleanExtra("type", false);
    				if (is_delete) {
    					// Removes by index, so intent_position must still point at the row that
    					// was opened.
    					contentList.remove(intent_position);
    					mAdapter.notifyDataSetChanged();
    				}
    			}
    		}
    	}
    }
    
    // 选择车辆
	public void getCarName(GetCarIdsEvent carIds) {
		String car_ids = carIds.getCarIds();
			if (contentList.size() > 0) {
				contentList.clear();
			}
		car_id = car_ids;
			loadNearPeople();
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_near_people);
		
		// The title follows the same "type" extra that loadNearPeople uses to choose its endpoint.
		if (getIntent().getIntExtra("type", 0) == 1) 
			tv_title.setText(R.string.find_near_people_title);
		else 
			tv_title.setText("附近的拼友");
		iv_more.setVisibility(View.GONE);
		
		initDrawablesAndContactDao();
		
		
		mCarId = mApplication.getShareValue("car_id_info");
		
		// Registered by method name "getCarName" for GetCarIdsEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this,"getCarName", GetCarIdsEvent.class);
		
		
		category_one_array = getResources().getStringArray(R.array.category_one_array);
		category_two_array = getResources().getStringArray(R.array.category_two_array);
		
		lv_category.setOnItemClickListener(new FilterItemClickListener(this));
		
		actualListView = mPullRefreshListView.getRefreshableView();
		
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// 列表设置适配器
		mAdapter = new NearPeopleAdapter();
		// The adapter is attached before the first load so results can be shown as soon as
		// contentList is filled.
		actualListView.setAdapter(mAdapter);
		
		// 列表项点击回调
		actualListView.setOnItemClickListener(new NearPeopleItemClickListener(NearPeopleActivity.this));
		
		// First page load; the refresh listener set below handles later pulls.
		loadNearPeople();
		
		mPullRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
	}

	
	
	/**
	 * 附近拼友列表适配器
	 *
	 */
	class NearPeopleAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return contentList == null ? 0 :contentList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return contentList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.lv_item_near_carpool_friend, null);
				holder = new ViewHolder2();
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.carLogoImage = (ImageView) convertView.findViewById(R.id.icon_car);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_friend_name);
				holder.sexImage = (ImageView) convertView.findViewById(R.id.tv_sex);
				holder.distanceText = (TextView) convertView.findViewById(R.id.tv_friend_distance);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2) convertView.getTag();
			}
			
			NearPeopleItem item = (NearPeopleItem) getItem(position);
			
			PhotoLoader.displayImage(item.path, holder.headImage, R.drawable.ic_chat_head);
			
			// The car logo is shown only for a non-blank value; null, empty or spaces hide it.
			if(item.car_logo!=null && !"".equals(item.car_logo.trim()) && !item.car_logo.equals(" ")){
				holder.carLogoImage.setVisibility(View.VISIBLE);
				mApplication.displayPicture(holder.carLogoImage, item.car_logo);
			}else{
				holder.carLogoImage.setVisibility(View.GONE);
			}
			
			holder.nameText.setText(item.nickname);
			
			// Sex code "00" gets the male icon; any other value gets the female icon.
			if(item.sex.equals("00")){
				holder.sexImage.setImageResource(R.drawable.ic_male);
			}else{
				holder.sexImage.setImageResource(R.drawable.ic_female);
			}
			
			// Distances starting with "0." are read as under one kilometre and turned into metre
			// buckets. For example "0.15" gives 150, which is at least 100 but below 200, so the
			// label reads "200米以内"; "0.8" gives 800 and falls to "1000米以内".
			if(item.distance.startsWith("0.")){
				
				double distance = Double.parseDouble(item.distance);
				double mDistance = distance * 1000;
				if(mDistance<100){
					holder.distanceText.setText("100米以内");
				}else if(mDistance<200){
					holder.distanceText.setText("200米以内");
				}else if(mDistance<500){
					holder.distanceText.setText("500米以内");
				}else{
					holder.distanceText.setText("1000米以内");
				}
			}else{
				// Other values are reparsed as a double and shown in kilometres, so "2.5" becomes
				// "2.5公里" and "3" becomes "3.0公里".
				holder.distanceText.setText(Double.parseDouble(item.distance) + "公里");
			}
			
			return convertView;
		}
	}
	
	/**
	 * 
	 * 适配器item选项的复用
	 */
	
	static class ViewHolder2{
		ImageView headImage;
		ImageView carLogoImage;
		ImageView sexImage;
		TextView nameText;
		TextView distanceText;
	}
	
	static class CategoryViewHolder {
		View selectFlagView;
		TextView nameView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the EventBus registration in onCreate, so getCarName is not called after the
		// activity is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open filter panel; the activity finishes only when nothing was
			// closed.
			boolean ret = toggleCategoryView(true);
			if (!ret) {
				finish();
			}
		}
		return false;
	}

}

/*
 * Lets the user pick a place by typing, from stored history, or on a map. onCreate loads the
 * user's past places from OldPlaceSearchDao into lv_old_place and attaches PlaceSearchTextWatcher
 * to the input field. onResume makes sure a SuggestionSearch exists with this activity as its
 * listener. onGetSuggestionResult swaps the history views for lv_search_name when there are hits,
 * and swaps them back when no result arrives. Taps go to PoiCitySelectListener for suggestions and
 * to PlaceSelectClickListener for history rows, and the type read from the launching intent is
 * passed on to BaiDuActivity.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.map.BaiDuActivity;
import com.brisavik.carpool.dao.OldPlaceSearchDao;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.domain.PoiItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChoosePlaceActivity extends BaseActivity implements OnGetSuggestionResultListener{
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.et_search_name)
	private EditText et_name;
	@ViewInject(click = "onClick", id = R.id.delete)
	Button delete;
	@ViewInject(id = R.id.lv_old_place)
	ListView lv_old_place;
	@ViewInject(id = R.id.lv_search_place)
	ListView lv_search_name;	
	@ViewInject(click = "onClick", id = R.id.tv_map_location)
	TextView tv_map_location;
	
	PoiSearch mPoiSearch;
	OldPlaceAdapter adapter;
	private PlaceSearchAdapter mSearchAdapter;
	private OldPlaceSearchDao oldPlaceDao;
	/**
	 * This list is shared by reference with OldPlaceAdapter, so clearing it here also empties the
	 * adapter's data.
	 */
	private List<LocationItem> oldData;
	
	ArrayList<LocationItem> locationList = new ArrayList<LocationItem>();
	
	LocationItem item = new LocationItem();
	int type;
	String city;
	/**
	 * Suggestion rows. The same list object is given to PlaceSearchAdapter, which is why it is
	 * cleared and refilled in place instead of being replaced.
	 */
	private ArrayList<PoiItem> searchList = new ArrayList<PoiItem>();
	
	OnGetPoiSearchResultListener poiListener = new PlaceSearchResultListener(this);
	TextWatcher watcher = new PlaceSearchTextWatcher(this);
	Handler handler = new LocationListHandler(this);
	SuggestionSearch mSuggestionSearch;
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;			
		case R.id.tv_map_location:
			Intent intent = new Intent();
			// Passes the type on to the map screen and finishes this one, so pressing back from
			// the map does not return to this picker.
			intent.setClass(mContext, BaiDuActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			finish();		
			break;	
		case R.id.delete:
			// Deletes the stored places for the current user id, then empties the in-memory list.
			// setOldPlaces is called again so that its notifyDataSetChanged redraws the now empty
			// history.
			oldPlaceDao.delete(mApplication.getUserId_2());
			oldData.clear();
			adapter.setOldPlaces(oldData);
			break;
		}
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_place);
		
		tv_title.setText("地点设置");
		city = mApplication.getCity();
		oldPlaceDao = new OldPlaceSearchDao(this);		
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra gives -1, which is passed unchanged to BaiDuActivity if the map
			// option is used.
			type = intent.getIntExtra("type", -1);
		}
		et_name.addTextChangedListener(watcher);
		// The loaded list is kept in oldData so the delete button can clear the very list the
		// adapter shows.
		oldData = oldPlaceDao.getAllItem(mApplication.getUserId_2());
		adapter = new OldPlaceAdapter();
		adapter.setOldPlaces(oldData);
		// Created here, but attached to lv_search_name only once suggestions arrive.
		mSearchAdapter = new PlaceSearchAdapter();
		lv_old_place.setAdapter(adapter);
		lv_search_name.setOnItemClickListener(new PoiCitySelectListener(this));
		System.out.println("====<<<<<创建");

		
	}
	
	@Override
	protected void onDestroy() {
		if(mPoiSearch != null){
			mPoiSearch.destroy();
		}
		if(mSuggestionSearch != null){
			mSuggestionSearch.destroy();
		}
		System.out.println("====<<<<<<<销毁");
		super.onDestroy();
	}
	class OldPlaceViewHolder{
		private TextView nameText;
	}
	
	class PlaceSearchViewHolder{
		private TextView nameText;
		private TextView cityText;
	}
	
	class OldPlaceAdapter extends BaseAdapter{
		final ChoosePlaceActivity activity = ChoosePlaceActivity.this;
		private List<LocationItem> oldPlaces;
		
		public void setOldPlaces(List<LocationItem> oldPlaces) {
			this.oldPlaces = oldPlaces;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return oldPlaces == null ? 0 :oldPlaces.size();
		}

		@Override
		public Object getItem(int position) {
			return oldPlaces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			OldPlaceViewHolder viewHolder = null;
			if(contentView == null){
				viewHolder = new OldPlaceViewHolder();
				contentView = inflater.inflate(R.layout.lv_item_old_place, null);
				viewHolder.nameText = (TextView) contentView.findViewById(R.id.tv_location_old);
				contentView.setTag(viewHolder);
			}else{
				viewHolder = (OldPlaceViewHolder) contentView.getTag();
			}
			LocationItem placeItem = oldPlaces.get(position);
			viewHolder.nameText.setText(placeItem.place_name);
			// A new listener is bound on every call so that a recycled row selects the item now at
			// its position, not the one it showed before.
			viewHolder.nameText.setOnClickListener(new PlaceSelectClickListener(this, placeItem));
			return contentView;
		}
		
	}
	
	class PlaceSearchAdapter extends BaseAdapter{
		private ArrayList<PoiItem> searchList;
		
		public void setSearchList(ArrayList<PoiItem> searchList) {
			this.searchList = searchList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return searchList == null ? 0 :searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			PlaceSearchViewHolder viewHolder = null;
			if(contentView == null){
				viewHolder = new PlaceSearchViewHolder();
				contentView = inflater.inflate(R.layout.lv_item_search_place, null);
				viewHolder.nameText = (TextView) contentView.findViewById(R.id.tv_search_place);
				viewHolder.cityText = (TextView) contentView.findViewById(R.id.tv_search_city);
				contentView.setTag(viewHolder);
			}else{
				viewHolder = (PlaceSearchViewHolder) contentView.getTag();
			}
			PoiItem placeItem = searchList.get(position);
			viewHolder.nameText.setText(placeItem.name);
			viewHolder.cityText.setText(placeItem.city);
			return contentView;
		}
		
	}


	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		System.out.println("====<<<<<搜索到消息");
		// With no result object or no suggestion list, the history, the map option and the delete
		// button are shown again and the search list is hidden.
		if (res == null || res.getAllSuggestions() == null) {
            //未找到相关结果
            BaseHelper.shortToast(mContext, "  没有找到结果！");
            lv_search_name.setVisibility(View.GONE);
    		tv_map_location.setVisibility(View.VISIBLE);
    		lv_old_place.setVisibility(View.VISIBLE);
    		delete.setVisibility(View.VISIBLE);
            return;
        }
		List<SuggestionResult.SuggestionInfo> suggestList = res.getAllSuggestions();
		int size = suggestList.size();
		// A non-null but empty list skips this block, so the views and rows that were showing stay
		// unchanged.
		if(size > 0){
			lv_search_name.setVisibility(View.VISIBLE);
			tv_map_location.setVisibility(View.GONE);
			lv_old_place.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			searchList.clear();
			for(SuggestionResult.SuggestionInfo info: suggestList){
				PoiItem item = new PoiItem();
				// Suggestions with an empty city are dropped, so the list can be shorter than
				// suggestList. For example, 5 suggestions of which 2 have no city give 3 rows.
				if(info.city.length()>0){
					item.name = info.key;
					System.out.println("====<<<<<位置："+info.key);
					item.city = info.city;
					item.district = info.district;
					System.out.println("====<<<<<城市："+info.city+info.district);
					searchList.add(item);
				}
			}
			// setSearchList already notifies the list. The adapter is attached again on each
			// result so that lv_search_name has one once the first hits arrive.
			mSearchAdapter.setSearchList(searchList);
			lv_search_name.setAdapter(mSearchAdapter);
			mSearchAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The search object is created once and kept across pause and resume. The listener is set
		// on every resume, and onDestroy releases the object.
		if(mSuggestionSearch == null){
			mSuggestionSearch = SuggestionSearch.newInstance();
		}
        mSuggestionSearch.setOnGetSuggestionResultListener(this);          
		super.onResume();
	}

}

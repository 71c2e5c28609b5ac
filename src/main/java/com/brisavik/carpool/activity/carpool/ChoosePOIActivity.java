/*
 * Shows the places around the position stored in mApplication so that one can be picked. onCreate
 * reverse-geocodes the stored latitude and longitude. onGetReverseGeoCodeResult then fills
 * searchList with the nearby POIs, puts a city entry at the top and binds the list through
 * PoiAdapter. Row taps go to PoiItemClickListener, and the back button only finishes. The GeoCoder
 * made in onCreate is destroyed in onDestroy.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.util.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChoosePOIActivity extends BaseActivity implements OnGetGeoCoderResultListener{
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.lv_search_place)
	private ListView lv_search_name;	
	
	private PoiSearch mPoiSearch;
	private PoiAdapter mSearchAdapter;
	
	LocationItem item = new LocationItem();
	private int type;
	private GeoCoder mGeoCoder = null;	
	/**
	 * Collects the reverse-geocode POIs. It is only ever added to, never cleared, and the adapter
	 * is handed this same list object.
	 */
	ArrayList<PoiInfo> searchList = new ArrayList<PoiInfo>();	
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_poi);
		
		tv_title.setText("位置");
		
		// The listener is registered before the request is issued so the answer is delivered to
		// onGetReverseGeoCodeResult. The coordinates are held as strings, so Double.parseDouble
		// throws if either one is null or not a number.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(mApplication.getLatitude()), Double.parseDouble(mApplication.getLongitude()))));
		
		lv_search_name.setOnItemClickListener(new PoiItemClickListener(this));	
	}
	
	@Override
	protected void onDestroy() {
		if(mGeoCoder != null){
			mGeoCoder.destroy();
		}
		System.out.println("====<<<<<<<销毁");
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code leaves the list without an adapter, so the screen stays
		// empty.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		if (result.getPoiList() != null) {
			searchList.addAll(result.getPoiList());
		}
		// The head entry uses the city for both its name and its address, so row 0 shows the city
		// on both lines. If the address detail is missing, the entry is still inserted with null
		// text.
		PoiInfo info = new PoiInfo();
		ReverseGeoCodeResult.AddressComponent addr = result.getAddressDetail();
		if (addr != null) {
			info.address	= addr.city;
			info.name		= addr.city;
		}
		searchList.add(0, info);
		// A new adapter is made for each result, and it wraps searchList itself.
		mSearchAdapter = new PoiAdapter();
		mSearchAdapter.setSearchList(searchList);
		lv_search_name.setAdapter(mSearchAdapter);
	}

	
	class PoiViewHolder{
		private TextView nameText;
		private TextView cityText;
	}
	
	/**
	 * 搜索结果的listview的adapter
	 */
	class PoiAdapter extends BaseAdapter{
		private ArrayList<PoiInfo> searchList;
		
		public void setSearchList(ArrayList<PoiInfo> searchList) {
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
			PoiViewHolder viewHolder = null;
			// A row is inflated, and its two TextViews are cached in a PoiViewHolder tag, only
			// when no recycled row is passed in; otherwise the cached holder is reused. The text
			// is set on every call because a recycled row still shows its previous item.
			if(contentView == null){
				viewHolder = new PoiViewHolder();
				contentView = inflater.inflate(R.layout.lv_item_search_place, null);
				viewHolder.nameText = (TextView) contentView.findViewById(R.id.tv_search_place);
				viewHolder.cityText = (TextView) contentView.findViewById(R.id.tv_search_city);
				contentView.setTag(viewHolder);
			}else{
				viewHolder = (PoiViewHolder) contentView.getTag();
			}
			PoiInfo placeItem = searchList.get(position);
			viewHolder.nameText.setText(placeItem.name);
			viewHolder.cityText.setText(placeItem.address);
			return contentView;
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Lets the user pick a place on a map, either near their current location or from a keyword search
 * in a given city, and hands it back according to the "type" extra. Location fixes and map-pan end
 * events both start reverse geocoding, whose callback fills the name and address labels and the
 * city and district of item. Confirming builds item from those labels and the map center, then
 * stores it in the application or in the result intent depending on type. It then saves the place
 * to the old-place store and finishes. isSearch and isFirstLoc together decide when the
 * choose-place panel shows.
 */
package com.brisavik.carpool.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.OldPlaceSearchDao;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.location.BaiduLocationHelper;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class BaiDuActivity extends BaseActivity implements
		BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener {
	/**
	 * Compared with type in the location listener; on confirm, 0 also stores the start place and 1
	 * the end place.
	 */
	public static final int REQUEST_TYPE = 0;
	public static final int AGENCY_TYPE = 1;
	public static final int SICENC_TYPE = 2;
	private BDLocationListener mBdLocationListener;
	@ViewInject(click = "onClick", id = R.id.bt_ok)
	private Button bt_ok;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder = null;
	private PoiSearch mPoiSearch;
	/**
	 * Read from the "type" extra, -1 if absent; confirm handles -1, 0, 1, 3, 4 and 5, and any
	 * other value only saves the place.
	 */
	private int type;
	/**
	 * Cleared by the first fix that recenters the map, which happens only outside search mode, so
	 * in search mode it stays true.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Set only when the "key" extra equals "search"; it keeps the panel hidden until a result
	 * marker is tapped.
	 */
	private boolean isSearch = false;
	private String flag;
	private String cityOfSearch;
	private String addressOfSearch;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_location_name)
	private TextView tv_name;
	@ViewInject(id = R.id.tv_location_address)
	private TextView tv_address;
	@ViewInject(id = R.id.iv_position)
	private ImageView iv_position;
	private LatLng myLatLng;
	@ViewInject(id = R.id.choose_place)
	private View choose_place_view;
	/**
	 * Built up across callbacks: city and district come from the latest fix or reverse geocode,
	 * and the rest is filled on confirm.
	 */
	LocationItem item = new LocationItem();

	/**
	 * 点击搜索结果时移动地图到该位置
	 */
	private class PoiClickOverlay extends PoiOverlay {

		public PoiClickOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			// The index refers to the result passed to setData in onGetPoiResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			MapStatusUpdate status = MapStatusUpdateFactory
					.newLatLng(poi.location);
			mBaiduMap.animateMapStatus(status);
			// The only place the panel reappears in search mode, because onMapStatusChangeFinish
			// keeps it hidden while isFirstLoc stays true.
			choose_place_view.setVisibility(View.VISIBLE);
			return true;
		}

	}

	/**
	 * 移动地图到当前位置
	 */
	private void moveToMyLocation() {
		// Called only after a fix has set myLatLng.
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(myLatLng);
		mBaiduMap.animateMapStatus(status);
	}

	/**
	 * 点击事件监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_ok:
			// Joins both labels; e.g. name "A" and address "B" give "A(B)".
			item.place_name = tv_name.getText().toString() + "("
					+ tv_address.getText().toString() + ")";
			// Takes the map center, not myLatLng, so the saved point is the one under the center
			// after panning.
			item.latitude = String.valueOf(mBaiduMap.getMapStatus().target.latitude);
			item.longitude = String
					.valueOf(mBaiduMap.getMapStatus().target.longitude);
			item.user_id = mApplication.getUserId_2();
			item.user_id_place_name = item.user_id + item.place_name;
			// -1 and 4 return the name to the caller with result code 0; 0, 1 and 5 store item on
			// the application; 3 records the name and appends item to the pass list; 5 also sets
			// result 0 with no data.
			if (type == -1) {
				Bundle bundle = new Bundle();
				bundle.putString("name", item.place_name);
				setResult(0, getIntent().putExtras(bundle));
			} else if (type == 0) {
				mApplication.startPlace = item;
			} else if (type == 1) {
				mApplication.endPlace = item;
			} else if (type == 3) {
				mApplication.placeName = item.place_name;
				mApplication.passList.add(item);
			} else if (type == 4) {
				Bundle bundle = new Bundle();
				bundle.putString("name", item.place_name);
				setResult(0, getIntent().putExtras(bundle));
			} else if (type == 5) {
				mApplication.onPlace = item;
				setResult(0);
			}

			// Runs for every type, including values that no branch above handles.
			new OldPlaceSearchDao(mContext).saveOldPlace(item);
			finish();
			break;
		}
	}

	/**
	 * 初始化地图、搜索和反地理编码模块
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu);
		// 初始化定位监听
		mBdLocationListener = new MyLocationListener();
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		tv_title.setText("地图定位");
		Intent intent = getIntent();
		// A missing extra gives -1, which returns the name through the result intent.
		type = intent.getIntExtra("type", -1);
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		// The map starts at zoom level 15 before any fix arrives.
		MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(15.0f);// 设置缩放；
		mBaiduMap.setMapStatus(zoomTo);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfigeration(
						MyLocationConfigeration.LocationMode.NORMAL,true,null));
		mBaiduMap.setMyLocationEnabled(true);
		// 设置地图状态监听，监听地图移动，移动完毕再反地理编码获取地址
		mBaiduMap.setOnMapStatusChangeListener(this);
		// 初始化反地理编码模块，注册事件监听
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		flag = intent.getStringExtra("key");
		cityOfSearch = intent.getStringExtra("city");
		addressOfSearch = intent.getStringExtra("address");
		// Search mode runs the keyword search in the given city and hides the panel until a result
		// is tapped.
		if ("search".equals(flag)) {
			mPoiSearch.searchInCity(new PoiCitySearchOption()
					.city(cityOfSearch).keyword(addressOfSearch));
			choose_place_view.setVisibility(View.GONE);
			isSearch = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("===<<<<<百度地图被销毁");
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Both were created in onCreate and are released here after the map view.
		mGeoCoder.destroy();
		mPoiSearch.destroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 搜索结果详情
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	/**
	 * POI搜索结果的回调
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Null or not-found results leave the map unchanged.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// 没有找到检索结果
			System.out.println("====<<<<<未查找到");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// 地图位置描绘
			mBaiduMap.clear();
			PoiOverlay overlay = new PoiClickOverlay(mBaiduMap);
			// The overlay becomes the marker click listener so that tapping a result reaches
			// onPoiClick.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			// Fits the view around all result markers.
			overlay.zoomToSpan();
			return;
		}
		// Any error code other than the three handled here gives no feedback.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// Builds a hint from the suggested cities, each followed by a comma between a fixed
			// prefix and suffix; e.g. cities X and Y put "X,Y," in the middle.
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	// 反地理编码结果回调，无结果时显示提示
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On any error a toast appears, and the labels and item stay unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.getPoiList() != null && result.getPoiList().size() > 0) {
			// Uses the first nearby point of interest as the name; with none the name is cleared,
			// while the address still updates.
			tv_name.setText(result.getPoiList().get(0).name);
			Log.d("BaiduActivity", "=====<<<<<<<地址："+ result.getPoiList().get(0).name);
		} else {
			tv_name.setText("");
		}
		tv_address.setText(result.getAddress());
		// Overwrites the city and district written by the location listener, so the latest
		// callback decides what confirm saves.
		item.city = result.getAddressDetail().city;
		item.district = result.getAddressDetail().district;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	/**
	 * 地图状态变化结束的监听
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Outside search mode the panel reappears after every pan; in search mode isFirstLoc stays
		// true, so it stays hidden here.
		if (!isSearch || !isFirstLoc) {
			choose_place_view.setVisibility(View.VISIBLE);
		}
		// Reverse geocodes the new center so the labels describe the point that confirm will save.
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(status.target));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// Hides the panel while panning, except in search mode, where marker taps control it.
		if (!isSearch) {
			choose_place_view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Undoes the listener registration made in onResume.
		BaiduLocationHelper.clearExternalListener();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		// Registered here and cleared in onPause, so each pause and resume cycle re-registers it.
		BaiduLocationHelper.setExternalListener(mBdLocationListener);
		mApplication.startBaiduLocation();
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * 定位结果回调，在地图上显示当前位置
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Recorded for every fix, whatever the type.
			myLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			item.city = location.getCity();
			item.district = location.getDistrict();
			// Only types 0, 1, 3 and 5 show the location dot and reverse geocode the fix; -1, 2
			// and 4 only record position, city and district.
			if (type==REQUEST_TYPE||type==AGENCY_TYPE||type==3||type==5) {
				if (location == null || mapView == null) {
					return;
				}
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(location.getDirection())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(myLatLng));
				// Recenters only on the first fix and never in search mode, so later fixes do not
				// pull the map away from where the user panned.
				if (isFirstLoc && !isSearch) {
					isFirstLoc = false;
					moveToMyLocation();
					choose_place_view.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
